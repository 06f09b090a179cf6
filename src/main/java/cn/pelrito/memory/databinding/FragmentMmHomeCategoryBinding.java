/*
 * Binds the fragment_mm_home_category layout, a SmartRefreshLayout root around a RecyclerView, to
 * an EmptyStateVariable. The list's visibility follows emptyState.emptyData: INVISIBLE while it
 * holds true, and VISIBLE when it holds false or when the variable or the field is null. Both
 * setEmptyState and changes to the observed ObservableBoolean set a bit in mDirtyFlags. The next
 * bind pass then reads the state, re-registers the listener and updates the list. The flags are
 * guarded by synchronizing on the binding.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.drarorel.android.nlc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMmHomeCategoryBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView classifyListView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Holds the current value of the layout variable with id 9, which may be null.
     */
    private EmptyStateVariable mEmptyState;
    /**
     * Dirty bits: 0x1 means emptyData changed, 0x2 means emptyState was replaced, and 0x4 means
     * full invalidation. The starting value of -1 sets them all.
     */
    private long mDirtyFlags = -1;

    public FragmentMmHomeCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class this binding observes one field, which is registered under
        // local id 0 in executeBindings.
        super(bindingComponent, root, 1);
        // Two tagged views: slot 0 is the refresh layout root and slot 1 is the list.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.classifyListView = (RecyclerView) bindings[1];
        this.classifyListView.setTag(null);
        this.refreshLayout = (SmartRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidation bit, covered by the 0x7 mask in executeBindings.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is the variable id for emptyState, and any other id is refused with false. An object
        // of the wrong type under id 9 throws ClassCastException at the cast.
        if (9 == variableId) {
            setEmptyState((cn.pelrito.memory.main.view.variable.EmptyStateVariable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setEmptyState(@Nullable EmptyStateVariable EmptyState) {
        this.mEmptyState = EmptyState;
        synchronized (this) {
            // 0x2 marks that the variable itself changed, so the next pass re-reads emptyData from
            // the new object.
            mDirtyFlags |= 0x2L;
        }
        // Listeners are notified of property 9 before the rebind is requested.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public EmptyStateVariable getEmptyState() {
        return mEmptyState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the emptyData observable registered in executeBindings, and no other
        // local field exists.
        switch (localFieldId) {
        case 0 :
            return onChangeEmptyStateEmptyData((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyStateEmptyData(android.databinding.ObservableBoolean EmptyStateEmptyData, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableBoolean.set sends. Returning true
        // tells the base class a rebind is needed; any other fieldId is ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshotted and reset under the lock, so a change that arrives during
            // this pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            EmptyStateVariable emptyState = mEmptyState;
            ObservableBoolean emptyStateEmptyData = null;
            int emptyStateVisibility = View.VISIBLE;

        // Each of the three bits leads to the same recomputation, because there is only one
        // derived value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (emptyState != null) {
                    // read emptyState.emptyData
                    emptyStateEmptyData = emptyState.emptyData;
                }
                // read empty_state.emptyData.get()
                boolean emptyStateEmptyDataGet = false;
                // Moves the local field 0 listener to the current emptyData and drops the listener
                // on any previous object; a null argument only unregisters.
                updateRegistration(0, emptyStateEmptyData);
                // A null variable or a null field counts as false, so the list stays visible.
                emptyStateEmptyDataGet = emptyStateEmptyData != null ? emptyStateEmptyData.get() : false;
            if((dirtyFlags & 0x7L) != 0) {
                if(emptyStateEmptyDataGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read empty_state.emptyData.get() ? View.INVISIBLE : View.VISIBLE
                emptyStateVisibility = emptyStateEmptyDataGet ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: emptyData set to true raises bit 0x1, and 0x1 & 0x7 is nonzero, so the list
            // becomes INVISIBLE and keeps its layout space.
            this.classifyListView.setVisibility(emptyStateVisibility);
        }
    }

    @NonNull
    public static FragmentMmHomeCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMmHomeCategoryBinding) DataBindingUtil.<FragmentMmHomeCategoryBinding>inflate(inflater, R.layout.fragment_mm_home_category, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMmHomeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks that the root carries this layout's tag.
        return bind(inflater.inflate(R.layout.fragment_mm_home_category, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMmHomeCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_mm_home_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmHomeCategoryBinding(bindingComponent, view);
    }
}
