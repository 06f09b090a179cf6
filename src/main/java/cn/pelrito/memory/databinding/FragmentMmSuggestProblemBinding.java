/*
 * Binds the suggestion-list fragment layout, which has no variables and no observed fields. The
 * constructor only finds the root LinearLayout and the RecyclerView and exposes the list for other
 * code to fill. The dirty bit exists only so that hasPendingBindings reports true until the first
 * executeBindings clears it.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarorel.android.nlc.R;

public class FragmentMmSuggestProblemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    private long mDirtyFlags;

    public FragmentMmSuggestProblemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, because nothing in the layout is bound to data.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Two entries: the root at 0 and recyclerView at 1, the latter placed through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit; no view value depends on it.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * The layout has no variables, so the argument is ignored and true is returned for every id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so every change reports false and causes no rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // There are no values to apply; this only clears the pending state, so
            // hasPendingBindings becomes false.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentMmSuggestProblemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmSuggestProblemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentMmSuggestProblemBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_mm_suggest_problem, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmSuggestProblemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmSuggestProblemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_mm_suggest_problem, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmSuggestProblemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmSuggestProblemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views that lack this layout's root tag are rejected with a RuntimeException.
        if (!"layout/fragment_mm_suggest_problem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentMmSuggestProblemBinding(bindingComponent, view);
        }
    }

    static {
        // No included layouts; only the RecyclerView needs an id mapping.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
}
