/*
 * Holds typed references to the personal-profile layout's title bar and description field, with no
 * variables or observable fields to bind. The dirty flag only records whether a pass is pending,
 * and executeBindings just clears it. inflate and bind check the root's layout tag before the
 * constructor runs.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmPersonalProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText descEdit;
    public final CommonTitleBar titleBar;
    // views
    private final android.widget.LinearLayout mboundView0;
    // status
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both public views are found by id, in slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.desc_edit, 2);
    }

    public ActivityMmPersonalProfileBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable field slots, so no ObservableField is ever registered here.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.descEdit = (EditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag used. Nothing reads it except hasPendingBindings, and
            // executeBindings clears it.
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
        // Reports every id as handled while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is the whole pass, since there are no view values to
        // refresh.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityMmPersonalProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPersonalProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMmPersonalProfileBinding) DataBindingUtil.<ActivityMmPersonalProfileBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_personal_profile, root, attachToRoot, bindingComponent);
    }

    public static ActivityMmPersonalProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPersonalProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the root through bind for the tag check.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_personal_profile, null, false), bindingComponent);
    }

    public static ActivityMmPersonalProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPersonalProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root lacks this layout's tag, including when the tag is
        // null.
        if (!"layout/activity_mm_personal_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmPersonalProfileBinding(bindingComponent, view);
    }
}
