/*
 * Holds references to a condition row's text view and divider, located by id, and binds no data:
 * it declares no variables, and its rebind pass only resets the dirty flag. The static inflate
 * methods build the row from its layout. Both bind methods check the root view's layout tag before
 * constructing.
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

import com.drarorel.android.nlc.R;

public class ItemMmConditionTypeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.condition_tv, 1);
        sViewsWithIds.put(cn.pelrito.memory.R.id.divider, 2);
    }

    public final TextView conditionTv;
    public final android.view.View divider;
    private final LinearLayout mboundView0;
    /**
     * Holds only bit 0x1, meaning a full rebind, since there are no variable bits to track.
     */
    private long mDirtyFlags = -1L;

    public ItemMmConditionTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 3 covers the root at 0 plus the two id-mapped slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.conditionTv = ((TextView) bindings[1]);
        this.divider = ((android.view.View) bindings[2]);
        // Only the root's tag is cleared; the child views are found by id, so their tags are left
        // alone.
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x1 and schedules a pass, whose only effect here is to reset the flag.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, resetting the flags is the whole pass, and it makes
        // hasPendingBindings report false afterward.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ItemMmConditionTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmConditionTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ItemMmConditionTypeBinding) DataBindingUtil.<ItemMmConditionTypeBinding>inflate(inflater, R.layout.item_mm_condition_type, root, attachToRoot, component);
    }

    public static ItemMmConditionTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmConditionTypeBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent, so the root's layout parameters are ignored until the view is
        // attached elsewhere.
        return bind(inflater.inflate(R.layout.item_mm_condition_type, null, false), component);
    }

    public static ItemMmConditionTypeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmConditionTypeBinding bind(View view, DataBindingComponent component) {
        // A root without this layout's tag makes bind throw a RuntimeException that includes the
        // tag it found.
        if (!"layout/item_mm_condition_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmConditionTypeBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
