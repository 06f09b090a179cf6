/*
 * Binds one String to a TextView that is itself the layout's root. setTag stores the string, marks
 * bit 0x1 and requests a rebind. executeBindings later copies the string into the view, and it
 * does so only when that bit or the full-rebind bit is set.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;


/**
 * Binds the item_mm_string_tag layout to a String: the string goes to the text.
 */
public class ItemMmStringTagBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView tag;
    // variables
    private String mTag;

    private long mDirtyFlags = -1L;

    public ItemMmStringTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root is the TextView itself, so only one slot is mapped, and the public field is the
        // root view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tag = (TextView) bindings[0];
        this.tag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; 0x1 belongs to the tag variable.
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
        // 32 is the tag id; any other id returns false.
        if (32 == variableId) {
            setTag((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTag(String Tag) {
        this.mTag = Tag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public String getTag() {
        return mTag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a setTag that races this pass set its bit again and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        String tag = mTag;

        // Mask 0x3 rebinds on a new tag or a full rebind. For example, flags of 0x2 from the
        // constructor give 0x2 & 0x3 = 0x2, so the text is set even before any tag arrives; a null
        // tag shows no text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tag, tag);
        }
    }
}
