/*
 * Binds the camera/album dialog layout to its three text views. The static factories either
 * inflate the layout or accept an existing root view, and then the constructor pulls the views out
 * of the tree by index. The layout declares no variables and observes no fields, so the dirty mask
 * only ever holds the full-refresh bit 0x1. executeBindings only clears that bit.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

public class CameraAlbumDialogLayoutBinding extends ViewDataBinding {
    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the slot mapBindings fills for it; slot 0 is always the root, so ids
     * take slots 1 to 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.take_picture_tv, 1);
        sViewsWithIds.put(R.id.album_tv, 2);
        sViewsWithIds.put(R.id.cancel_tv, 3);
    }

    @NonNull
    public final TextView albumTv;
    @NonNull
    public final TextView cancelTv;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the mask to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView takePictureTv;

    public CameraAlbumDialogLayoutBinding(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // The third argument, 0, is the number of observable fields this binding listens to; none
        // here.
        super(bindingComponent, root, 0);
        // Walks the view tree and fills a 4-slot array: index 0 is the root and indexes 1 to 3
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4,
            sIncludes, sViewsWithIds);
        this.albumTv = (TextView) bindings[2];
        this.cancelTv = (TextView) bindings[3];
        this.root = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which bind checked and no longer needs, leaving it free for
        // the app.
        this.root.setTag(null);
        this.takePictureTv = (TextView) bindings[1];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any other bits are dropped; 0x1 is the only flag here
            // and means refresh everything.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later pass instead of running it now.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the mask under the lock, so a change that arrives afterwards sets
            // a fresh bit and gets its own pass; no view in this layout depends on the copied
            // value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CameraAlbumDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static CameraAlbumDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CameraAlbumDialogLayoutBinding>inflate(inflater, R.layout.camera_album_dialog_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CameraAlbumDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraAlbumDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params are not resolved against a
        // container; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.camera_album_dialog_layout, null, false), bindingComponent);
    }

    @NonNull
    public static CameraAlbumDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraAlbumDialogLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this exact tag; any other view makes bind
        // throw.
        if (!"layout/camera_album_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraAlbumDialogLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
