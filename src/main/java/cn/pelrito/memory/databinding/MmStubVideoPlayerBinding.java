/*
 * Binds a video-player layout to a VideoVariable by pushing the cover image and data source
 * strings held in the variable's two ObservableFields into the JZVideoPlayerStandard view. Setting
 * the variable, a change reported for either field, or invalidateAll sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears those bits under the object lock and
 * updates only the view properties whose bits are set. The static inflate and bind methods are the
 * entry points that build an instance from the layout resource or from an already inflated view.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.VideoVariable;

public class MmStubVideoPlayerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final JZVideoPlayerStandard jzVideo;
    // variables
    private cn.pelrito.memory.main.view.variable.VideoVariable mVideoVariable;

    public MmStubVideoPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two local observable slots: 0 for coverImg and 1 for dataSource. These
        // match the indices used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // The layout has one bound view, so the array has one entry, and index 0 is the player
        // itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.jzVideo = (JZVideoPlayerStandard) bindings[0];
        this.jzVideo.setTag(null);
        setRootTag(root);
        // Sets the initial dirty state so the first pass binds both properties even before a
        // variable is set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It overlaps both masks tested in executeBindings
                // (0xd and 0xe), so both the cover and the data source are re-applied.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 42 is accepted; any other id leaves the binding unchanged and returns false.
        if (42 == variableId) {
            setVideoVariable((cn.pelrito.memory.main.view.variable.VideoVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideoVariable(cn.pelrito.memory.main.view.variable.VideoVariable VideoVariable) {
        this.mVideoVariable = VideoVariable;
        synchronized(this) {
            // Bit 0x4 means the variable object itself changed. This makes executeBindings re-read
            // and re-register both fields of the new object.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public cn.pelrito.memory.main.view.variable.VideoVariable getVideoVariable() {
        return mVideoVariable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers here are the ones passed to updateRegistration: a notification from the
        // coverImg field arrives as 0, and one from dataSource arrives as 1.
        switch (localFieldId) {
            case 0 :
                return onChangeVideoVariableCoverImg((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeVideoVariableDataSource((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideoVariableCoverImg(android.databinding.ObservableField<String> VideoVariableCoverImg, int fieldId) {
        // Only fieldId 0 marks the cover as dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVideoVariableDataSource(android.databinding.ObservableField<String> VideoVariableDataSource, int fieldId) {
        // Follows the same rule as the cover handler, but sets bit 0x2 instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> videoVariableCoverImg = null;
        VideoVariable videoVariable = mVideoVariable;
        ObservableField<String> videoVariableDataSource = null;
        java.lang.String videoVariableCoverImgGet = null;
        java.lang.String videoVariableDataSourceGet = null;

        // 0xd is 0x1|0x4|0x8, so the cover is recomputed when its field fired, the variable was
        // replaced or everything was invalidated. For example, a dataSource change alone (0x2)
        // skips this block.
        if ((dirtyFlags & 0xdL) != 0) {

                if (videoVariable != null) {
                    // read videoVariable.coverImg
                    videoVariableCoverImg = videoVariable.coverImg;
                }
                // Registers the current field in slot 0, or null when there is no variable, which
                // moves the change listener off any previous field.
                updateRegistration(0, videoVariableCoverImg);


                if (videoVariableCoverImg != null) {
                    // read videoVariable.coverImg.get()
                    videoVariableCoverImgGet = videoVariableCoverImg.get();
                }
        }
        // 0xe is 0x2|0x4|0x8, the counterpart mask for the data source.
        if ((dirtyFlags & 0xeL) != 0) {

                if (videoVariable != null) {
                    // read videoVariable.dataSource
                    videoVariableDataSource = videoVariable.dataSource;
                }
                updateRegistration(1, videoVariableDataSource);


                if (videoVariableDataSource != null) {
                    // read videoVariable.dataSource.get()
                    videoVariableDataSourceGet = videoVariableDataSource.get();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With no variable set, the view receives null for the cover.
            this.jzVideo.setCoverImg(videoVariableCoverImgGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.jzVideo.setDataSource(videoVariableDataSourceGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoVariable.coverImg
        flag 1 (0x2L): videoVariable.dataSource
        flag 2 (0x4L): videoVariable
        flag 3 (0x8L): null
    flag mapping end*/

    public static MmStubVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MmStubVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MmStubVideoPlayerBinding>inflate(inflater, R.layout.mm_stub_video_player, root, attachToRoot, bindingComponent);
    }
    public static MmStubVideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MmStubVideoPlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then binds the resulting root.
        return bind(inflater.inflate(R.layout.mm_stub_video_player, null, false), bindingComponent);
    }
    public static MmStubVideoPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MmStubVideoPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying the tag the data binding layout processor writes for this
        // layout is accepted; any other view throws.
        if (!"layout/mm_stub_video_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MmStubVideoPlayerBinding(bindingComponent, view);
    }
}
