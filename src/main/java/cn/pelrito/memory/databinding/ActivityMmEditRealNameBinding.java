/*
 * Binds the real-name editing screen by looking up the title bar and the real-name EditText in the
 * inflated layout and exposing both as public fields. No variables or observables are bound, so
 * the only dirty bit marks a pending pass, and executeBindings just clears it; the caller fills
 * and reads the field directly. Every static inflate and bind method ends in the constructor,
 * which maps the views and calls invalidateAll once.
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

public class ActivityMmEditRealNameBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The two ids land in slots 1 and 2 of the mapBindings array; slot 0 holds the root.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.realname_edit, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText realnameEdit;
    @NonNull
    public final CommonTitleBar titleBar;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the sole flag and only records that a pass is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
            synchronized(this) {
                // Stays true after construction until executeBindings runs.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registrations, every field change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound to data, so the pass consists of resetting the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public ActivityMmEditRealNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no local observable ids are used.
        super(bindingComponent, root, 0);
        // Three slots: the root layout, the title bar and the real-name field.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.realnameEdit = (EditText) bindings[2];
        this.titleBar = (CommonTitleBar) bindings[1];
        setRootTag(root);
        // Queues the one pass that clears the all-ones starting value.
        invalidateAll();
    }
    @NonNull
    public static ActivityMmEditRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmEditRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and binds; attachToRoot decides whether the view is added to
        // root.
        return DataBindingUtil.<ActivityMmEditRealNameBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_edit_real_name, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmEditRealNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmEditRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so bind performs the tag check.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_edit_real_name, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmEditRealNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmEditRealNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag does not name this layout throws a RuntimeException before the
        // constructor casts any view.
        if (!"layout/activity_mm_edit_real_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmEditRealNameBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
