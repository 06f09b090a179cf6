/*
 * Binds a "mine" resource row. The item supplies the cover url, title, subtitle, state text, state
 * background and a media-type icon. One listener object handles both click and long click on the
 * root layout. setItem and setItemClick store their variable, flag it dirty, notify observers and
 * request a rebind. executeBindings snapshots and clears the flags, then pushes all item-derived
 * values together whenever the item or a full refresh is pending. The two event callbacks are
 * created once in the constructor and read the current item and listener only when an event fires.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.drarorel.android.nlc.R;

public class ItemMmMineProjectBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView coverImg;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView stateIcon;
    @NonNull
    public final android.widget.TextView subTitleTv;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.ImageView typeIconIv;
    // variables
    @Nullable
    private cn.pelrito.memory.main.entity.MineResource mItem;
    /**
     * Despite its type's name, this listener receives both the plain click (onItemClick) and the
     * long click (onItemLongClick).
     */
    @Nullable
    private cn.pelrito.memory.main.listener.OnCommonItemLongClickListener mItemClick;
    // listeners
    private android.view.View.OnClickListener clickCallback;
    private android.view.View.OnLongClickListener longClickCallback;

    /**
     * Bits are 0x1 item, 0x2 itemClick and 0x4 full refresh. The -1L start keeps
     * hasPendingBindings true until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ItemMmMineProjectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests six slots: root 0, cover 1, title 2, subtitle 3, type icon 4, state 5. Each
        // view's binding tag is cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.coverImg = (android.widget.ImageView) bindings[1];
        this.coverImg.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateIcon = (android.widget.TextView) bindings[5];
        this.stateIcon.setTag(null);
        this.subTitleTv = (android.widget.TextView) bindings[3];
        this.subTitleTv.setTag(null);
        this.titleTv = (android.widget.TextView) bindings[2];
        this.titleTv.setTag(null);
        this.typeIconIv = (android.widget.ImageView) bindings[4];
        this.typeIconIv.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Ids 1 and 2 are handed back to the callback methods. Each method serves a single event
        // kind, so neither one checks the id.
        longClickCallback = new android.databinding.generated.callback.OnLongClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit alone drives both update blocks, because 0x5 and 0x4 both
                // contain it.
                mDirtyFlags = 0x4L;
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
        // 18 and 19 match the ids the setters pass to notifyPropertyChanged. Any other id returns
        // false, and a mistyped value throws at the cast.
        if (18 == variableId) {
            setItem((cn.pelrito.memory.main.entity.MineResource) variable);
        }
        else if (19 == variableId) {
            setItemClick((cn.pelrito.memory.main.listener.OnCommonItemLongClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable cn.pelrito.memory.main.entity.MineResource Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public cn.pelrito.memory.main.entity.MineResource getItem() {
        return mItem;
    }
    public void setItemClick(@Nullable cn.pelrito.memory.main.listener.OnCommonItemLongClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // No block in executeBindings tests 0x2, so setting a listener changes no view; the
            // handlers read mItemClick at event time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public cn.pelrito.memory.main.listener.OnCommonItemLongClickListener getItemClick() {
        return mItemClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock lets a concurrent setter set new bits and request
            // another pass, rather than being overwritten.
            mDirtyFlags = 0;
        }
        int itemType = 0;
        java.lang.String itemStateText = null;
        java.lang.String itemCover = null;
        int itemMediaIcon = 0;
        java.lang.String itemTitle = null;
        java.lang.String itemSubTitle = null;
        cn.pelrito.memory.main.entity.MineResource item = mItem;
        int itemStateDrawableResId = 0;

        // 0x5 is the item bit 0x1 plus the full-refresh bit 0x4. After setItem (0x1), all six
        // views refresh; after only setItemClick (0x2), none do.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item, the strings stay null and both the type and the state drawable
                // id stay 0. All views are still updated with these empty values.
                if (item != null) {
                    // read item.type
                    itemType = item.type;
                    // read item.getStateText()
                    itemStateText = item.getStateText();
                    // read item.cover
                    itemCover = item.cover;
                    // read item.title
                    itemTitle = item.title;
                    // read item.subTitle
                    itemSubTitle = item.subTitle;
                    // read item.getStateDrawableResId()
                    itemStateDrawableResId = item.getStateDrawableResId();
                }


                // read cn.pelrito.memory.app.Constant.MediaType.getMediaIcon(item.type)
                itemMediaIcon = cn.pelrito.memory.app.Constant.MediaType.getMediaIcon(itemType);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The default drawable is resolved from the cover view's context on every item refresh
            // and handed to the project's image adapter along with the url and false.
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.displayImageView(this.coverImg, itemCover, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coverImg.getContext(), R.drawable.bg_mm_default_pic), false);
            // The state label gets its background resource first and then its text, both taken
            // from the same item snapshot.
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.setBgRes(this.stateIcon, itemStateDrawableResId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stateIcon, itemStateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleTv, itemSubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, itemTitle);
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.setImgRes(this.typeIconIv, itemMediaIcon);
        }
        // Both listeners are attached only on a full refresh, since their behaviour depends on
        // fields read at event time, not on bound values.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
            this.rootLayout.setOnLongClickListener(longClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        cn.pelrito.memory.main.entity.MineResource item = mItem;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;
        // itemClick
        cn.pelrito.memory.main.listener.OnCommonItemLongClickListener itemClick = mItemClick;



        itemClickJavaLangObjectNull = (itemClick) != (null);
        // With no listener a click does nothing. The item is passed even if it is null.
        if (itemClickJavaLangObjectNull) {



            itemClick.onItemClick(item);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // item
        cn.pelrito.memory.main.entity.MineResource item = mItem;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;
        // itemClick
        cn.pelrito.memory.main.listener.OnCommonItemLongClickListener itemClick = mItemClick;
        // itemClick.onItemLongClick(item)
        boolean itemClickOnItemLongClickItemResult = false;



        itemClickJavaLangObjectNull = (itemClick) != (null);
        // With no listener the result stays false, and a false result from a long-click handler
        // tells Android the event was not consumed.
        if (itemClickJavaLangObjectNull) {



            itemClickOnItemLongClickItemResult = itemClick.onItemLongClick(item);
        }
        return itemClickOnItemLongClickItemResult;
    }
    @NonNull
    public static ItemMmMineProjectBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMineProjectBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMmMineProjectBinding)DataBindingUtil.<ItemMmMineProjectBinding>inflate(inflater, R.layout.item_mm_mine_project, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMmMineProjectBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMineProjectBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_mine_project, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMmMineProjectBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMineProjectBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only views inflated from this layout carry this marker tag; any other view is rejected
        // before slot casting.
        if (!"layout/item_mm_mine_project_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmMineProjectBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
