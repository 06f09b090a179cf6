/*
 * Holds typed references to the name-input screen's edit field and title bar, looked up once when
 * a view is inflated or bound. Every static inflate and bind path ends in the constructor. The
 * constructor maps the views into slots and then marks the binding dirty. The binding has no
 * variables and no observed fields, so a rebind only clears the dirty flag and no view is ever
 * updated from data.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmInputNameBinding extends ViewDataBinding {

    public final EditText nameEdit;
    public final CommonTitleBar titleBar;
    private final LinearLayout rootLayout;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slot 0 is the root, so the title
     * bar lands in slot 1 and the edit field in slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.name_edit, 2);
    }

    private long mDirtyFlags = -1;

    public ActivityMmInputNameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 sizes the array to cover slots 0 through 2 from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, which bind has already checked, before setRootTag stores
        // this binding on the view.
        this.rootLayout.setTag(null);
        this.nameEdit = (EditText) bindings[2];
        this.titleBar = (CommonTitleBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag used. Any nonzero value keeps hasPendingBindings returning true
            // until executeBindings runs.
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

    /**
     * Returns true for any id without storing the value, since the class keeps no variables.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, because there are no bound expressions to refresh.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMmInputNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInputNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmInputNameBinding)DataBindingUtil.<ActivityMmInputNameBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_input_name, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmInputNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInputNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then routes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_input_name, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmInputNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInputNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry exactly this layout tag. Any other view, or one with no tag,
        // makes bind throw instead of mapping a hierarchy of the wrong shape.
        if (!"layout/activity_mm_input_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmInputNameBinding(bindingComponent, view);
    }
}
