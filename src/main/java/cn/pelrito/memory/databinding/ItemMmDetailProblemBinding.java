/*
 * Gives typed access to a problem row's question text, sort image and divider, all located by id;
 * no data is bound into them. The dirty flag exists only so the rebind cycle can run and reset it.
 * Rows are created through the static inflate methods or by binding an existing view, and both
 * paths check the root view's layout tag first.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

public class ItemMmDetailProblemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.question_tv, 1);
        sViewsWithIds.put(R.id.sort_img, 2);
        sViewsWithIds.put(cn.pelrito.memory.R.id.divider, 3);
    }

    public final android.view.View divider;
    private final LinearLayout mboundView0;
    public final TextView questionTv;
    public final ImageView sortImg;
    /**
     * The single meaningful bit is 0x1, which means a full rebind; the -1 start is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemMmDetailProblemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 4 holds the root plus the three id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = ((android.view.View) bindings[3]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // Only the root's tag is cleared, because it is the only view found by tag rather than by
        // id.
        this.mboundView0.setTag(null);
        this.questionTv = ((TextView) bindings[1]);
        this.sortImg = ((ImageView) bindings[2]);
        setRootTag(root);
        // Triggers one pass right after construction, which only resets the flag.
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
        // Nothing is pushed to the views; resetting under the lock is enough to end the pending
        // state seen by hasPendingBindings.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ItemMmDetailProblemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmDetailProblemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        // DataBindingUtil inflates the layout into the given parent and returns the binding for
        // its root.
        return (ItemMmDetailProblemBinding) DataBindingUtil.<ItemMmDetailProblemBinding>inflate(inflater, R.layout.item_mm_detail_problem, root, attachToRoot, component);
    }

    public static ItemMmDetailProblemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmDetailProblemBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflating with a null parent and attachToRoot false leaves the row detached, and the
        // root's layout parameters are not applied yet.
        return bind(inflater.inflate(R.layout.item_mm_detail_problem, null, false), component);
    }

    public static ItemMmDetailProblemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmDetailProblemBinding bind(View view, DataBindingComponent component) {
        // Guards the casts in the constructor: a view from any other layout fails here with a
        // RuntimeException naming the tag it carried.
        if (!"layout/item_mm_detail_problem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmDetailProblemBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
