package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnLongClickListener;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.listener.OnCommonItemLongClickListener;

import com.drarorel.android.nlc.R;

/**
 * Binds one resource row: cover, title, subtitle and type icon. Dirty bits: 0x1 means the item
 * changed, 0x2 the click listener, and 0x4 is a full refresh.
 */
public class ItemMineResourceBinding extends ViewDataBinding implements OnLongClickListener.Listener, OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView coverImg;
    public final TextView subTitleTv;
    public final TextView titleTv;
    public final ImageView typeIconIv;
    private final ConstraintLayout mboundView0;
    private MineResource mItem;
    private OnCommonItemLongClickListener mItemClick;
    /**
     * Starts with every bit set. The constructor's invalidateAll() narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    private final android.view.View.OnLongClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;

    public ItemMineResourceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five views are captured: 0 root, 1 cover, 2 title, 3 subtitle and 4 type icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImg = (ImageView) bindings[1];
        this.coverImg.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitleTv = (TextView) bindings[3];
        this.subTitleTv.setTag(null);
        this.titleTv = (TextView) bindings[2];
        this.titleTv.setTag(null);
        this.typeIconIv = (ImageView) bindings[4];
        this.typeIconIv.setTag(null);
        setRootTag(root);
        // Source ids 2 and 1 tell the callbacks apart. Both are created before invalidateAll() so
        // neither is null when attached.
        mCallback10 = new OnLongClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // These ids must match the ones the setters pass to notifyPropertyChanged(). An unknown id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (18 == variableId) {
            setItem((MineResource) variable);
        } else if (19 == variableId) {
            setItemClick((OnCommonItemLongClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(MineResource Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public MineResource getItem() {
        return mItem;
    }

    public void setItemClick(OnCommonItemLongClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public OnCommonItemLongClickListener getItemClick() {
        return mItemClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and clear share the setters' lock, so a change arriving during this
            // pass sets its bit again and is redrawn in a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineResource Item = mItem;
        String ItemCover = null;
        String ItemSubTitle = null;
        String ItemTitle = null;
        int ItemType = 0;
        Drawable ItemDefTypeDrawable = null;

        // 0x5 is the item bit or the full-refresh bit. A change of the listener alone (0x2)
        // redraws nothing.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null item leaves the strings and drawable null and the type 0. The row is then
            // cleared rather than keeping an earlier item's content.
            if (Item != null) {
                // read item.cover
                ItemCover = Item.cover;
                // read item.defTypeDrawable
                ItemDefTypeDrawable = Item.getDefTypeDrawable();
                // read item.title
                ItemTitle = Item.title;
                // read item.type
                ItemType = Item.type;
                // read item.subTitle
                ItemSubTitle = Item.subTitle;
            }
            // read cn.pelrito.memory.app.Constant.MediaType.getMediaIcon(item.type)
            ItemType = Constant.MediaType.getMediaIcon(ItemType);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.displayImageView(this.coverImg, ItemCover, ItemDefTypeDrawable, false);
            TextViewBindingAdapter.setText(this.subTitleTv, ItemSubTitle);
            TextViewBindingAdapter.setText(this.titleTv, ItemTitle);
            ViewBindingAdapter.setImgRes(this.typeIconIv, ItemType);
        }
        // Listeners are attached only on a full refresh. They read mItemClick when the click
        // happens, so replacing the listener needs no rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback9);
            this.mboundView0.setOnLongClickListener(mCallback10);
        }
    }

    public final boolean _internalCallbackOnLongClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        MineResource item = mItem;
        boolean itemClickJavaLangObjectNull = false;
        // Both fields are read once into locals so a setter running meanwhile cannot swap them
        // between the null check and the call.
        OnCommonItemLongClickListener itemClick = mItemClick;

        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {
            // Whatever the listener returns decides whether the long press is consumed. The item
            // passed on may be null.
            return itemClick.onItemLongClick(item);
        }
        // Without a listener the long press is not consumed, so the platform may still treat the
        // press as an ordinary click.
        return false;
    }

    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        MineResource item = mItem;
        boolean itemClickJavaLangObjectNull = false;
        OnCommonItemLongClickListener itemClick = mItemClick;

        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {
            // With no listener set the click is ignored. The item handed over may be null if none
            // was bound.
            itemClick.onItemClick(item);
        }
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param root       An optional view hierarchy to search for components.
     * @param attachToRoot true to attach the new View to the root ViewGroup, or false otherwise.
     * @return The binding for the inflated layout.
     */
    public static ItemMineResourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param root       An optional view hierarchy to search for components.
     * @param attachToRoot true to attach the new View to the root ViewGroup, or false otherwise.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static ItemMineResourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.<ItemMineResourceBinding>inflate(inflater, R.layout.item_mine_resource, root, attachToRoot, component);
    }

    // default component helpers
    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @return The binding for the inflated layout.
     */
    public static ItemMineResourceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static ItemMineResourceBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.item_mine_resource, null, false), component);
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @return A new instance of this class.
     */
    public static ItemMineResourceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @param component  The DataBindingComponent or null.
     * @return A new instance of this class.
     */
    public static ItemMineResourceBinding bind(View view, DataBindingComponent component) {
        // The view must still carry the layout's own tag. The constructor clears it on the root,
        // so binding a view twice throws.
        if (!"layout/item_mine_resource_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMineResourceBinding(component, view);
    }

}
