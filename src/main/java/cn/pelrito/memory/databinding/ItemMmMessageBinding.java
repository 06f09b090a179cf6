/*
 * Binds a message row. The text view shows the item's content and is marked selected when the
 * item's isRead equals 1. A click on the root frame passes the position and item to the presenter.
 * Each setter stores its variable, sets a dirty bit, notifies observers and requests a rebind;
 * executeBindings later snapshots and clears the bits under the lock and updates only the views
 * whose inputs changed. The click listener is created once in the constructor and reads the
 * current fields at click time, so later setItem or setPosition calls need no new listener.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.drarorel.android.nlc.R;

public class ItemMmMessageBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // variables
    @Nullable
    private cn.pelrito.memory.main.entity.MessageItem mItem;
    @Nullable
    private cn.pelrito.memory.main.mvp.OnMessageItemClickListener mPresenter;
    @Nullable
    private java.lang.Integer mPosition;
    // listeners
    private android.view.View.OnClickListener clickCallback;

    /**
     * Bits follow the mapping block at the end of the class: 0x1 presenter, 0x2 item, 0x4
     * position, 0x8 full refresh. The -1L start keeps every bit set until the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemMmMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests two slots, root frame at 0 and content text at 1. No id map is needed because
        // both views are located through their tags, which are then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.contentTv = (android.widget.TextView) bindings[1];
        this.contentTv.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough for a full refresh because both update blocks in
                // executeBindings test masks that include 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged: 27 presenter, 18
        // item, 26 position. Any other id returns false. A value of the wrong type fails at the
        // cast with ClassCastException.
        if (27 == variableId) {
            setPresenter((cn.pelrito.memory.main.mvp.OnMessageItemClickListener) variable);
        }
        else if (18 == variableId) {
            setItem((cn.pelrito.memory.main.entity.MessageItem) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable cn.pelrito.memory.main.mvp.OnMessageItemClickListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No block in executeBindings tests the presenter bit, so it only affects
            // hasPendingBindings; the click handler reads mPresenter at the moment of the click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public cn.pelrito.memory.main.mvp.OnMessageItemClickListener getPresenter() {
        return mPresenter;
    }
    public void setItem(@Nullable cn.pelrito.memory.main.entity.MessageItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public cn.pelrito.memory.main.entity.MessageItem getItem() {
        return mItem;
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Like the presenter bit, 0x4 triggers no view update, because position is only read
            // when a click arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and schedules another rebind, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemIsRead = 0;
        java.lang.String itemContent = null;
        boolean itemIsReadBoolean = false;
        cn.pelrito.memory.main.entity.MessageItem item = mItem;

        // 0xa is the item bit 0x2 plus the full-refresh bit 0x8. For example, after only setItem
        // (0x2) the text updates; after only setPosition (0x4) nothing is touched.
        if ((dirtyFlags & 0xaL) != 0) {



                // A null item leaves content null and isRead 0, so the text is cleared and the
                // view ends up unselected.
                if (item != null) {
                    // read item.isRead
                    itemIsRead = item.isRead;
                    // read item.content
                    itemContent = item.content;
                }


                // read item.isRead == 1
                itemIsReadBoolean = (itemIsRead) == (1);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, itemContent);
            // isRead 1 gives true; 0 or any other value gives false.
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.setTextViewSelected(this.contentTv, itemIsReadBoolean);
        }
        // The listener is attached only on a full refresh and stays attached afterwards, because
        // it reads the fields at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        cn.pelrito.memory.main.entity.MessageItem item = mItem;
        // presenter
        cn.pelrito.memory.main.mvp.OnMessageItemClickListener presenter = mPresenter;
        // position
        java.lang.Integer position = mPosition;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        // Without a presenter the click is ignored. Position and item are passed on as they are,
        // and either one may be null.
        if (presenterJavaLangObjectNull) {



            presenter.onMessageItemClick(position, item);
        }
    }
    @NonNull
    public static ItemMmMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMmMessageBinding)DataBindingUtil.<ItemMmMessageBinding>inflate(inflater, R.layout.item_mm_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMmMessageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_message, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMmMessageBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMessageBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views that were not inflated from this layout, before any slot casting happens.
        if (!"layout/item_mm_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmMessageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): item
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
