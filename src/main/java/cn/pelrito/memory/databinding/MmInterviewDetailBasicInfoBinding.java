/*
 * Gives typed access to a LinearLayout holding four text views: interviewees, total time,
 * interview location and an edit-data view. It has no variables or expressions, so its binding
 * pass only clears a dirty flag, and callers set text and listeners on the public fields
 * themselves. The static inflate and bind methods build it, and bind rejects a view without this
 * layout's tag.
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

import cn.pelrito.memory.R;

public class MmInterviewDetailBasicInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 come from the id map below; edit_data_tv's id is taken from a different R class
     * than the other three.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.interviewees_tv, 1);
        sViewsWithIds.put(R.id.total_time_tv, 2);
        sViewsWithIds.put(R.id.interview_location_tv, 3);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.edit_data_tv, 4);
    }

    // views
    @NonNull
    public final TextView editDataTv;
    @NonNull
    public final TextView interviewLocationTv;
    @NonNull
    public final TextView intervieweesTv;
    /**
     * The root LinearLayout is kept private.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView totalTimeTv;
    // variables
    private long mDirtyFlags = -1;

    public MmInterviewDetailBasicInfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots, since nothing is listened to.
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four id-mapped text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.editDataTv = (TextView) bindings[4];
        this.interviewLocationTv = (TextView) bindings[3];
        this.intervieweesTv = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the four text views keep theirs.
        this.mboundView0.setTag(null);
        this.totalTimeTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Sets the single dirty bit; executeBindings only clears it.
                    mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is all the pass does; hasPendingBindings turns false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static MmInterviewDetailBasicInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmInterviewDetailBasicInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MmInterviewDetailBasicInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mm_interview_detail_basic_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MmInterviewDetailBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmInterviewDetailBasicInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then binds the root.
        return bind(inflater.inflate(R.layout.mm_interview_detail_basic_info, null, false), bindingComponent);
    }

    @NonNull
    public static MmInterviewDetailBasicInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmInterviewDetailBasicInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; otherwise a RuntimeException shows the tag found.
        if (!"layout/mm_interview_detail_basic_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MmInterviewDetailBasicInfoBinding(bindingComponent, view);
    }
}
