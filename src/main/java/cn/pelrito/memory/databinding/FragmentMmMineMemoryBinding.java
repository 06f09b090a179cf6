/*
 * Binds the layout that lists the user's memories: a refresh layout, a RecyclerView and one
 * included empty-state panel with text and an icon. An EmptyStateVariable's emptyData
 * ObservableBoolean switches between the list and the empty panel. Setting the variable sets bit
 * 2, a change in emptyData sets bit 1 through onFieldChange, and invalidateAll sets bit 4;
 * executeBindings reads and clears these bits under the lock and then runs the included binding.
 * Unlike the message screen, there is no login check.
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
import android.widget.RelativeLayout;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMmMineMemoryBinding extends ViewDataBinding {
    /**
     * Five slots are mapped, with the included empty panel attached under slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final FrameLayout mboundView1;
    private final IncludeMmEmptyWithIconBinding mboundView11;
    @NonNull
    public final RecyclerView mineMemoryListView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * Replacing this object re-targets the observer to its emptyData on the next pass; null leaves
     * the list visible.
     */
    private EmptyStateVariable mEmptyVariable;
    private long mDirtyFlags;

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 covers the one-time text and icon and also matches mask 7, so a full
            // invalidation recomputes the visibilities; the included panel is invalidated as well.
            this.mDirtyFlags = 4L;
        }

        this.mboundView11.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The included panel's pending work also counts, so a rebind of the parent covers it.
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 10 is accepted; any other id returns false.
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
            // Bit 2 lies inside mask 7, so the next pass reads emptyData again from the new
            // variable.
            this.mDirtyFlags |= 2L;
        }
        // Fires a change for property id 10 so observers of this binding hear about the swap, then
        // schedules the rebind.
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public EmptyStateVariable getEmptyVariable() {
        return this.mEmptyVariable;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the emptyData observable, is registered; other ids are ignored.
        switch (localFieldId) {
            case 0:
                return this.onChangeEmptyVariableEmptyData((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEmptyVariableEmptyData(ObservableBoolean EmptyVariableEmptyData, int fieldId) {
        // Only a whole-object change, fieldId 0, marks bit 1 and schedules a rebind.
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
            // The copy-and-clear under the lock keeps changes arriving during this pass for the
            // next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        EmptyStateVariable emptyVariable = this.mEmptyVariable;

        ObservableBoolean emptyVariableEmptyData = null;
        boolean emptyVariableEmptyData$Dynamic = false;
        int emptyViewVisibility = 0;
        int listViewVisibility = 0;
        if ((dirtyFlags & 7L) != 0L) {
            if (emptyVariable != null) {
                emptyVariableEmptyData = emptyVariable.emptyData;
            }

            // Moves or removes the observer on field 0 to match the current emptyData, so a
            // replaced variable's old observable no longer triggers rebinds.
            this.updateRegistration(0, emptyVariableEmptyData);
            if (emptyVariableEmptyData != null) {
                // A null variable or null emptyData leaves this false.
                emptyVariableEmptyData$Dynamic = emptyVariableEmptyData.get();
            }

            if ((dirtyFlags & 7L) != 0L) {
                if (emptyVariableEmptyData$Dynamic) {
                    dirtyFlags = dirtyFlags | 16L | 64L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 32L;
                }
            }

            // If true, the list is 8 (GONE) and the empty panel 0 (VISIBLE); if false, the
            // reverse, so only one shows at a time.
            listViewVisibility = emptyVariableEmptyData$Dynamic ? 8 : 0;
            emptyViewVisibility = emptyVariableEmptyData$Dynamic ? 0 : 8;
        }

        // The empty text and video icon are constant, so they are set only on full invalidation.
        if ((dirtyFlags & 4L) != 0L) {
            this.mboundView11.setText(this.getRoot().getResources().getString(R.string.mm_project_empty));
            this.mboundView11.setImg(AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_mm_black_video));
        }

        // The visibilities are applied after the text and icon, but both happen before the
        // included binding executes.
        if ((dirtyFlags & 7L) != 0L) {
            this.mboundView11.getRoot().setVisibility(emptyViewVisibility);
            this.mineMemoryListView.setVisibility(listViewVisibility);
        }

        // Runs the included panel after its values are set, so it draws the new text, icon and
        // visibility in this pass.
        executeBindingsOn(this.mboundView11);
    }

    /**
     * The owner is ignored; the only observed value is an ObservableBoolean.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    @NonNull
    public static FragmentMmMineMemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMineMemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMmMineMemoryBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_mine_memory, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmMineMemoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMineMemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_mine_memory, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmMineMemoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMineMemoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected with a RuntimeException before any cast.
        if (!"layout/fragment_mm_mine_memory_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentMmMineMemoryBinding(bindingComponent, view);
        }
    }

    public FragmentMmMineMemoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observable field, emptyData in slot 0, is declared.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Slot 0 is the root, 1 the frame, 2 the list, 3 the included binding and 4 the refresh
        // layout.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView11 = (IncludeMmEmptyWithIconBinding) bindings[3];
        // Registering the included binding as contained ties its pending state and invalidation to
        // this binding.
        this.setContainedBinding(this.mboundView11);
        this.mineMemoryListView = (RecyclerView) bindings[2];
        this.mineMemoryListView.setTag((Object) null);
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        // The single include sits under slot 1 and its binding fills slot 3.
        sIncludes.setIncludes(1, new String[]{"include_mm_empty_with_icon"}, new int[]{3}, new int[]{R.layout.include_mm_empty_with_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 4);
    }
}
