/*
 * Binds a PhotoResourceVarable to the picture-resource screen. Its title ObservableField feeds the
 * title bar's center text, and its addPhotoClick ObservableField supplies the image view's click
 * listener. Replacing the variable, a change in either field, or invalidateAll sets a dirty bit
 * and requests a rebind. executeBindings takes and clears the bits and updates only the views
 * whose mask is hit. The ViewPager is exposed for the caller to drive, and inflate and bind verify
 * the root's layout tag first.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.PhotoResourceVarable;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmPicResouceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ViewPager photoVp;
    public final CommonTitleBar titleBar;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.ImageView mboundView2;
    // variables
    private PhotoResourceVarable mPicViewer;
    // status
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the pager is found by id, at slot 3. Slots 0 to 2 hold the root, the title bar and
        // the image view, whose tags are cleared after mapping.
        sViewsWithIds.put(R.id.photo_vp, 3);
    }

    public ActivityMmPicResouceBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for addPhotoClick and 1 for title.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.photoVp = (ViewPager) bindings[3];
        this.titleBar = (CommonTitleBar) bindings[1];
        this.titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is inside both masks, 0xd and 0xe, so the listener and the title are both
            // reapplied.
            mDirtyFlags = 0x8L;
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
        // Only variable id 25 reaches setPicViewer; other ids return false.
        if (25 == variableId) {
            setPicViewer((PhotoResourceVarable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x4, which both masks share, so both fields of the new object are read and their
     * listeners re-registered. A null viewer leaves the title null and the click listener null.
     */
    public void setPicViewer(PhotoResourceVarable PicViewer) {
        this.mPicViewer = PicViewer;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public PhotoResourceVarable getPicViewer() {
        return mPicViewer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePicViewerAddPhotoClick((ObservableField<View.OnClickListener>) object, fieldId);
            case 1:
                return onChangePicViewerTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePicViewerAddPhotoClick(ObservableField<View.OnClickListener> PicViewerAddPhotoClick, int fieldId) {
        // Only fieldId 0, the whole-field change, sets the bit. Anything else returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePicViewerTitle(ObservableField<String> PicViewerTitle, int fieldId) {
        // Same rule as for the click field, marking bit 0x2 so only the title bar is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableField<View.OnClickListener> picViewerAddPhotoClick = null;
        View.OnClickListener picViewerAddPhotoClickGet = null;
        String picViewerTitleGet = null;
        // Read once so both groups use the same object for the pass.
        PhotoResourceVarable picViewer = mPicViewer;
        ObservableField<String> picViewerTitle = null;

        // Snapshot and reset under the lock. Changes arriving meanwhile set new bits and schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bits are 0x1 listener field changed, 0x2 title field changed, 0x4 viewer replaced and
        // 0x8 full invalidation. Example: a title change alone gives 0x2, which hits 0xe but not
        // 0xd, so only the title bar is touched.
        if (!((dirtyFlags & 0xfL) == 0)) {

            if (!((dirtyFlags & 0xdL) == 0)) {

                // read PicViewer.addPhotoClick
                picViewerAddPhotoClick = (picViewer != null) ? picViewer.addPhotoClick : null;
                // Moves the slot-0 change listener onto the current field, or drops it when the
                // field is null.
                updateRegistration(0, picViewerAddPhotoClick);


                if (picViewerAddPhotoClick != null) {
                    // read PicViewer.addPhotoClick.get()
                    picViewerAddPhotoClickGet = picViewerAddPhotoClick.get();
                }
            }

            if (!((dirtyFlags & 0xeL) == 0)) {

                // read PicViewer.title
                picViewerTitle = (picViewer != null) ? picViewer.title : null;
                updateRegistration(1, picViewerTitle);


                if (picViewerTitle != null) {
                    // read PicViewer.title.get()
                    picViewerTitleGet = picViewerTitle.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null viewer, field or value reaches the image view as a null listener.
            this.mboundView2.setOnClickListener(picViewerAddPhotoClickGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs for bits 0x2, 0x4 or 0x8; a null title is passed through unchanged.
            this.titleBar.setCenterText(picViewerTitleGet);
        }
    }

    public static ActivityMmPicResouceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPicResouceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMmPicResouceBinding) DataBindingUtil.<ActivityMmPicResouceBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_pic_resouce, root, attachToRoot, bindingComponent);
    }

    public static ActivityMmPicResouceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPicResouceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind for the tag check.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_pic_resouce, null, false), bindingComponent);
    }

    public static ActivityMmPicResouceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPicResouceBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws RuntimeException rather than building a binding
        // over the wrong views.
        if (!"layout/activity_mm_pic_resouce_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmPicResouceBinding(bindingComponent, view);
    }
}
