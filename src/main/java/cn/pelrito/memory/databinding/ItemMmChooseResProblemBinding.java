/*
 * Holds the views of a question row: a text view, a select image and a divider, with no data
 * variables. These three are public fields that callers fill in directly, while executeBindings
 * only clears the pending bit. Instances come from the inflate overloads or from bind, which
 * checks the root view's tag.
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

public class ItemMmChooseResProblemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array so mapBindings can find these views by
     * id: the question text at 1, the select image at 2 and the divider at 3.
     */
    private static final SparseIntArray sViewsWithIds;
    public final View divider;
    public final TextView questionTv;
    public final ImageView selectImg;
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public ItemMmChooseResProblemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Uses four slots: slot 0 is the tagged root layout, and slots 1 to 3 are filled through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.questionTv = (TextView) bindings[1];
        this.selectImg = (ImageView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.question_tv, 1);
        sViewsWithIds.put(R.id.select_img, 2);
        sViewsWithIds.put(cn.pelrito.memory.R.id.divider, 3);
    }

    /**
     * Only bit 1 exists, so a full refresh and a pending rebind are the same single bit.
     */
    public void invalidateAll() {
        synchronized (this) {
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
     * Stores nothing and returns true, whatever the id.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    /**
     * No view depends on a variable, so a rebind only clears the pending flag, after which
     * hasPendingBindings returns false.
     */
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemMmChooseResProblemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmChooseResProblemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemMmChooseResProblemBinding) DataBindingUtil.inflate(inflater, R.layout.item_mm_choose_res_problem, root, attachToRoot, bindingComponent);
    }

    public static ItemMmChooseResProblemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmChooseResProblemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_choose_res_problem, null, false), bindingComponent);
    }

    public static ItemMmChooseResProblemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException reporting the tag when the view's tag is not exactly the marker
     * string, a null tag included.
     */
    public static ItemMmChooseResProblemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_mm_choose_res_problem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemMmChooseResProblemBinding(bindingComponent, view);
        }
    }

    /**
     * No observable fields exist, so field changes are never reported as handled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
