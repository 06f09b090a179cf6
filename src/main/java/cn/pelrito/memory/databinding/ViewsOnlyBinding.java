/*
 * Base for bindings that expose views but hold no variables. It keeps one dirty flag that
 * invalidateAll sets and executeBindings clears. It rejects each setVariable call and ignores
 * field changes.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A binding with no variables: it only exposes the views of its layout by id, so it has nothing to
 * rebind.
 */
public abstract class ViewsOnlyBinding extends ViewDataBinding {

    /**
     * Starts at -1 so hasPendingBindings reports true until the first binding pass; Java runs this
     * initializer after the ViewDataBinding constructor.
     */
    private long mDirtyFlags = -1L;

    protected ViewsOnlyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // false tells the caller that this layout has no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to views; clearing the flag is what makes hasPendingBindings
        // turn false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
