/*
 * Binds one photo-choice row: a frame, a square image and a small image, driven by a PhotoResource
 * and two click listeners. Each setter stores its value, sets its own bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears the bits under the lock, and it touches
 * only the views whose bit, or the full-refresh bit 8, is set. The item supplies the photo path
 * and the selected state; the item click goes on the root frame and the check click on the small
 * image. Instances come from the inflate overloads or from bind, which checks the root view's tag
 * first.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.widget.SquareImageView;

import com.drarorel.android.nlc.R;

public class ItemMmChoosePhotoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mboundView0;
    private final SquareImageView mboundView1;
    private final ImageView mboundView2;
    /**
     * Pending-change bits are 1 for the item, 2 for the check click, 4 for the item click and 8
     * for a full refresh. Zero means no rebind is pending, and every read and write holds the
     * object's lock.
     */
    private long mDirtyFlags;
    private PhotoResource mItem;
    private View.OnClickListener mCheckClick;
    private View.OnClickListener mItemClick;

    public ItemMmChoosePhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts as all ones, and invalidateAll at the end of the constructor replaces it with 8,
        // so the first pass refreshes every view.
        this.mDirtyFlags = -1L;
        // Collects the three views into an array indexed 0 to 2; each view's tag is cleared once
        // it has been mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (SquareImageView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Dispatches by numeric variable id: 18, 3 and 19 go to the three setters, and any other id
     * returns false without storing anything. A wrong object type for a known id fails at the
     * cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            this.setItem((PhotoResource) variable);
        } else if (3 == variableId) {
            this.setCheckClick((View.OnClickListener) variable);
        } else if (19 == variableId) {
            this.setItemClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Null is accepted; executeBindings then gives the views a null path and an unselected check
     * mark.
     */
    public void setItem(PhotoResource Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    public PhotoResource getItem() {
        return this.mItem;
    }

    public void setCheckClick(View.OnClickListener CheckClick) {
        this.mCheckClick = CheckClick;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    public View.OnClickListener getCheckClick() {
        return this.mCheckClick;
    }

    public void setItemClick(View.OnClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    public View.OnClickListener getItemClick() {
        return this.mItemClick;
    }

    /**
     * Each mask combines a field bit with the refresh bit 8: 9 for the item, 12 for the item click
     * and 10 for the check click. For example, after setCheckClick alone the flags are 2, so only
     * the 10 test passes. Only the small image's listener is replaced, and the photo is not
     * reloaded.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PhotoResource Item = this.mItem;
        View.OnClickListener CheckClick = this.mCheckClick;
        View.OnClickListener ItemClick = this.mItemClick;
        boolean itemSelected = false;
        String itemPhotoPath = null;
        // A null item keeps the defaults, false and null, which are still pushed to both views
        // below.
        if ((9L & dirtyFlags) != 0L && Item != null) {
            itemSelected = Item.isSelected;
            itemPhotoPath = Item.getPhotoPath();
        }

        if ((12L & dirtyFlags) != 0L) {
            this.mboundView0.setOnClickListener(ItemClick);
        }

        if ((9L & dirtyFlags) != 0L) {
            // Passes the photo path and the default picture drawable, looked up from the image's
            // own context, to ViewBindingAdapter; how both are used and what the final false flag
            // does are decided there.
            ViewBindingAdapter.displayImageView(this.mboundView1, itemPhotoPath, AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.bg_mm_default_pic), false);
            this.mboundView2.setSelected(itemSelected);
        }

        if ((10L & dirtyFlags) != 0L) {
            this.mboundView2.setOnClickListener(CheckClick);
        }

    }

    public static ItemMmChoosePhotoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmChoosePhotoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemMmChoosePhotoBinding) DataBindingUtil.inflate(inflater, R.layout.item_mm_choose_photo, root, attachToRoot, bindingComponent);
    }

    public static ItemMmChoosePhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmChoosePhotoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_choose_photo, null, false), bindingComponent);
    }

    public static ItemMmChoosePhotoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Refuses any view whose tag is not exactly the marker string, a null tag included, by
     * throwing a RuntimeException that reports the actual tag.
     */
    public static ItemMmChoosePhotoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_mm_choose_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemMmChoosePhotoBinding(bindingComponent, view);
        }
    }

    /**
     * No observable fields are tracked, so field changes are never reported as handled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
