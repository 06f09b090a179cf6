/*
 * Binds the fragment_mm_home layout, a ConstraintLayout root holding a CommonTitleBar and a
 * ViewPager for the content. The constructor maps the root by its layout tag and the two children
 * by id in a single pass, then marks the binding dirty. There are no variables or observed fields,
 * so executeBindings has nothing to write and only clears that flag. The static inflate and bind
 * overloads are the entry points, and the bind overloads check the root tag before constructing.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class FragmentMmHomeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ViewPager contentVp;
    public final CommonTitleBar titleBar;
    private final ConstraintLayout mboundView0;
    /**
     * -1 sets every bit, so the binding counts as pending from the moment it is constructed.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.content_vp, 2);
    }

    public FragmentMmHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root, title bar and pager, indexed as in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentVp = (ViewPager) bindings[2];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the binding tag from the root after mapBindings has used it to locate the view.
        this.mboundView0.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first executeBindings pass gets
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a bind pass is still owed; the read is locked on the same
            // monitor the writers use.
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
            // Clearing the flags ends the pending state, since there are no views to update.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static FragmentMmHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMmHomeBinding) DataBindingUtil.<FragmentMmHomeBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMmHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and attach is false, so the root is not added to any container here.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_home, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMmHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout lacks this root tag and is rejected with a
        // RuntimeException.
        if (!"layout/fragment_mm_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmHomeBinding(bindingComponent, view);
    }
}
