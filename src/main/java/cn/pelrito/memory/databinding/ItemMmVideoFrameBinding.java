/*
 * Shows the image at a VideoFrameInfo's path in an ImageView that sits inside a root FrameLayout.
 * setItem stores the frame, sets dirty bit 0x1 and schedules a rebind, and invalidateAll does the
 * same with bit 0x2. executeBindings takes the bits under the lock and, if either is set, passes
 * the path to ViewBindingAdapter.displayImageView with a null drawable and the flag false. The
 * static factories build the binding from the item_mm_video_frame layout, and bind checks the
 * view's layout marker tag first.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.VideoFrameInfo;

import com.drarorel.android.nlc.R;

public class ItemMmVideoFrameBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final FrameLayout mboundView0;
    /**
     * Slot 1 of the mapped views; the only view this binding updates.
     */
    private final ImageView mboundView1;
    // variables
    private VideoFrameInfo mItem;

    /**
     * Bit 0x1 is the item variable and bit 0x2 is a full refresh. Starting at -1 reports pending
     * work from the moment the binding is built.
     */
    private long mDirtyFlags = -1L;

    public ItemMmVideoFrameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root FrameLayout and 1 the ImageView, both found by their binding
        // tags, which the next lines clear.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies inside the 0x3 mask that executeBindings tests, so a full refresh
            // reloads the image.
            mDirtyFlags = 0x2L;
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
        // Only variable id 18 is taken. Any other id returns false, and a value that is not a
        // VideoFrameInfo fails the cast.
        if (18 == variableId) {
            setItem((VideoFrameInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null item is allowed; the next pass passes a null path to displayImageView.
     */
    public void setItem(VideoFrameInfo Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public VideoFrameInfo getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable members are registered, so this never marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemPath = null;

        synchronized (this) {
            // Reading and clearing the bits under one lock keeps a setItem that arrives during
            // this pass pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.pelrito.memory.main.entity.VideoFrameInfo item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

            // Only the path is read, so other changes to the same object are not shown until
            // setItem or invalidateAll runs again.
            if (item != null) {
                // read item.path
                itemPath = item.path;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both flag checks use the same 0x3 mask, so this runs exactly when the path was read
            // above.
            ViewBindingAdapter.displayImageView(this.mboundView1, itemPath, (Drawable) null, false);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    public static ItemMmVideoFrameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMmVideoFrameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMmVideoFrameBinding>inflate(inflater, R.layout.item_mm_video_frame, root, attachToRoot, bindingComponent);
    }
    public static ItemMmVideoFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMmVideoFrameBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_video_frame, null, false), bindingComponent);
    }
    public static ItemMmVideoFrameBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMmVideoFrameBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/item_mm_video_frame_0" is accepted; any other tag, including
        // null, throws.
        if (!"layout/item_mm_video_frame_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmVideoFrameBinding(bindingComponent, view);
    }
}
