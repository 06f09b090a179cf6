/*
 * Binds a title bar layout that has no variables and no expressions; it only exposes the two text
 * buttons, looked up by resource id, as public fields. Construction maps the views, clears the
 * root's tag and sets one dirty bit. executeBindings only clears that bit, since there is nothing
 * to apply. The static inflate and bind methods create instances from the layout resource or from
 * an inflated view after checking its layout tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;

public class TitlebarPerfectPhotoInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to their index in the array that mapBindings returns; the root view
     * takes index 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.add_btn, 1);
        // This id comes from the com.drarorel.android.nlc R class, not from cn.pelrito.memory.R.
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.complete_btn, 2);
    }
    // views
    public final android.widget.TextView addBtn;
    public final android.widget.TextView completeBtn;
    private final android.widget.LinearLayout rootLayout;

    public TitlebarPerfectPhotoInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observable fields to listen to.
        super(bindingComponent, root, 0);
        // Three slots: the root layout at 0 and the two buttons at 1 and 2, as set in the static
        // map.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.addBtn = (android.widget.TextView) bindings[1];
        this.completeBtn = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root carried the layout tag checked by bind; it is cleared once the views are
        // mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit only makes hasPendingBindings report true until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so change notifications never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public static TitlebarPerfectPhotoInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TitlebarPerfectPhotoInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TitlebarPerfectPhotoInfoBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.titlebar_perfect_photo_info, root, attachToRoot, bindingComponent);
    }
    public static TitlebarPerfectPhotoInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TitlebarPerfectPhotoInfoBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.titlebar_perfect_photo_info, null, false), bindingComponent);
    }
    public static TitlebarPerfectPhotoInfoBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TitlebarPerfectPhotoInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout can be bound; any other view throws.
        if (!"layout/titlebar_perfect_photo_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitlebarPerfectPhotoInfoBinding(bindingComponent, view);
    }
}
