/*
 * Binds the resource-list fragment layout to an EmptyStateVariable and switches between an
 * included empty-state view and the list. When the variable's ObservableBoolean emptyData is true,
 * the empty view is shown and mineMemoryListView is hidden, and when it is false the reverse
 * happens. The setters and the observable callback only set bits in mDirtyFlags under a lock on
 * this. executeBindings then reads and clears those bits in one step and updates only the views
 * the bits call for. The included binding's text and icon are set once, on a full refresh, and its
 * own pass runs at the end of each pass.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMmMineResourceBinding extends ViewDataBinding {
    /**
     * Records that the FrameLayout at index 1 holds the include_mm_empty_with_icon layout, whose
     * binding sits at index 3 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that get no bound values to indices 4–13, so mapBindings can place
     * them in the array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout conditionLayout;
    @NonNull
    public final RecyclerView conditionRecyclerView;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final View markView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout emptyContainer;
    /**
     * Child binding whose pending state and execution are folded into this one, through
     * hasPendingBindings and executeBindingsOn.
     */
    @NonNull
    private final IncludeMmEmptyWithIconBinding emptyBinding;
    @NonNull
    public final RecyclerView mineMemoryListView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout sortLayout;
    @NonNull
    public final TextView sortTv;
    @NonNull
    public final LinearLayout typeLayout;
    @NonNull
    public final TextView typeTv;
    @Nullable
    private EmptyStateVariable mEmptyVariable;
    /**
     * Bit 1 means emptyData changed, bit 2 means the variable was replaced, and bit 4 means a full
     * refresh. The field starts at -1 until invalidateAll sets it to 4.
     */
    private long mDirtyFlags;

    public FragmentMmMineResourceBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, which executeBindings points at emptyData.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Fourteen entries: the root, the container, the list and the include at 0–3, and the
        // id-only views at 4–13.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.conditionLayout = (LinearLayout) bindings[11];
        this.conditionRecyclerView = (RecyclerView) bindings[12];
        this.divider = (View) bindings[9];
        this.filterLayout = (LinearLayout) bindings[4];
        this.markView = (View) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.emptyContainer = (FrameLayout) bindings[1];
        this.emptyContainer.setTag((Object) null);
        this.emptyBinding = (IncludeMmEmptyWithIconBinding) bindings[3];
        // Links the include to this binding so that it is rebound together with it.
        this.setContainedBinding(this.emptyBinding);
        this.mineMemoryListView = (RecyclerView) bindings[2];
        this.mineMemoryListView.setTag((Object) null);
        this.refreshLayout = (SmartRefreshLayout) bindings[10];
        this.sortLayout = (LinearLayout) bindings[7];
        this.sortTv = (TextView) bindings[8];
        this.typeLayout = (LinearLayout) bindings[5];
        this.typeTv = (TextView) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because executeBindings masks with 7 and so recomputes both
            // the constant text and icon and the visibility.
            this.mDirtyFlags = 4L;
        }

        // The child is invalidated too, so its text and image are applied on its next pass.
        this.emptyBinding.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if either this binding's own bits or the child's are set.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.emptyBinding.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 10 is accepted; any other id returns false and leaves the binding unchanged.
        if (10 == variableId) {
            this.setEmptyVariable((EmptyStateVariable) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setEmptyVariable(@Nullable EmptyStateVariable EmptyVariable) {
        this.mEmptyVariable = EmptyVariable;
        synchronized (this) {
            // Bit 2 makes the next pass re-read emptyData from the new variable and move the slot
            // 0 registration to it.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public EmptyStateVariable getEmptyVariable() {
        return this.mEmptyVariable;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    /**
     * localFieldId matches the slot index passed to updateRegistration, so only 0 is handled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeEmptyVariableEmptyData((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEmptyVariableEmptyData(ObservableBoolean EmptyVariableEmptyData, int fieldId) {
        // Only fieldId 0 sets bit 1; returning true asks for a rebind, and false ignores the
        // change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits inside the lock means that a change arriving during
            // this pass sets fresh bits and leads to another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        EmptyStateVariable emptyVariable = this.mEmptyVariable;
        int mineMemoryListVisible = 0;
        int emptyState = 0;
        long emptyVariableEmptyData = dirtyFlags & 7L;
        ObservableBoolean emptyData = null;
        int emptyStateViewVisible = 0;
        if (emptyVariableEmptyData != 0L) {
            if (emptyVariable != null) {
                emptyData = emptyVariable.emptyData;
            }

            // Moves slot 0 to the current observable, or drops it when the observable is null, so
            // a replaced variable's old emptyData is no longer watched.
            this.updateRegistration(0, emptyData);
            if (emptyData != null) {
                // A null variable or null emptyData leaves emptyState at 0, which keeps the list
                // shown.
                emptyState = emptyData.get() ? 1 : 0;
            }

            if (emptyVariableEmptyData != 0L) {
                if (emptyState != 0) {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                }
            }

            // Example: emptyData true gives the empty view 0 (VISIBLE) and the list 8 (GONE);
            // false gives the empty view 8 and the list 0.
            emptyStateViewVisible = emptyState != 0 ? 0 : 8;
            mineMemoryListVisible = emptyState != 0 ? 8 : 0;
        }

        if ((4L & dirtyFlags) != 0L) {
            // Runs only on a full refresh, because the string and drawable are fixed resources.
            this.emptyBinding.setText(this.getRoot().getResources().getString(R.string.mm_resources_empty));
            this.emptyBinding.setImg(AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_mm_black_video));
        }

        if ((dirtyFlags & 7L) != 0L) {
            this.emptyBinding.getRoot().setVisibility(emptyStateViewVisible);
            this.mineMemoryListView.setVisibility(mineMemoryListVisible);
        }

        // Runs the child's pass after its text and image are set, so they take effect in this same
        // pass.
        executeBindingsOn(this.emptyBinding);
    }

    @NonNull
    public static FragmentMmMineResourceBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMineResourceBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attaching it to root when
        // attachToRoot is true.
        return (FragmentMmMineResourceBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_mine_resource, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmMineResourceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMineResourceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_mine_resource, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmMineResourceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMineResourceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root that carries this layout's tag is accepted; any other view throws.
        if (!"layout/fragment_mm_mine_resource_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentMmMineResourceBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, new String[]{"include_mm_empty_with_icon"}, new int[]{3}, new int[]{R.layout.include_mm_empty_with_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_layout, 4);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.type_layout, 5);
        sViewsWithIds.put(R.id.type_tv, 6);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.sort_layout, 7);
        sViewsWithIds.put(R.id.sort_tv, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.refreshLayout, 10);
        sViewsWithIds.put(R.id.condition_layout, 11);
        sViewsWithIds.put(R.id.condition_recycler_view, 12);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.mark_view, 13);
    }
}
