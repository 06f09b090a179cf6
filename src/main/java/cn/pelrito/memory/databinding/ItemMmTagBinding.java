/*
 * Shows a Tag's name in a single TextView and disables that view when the tag is a category.
 * Changes are tracked in one dirty-bit field: setTag sets bit 0x1, invalidateAll sets bit 0x2, and
 * each change schedules a rebind. executeBindings takes and clears the bits under the lock, then
 * pushes the text and enabled state if either bit was set. The static inflate and bind methods
 * build the binding from the item_mm_tag layout, and bind rejects any view whose tag is not that
 * layout's marker.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelrito.memory.main.entity.Tag;

import com.drarorel.android.nlc.R;

public class ItemMmTagBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView tag;
    // variables
    private Tag mTag;

    /**
     * Bit 0x1 means the tag variable changed and bit 0x2 means a full refresh. Starting at -1 sets
     * every bit, so hasPendingBindings is true even before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ItemMmTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is a single slot: index 0 is the root view, which is also the tag TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tag = (TextView) bindings[0];
        // Clears the layout marker tag that bind checked, so it is not mistaken for user data
        // later.
        this.tag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but it still counts as a change, since executeBindings
            // tests both bits with the mask 0x3.
            mDirtyFlags = 0x2L;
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
        // Only variable id 32 is accepted. Any other id returns false so the caller knows the
        // value was not taken, and a value of another type fails the cast with ClassCastException.
        if (32 == variableId) {
            setTag((Tag) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null tag is accepted; the next pass then shows null text and leaves the view enabled.
     */
    public void setTag(Tag Tag) {
        this.mTag = Tag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public Tag getTag() {
        return mTag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable members are registered, so field notifications never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String tagName = null;
        boolean tagIsCategory = false;
        boolean tagIsCategory1 = false;

        synchronized (this) {
            // Copying and clearing under the same lock that setTag uses means a change arriving
            // during this pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Tag tag = mTag;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null tag, the name stays null and isCategory stays false.
            if (tag != null) {
                // read tag.name
                tagName = tag.name;
                // read tag.isCategory
                tagIsCategory = tag.isCategory;
            }
            // read !tag.isCategory
            tagIsCategory1 = !tagIsCategory;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tag, tagName);
            this.tag.setEnabled(tagIsCategory1);
        }
    }

    /* flag mapping
        flag 0 (0x1L): tag
        flag 1 (0x2L): null
    flag mapping end*/
    public static ItemMmTagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMmTagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMmTagBinding>inflate(inflater, R.layout.item_mm_tag, root, attachToRoot, bindingComponent);
    }
    public static ItemMmTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMmTagBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_tag, null, false), bindingComponent);
    }
    public static ItemMmTagBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMmTagBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view tagged "layout/item_mm_tag_0" passes this check; any other tag, including null,
        // throws.
        if (!"layout/item_mm_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmTagBinding(bindingComponent, view);
    }
}
