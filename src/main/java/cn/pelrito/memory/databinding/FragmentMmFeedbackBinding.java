/*
 * Binds the fragment_mm_feedback layout, a LinearLayout root holding a CommonTitleBar and three
 * EditText fields for content, contact and name. The four children are found by id through
 * sViewsWithIds, and the root by its layout tag, all in one mapBindings pass in the constructor.
 * No variables are bound, so executeBindings only clears the flag that invalidateAll set. The
 * binding gives a fragment typed access to these views.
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

public class FragmentMmFeedbackBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final EditText contactEdit;
    public final EditText contentEdit;
    public final EditText nameEdit;
    public final CommonTitleBar titleBar;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.content_edit, 2);
        sViewsWithIds.put(R.id.contact_edit, 3);
        sViewsWithIds.put(R.id.name_edit, 4);
    }

    public FragmentMmFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four id-mapped children. Each cast below must match the
        // view type in the layout, or it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contactEdit = (EditText) bindings[3];
        this.contentEdit = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root had a binding tag to clear; the children were found by id, so their tags
        // are left as they are.
        this.mboundView0.setTag(null);
        this.nameEdit = (EditText) bindings[4];
        this.titleBar = (CommonTitleBar) bindings[1];
        // Lets DataBindingUtil.getBinding find this binding from the root view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit; hasPendingBindings returns true until executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a bind pass is still owed. The read is locked on the binding,
            // the same monitor that invalidateAll and executeBindings use when they write.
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static FragmentMmFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id comes from the com.drarorel.android.nlc R class, while the view ids above come
        // from cn.pelrito.memory.R; both must resolve to the same resource values at build time.
        return (FragmentMmFeedbackBinding) DataBindingUtil.<FragmentMmFeedbackBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_feedback, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMmFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no container layout params apply; bind validates the root
        // tag before constructing the binding.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_feedback, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMmFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmFeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_mm_feedback carries this tag. Anything else throws,
        // and the message includes the tag it found.
        if (!"layout/fragment_mm_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmFeedbackBinding(bindingComponent, view);
    }
}
