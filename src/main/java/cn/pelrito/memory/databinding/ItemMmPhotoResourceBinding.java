/*
 * Keeps one photo-resource row's views in step with its MineResource and sends row clicks to a
 * listener. Each setter stores its variable, ORs a dirty bit and requests a rebind.
 * executeBindings, which the library runs later, snapshots and clears the flags, then refreshes
 * only what the set bits call for. The click listener is created once and attached only on a full
 * rebind. It reads mItem and mItemClick at tap time, so replacing either needs no reattachment.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.listener.OnCommonItemClickListener;

import com.drarorel.android.nlc.R;

/**
 * Binds a MineResource and an OnCommonItemClickListener to item_mm_photo_resource. item.cover fills
 * mboundView1, item.title fills mboundView2, the check mark mboundView3 shows item.isSelected, and a
 * click on the root passes item to itemClick.
 */
public class ItemMmPhotoResourceBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final ImageView mboundView3;
    /**
     * Created once with source id 1 and reused for the life of the binding.
     */
    private final android.view.View.OnClickListener mCallback1;
    private MineResource mItem;
    private OnCommonItemClickListener mItemClick;
    /**
     * The dirty bits are 0x1 for item, 0x2 for itemClick and 0x4 for a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ItemMmPhotoResourceBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 means no observable fields are tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        // 4 slots: the root and three children. sViewsWithIds is null, so all four are found by
        // their binding tags rather than by ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((ImageView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((ImageView) bindings[3]);
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. The 0x4 bit alone makes executeBindings refresh the item
            // views and the listener, and the itemClick bit it drops is read nowhere in
            // executeBindings.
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
        // Any id other than 18 or 19 returns false, telling the caller this layout has no such
        // variable.
        boolean variableSet = true;
        // 18: item, 19: itemClick
        if (18 == variableId) {
            setItem((MineResource) variable);
        } else if (19 == variableId) {
            setItemClick((OnCommonItemClickListener) variable);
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

    public void setItemClick(OnCommonItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public OnCommonItemClickListener getItemClick() {
        return mItemClick;
    }

    @Override
    protected void executeBindings() {
        final long DIRTY_FLAGS;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter that runs during this pass sets a
            // fresh bit and triggers another pass, so its change is not lost.
            DIRTY_FLAGS = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MineResource item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemCover = null;
        boolean itemIsSelected = false;
        // Mask 0x5 covers item or a full rebind. After setItem alone the flags are 0x1, and 0x1 &
        // 0x5 is nonzero, so the fields are read. After setItemClick alone the flags are 0x2,
        // which masks to zero, and nothing is rebound.
        if ((DIRTY_FLAGS & 0x5L) != 0) {
            // A null item leaves title and cover null and isSelected false, which blanks the text
            // and hides the check mark.
            if (item != null) {
                itemTitle = item.title;
                itemCover = item.cover;
                itemIsSelected = item.isSelected;
            }
        }

        // The listener is attached only on a full rebind; the constructor's invalidateAll
        // guarantees at least one.
        if ((DIRTY_FLAGS & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((DIRTY_FLAGS & 0x5L) != 0) {
            // Passes the cover URL, a fallback drawable resolved from the view's context on each
            // bind, and false.
            ViewBindingAdapter.displayImageView(this.mboundView1, itemCover, AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.bg_mm_default_pic), false);
            TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            // INVISIBLE rather than GONE keeps the mark's space, so the row does not shift when
            // selection toggles.
            this.mboundView3.setVisibility(itemIsSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // item
        final MineResource item = mItem;
        // itemClick
        final OnCommonItemClickListener itemClick = mItemClick;
        // itemClick != null
        final boolean itemClickJavaLangObjectNull = (itemClick) != (null);

        // With no listener set, a click is ignored; item is passed as it is and may be null.
        if (itemClickJavaLangObjectNull) {
            itemClick.onItemClick(item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
