/*
 * Holds references to the title bar and to two TextViews, new_interview_tv and new_picture_tv, in
 * the activity_mm_new_project layout, under a LinearLayout root. The factory methods inflate the
 * layout or check the tag on an existing view, then construct the binding, which looks up the
 * views once through mapBindings. No variables are bound, so callers attach behaviour to the
 * exposed views themselves.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmNewProjectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings slots 1 to 3. The root takes slot 0 and has no id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_interview_tv, 2);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_picture_tv, 3);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView newInterviewTv;
    public final TextView newPictureTv;
    public final CommonTitleBar titleBar;

    public ActivityMmNewProjectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root at 0, the title bar at 1 and the two TextViews at 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newInterviewTv = (TextView) bindings[2];
        this.newPictureTv = (TextView) bindings[3];
        this.titleBar = (CommonTitleBar) bindings[1];
        setRootTag(root);
        // Replaces the all-ones initial flags with the single 0x1 flag, so one rebind is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and stands for a full invalidation.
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
    public boolean setVariable(int variableId, Object variable) {

        // No variables are declared, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change causes a rebind.
        return false;
    }

    /**
     * Only clears the pending flag, because no expressions are bound to these views.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static ActivityMmNewProjectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewProjectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates against the given parent; attachToRoot decides whether the view is added to it.
        return (ActivityMmNewProjectBinding)DataBindingUtil.<ActivityMmNewProjectBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_new_project, root, attachToRoot, bindingComponent);
    }
    public static ActivityMmNewProjectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewProjectBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with no parent and then calling bind keeps the tag check on this path as well.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_new_project, null, false), bindingComponent);
    }
    public static ActivityMmNewProjectBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewProjectBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not layout/activity_mm_new_project_0, including a view with no tag,
        // is rejected with a RuntimeException.
        if (!"layout/activity_mm_new_project_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmNewProjectBinding(bindingComponent, view);
    }
}
