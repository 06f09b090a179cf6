/*
 * Binds the list-memory item layout to an object that exposes its cover ImageView, with no data
 * variables feeding the views. The static inflate and bind methods either inflate the layout or
 * take an existing view, check its layout tag and construct the binding. The constructor finds
 * views by slot index, marks everything dirty and requests a rebind. executeBindings then only
 * clears the dirty flags, because nothing is bound.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import cn.pelrito.memory.R;

public class ItemMmListMemoryBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.memory_cover_img, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView memoryCoverImg;

    /**
     * The single bit 0x1 means "refresh everything". The -1L start value keeps hasPendingBindings
     * true until the constructor's invalidateAll call narrows it.
     */
    private long mDirtyFlags = -1L;

    public ItemMmListMemoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 2 slots: the root layout at 0 and the cover image at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag has already served to find it during mapping, so it is cleared
        // before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.memoryCoverImg = (android.widget.ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No variables are bound, so a rebind only resets the flags, which makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemMmListMemoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmListMemoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMmListMemoryBinding)DataBindingUtil.<ItemMmListMemoryBinding>inflate(inflater, R.layout.item_mm_list_memory, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMmListMemoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmListMemoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind so the
        // layout-tag check still runs.
        return bind(inflater.inflate(R.layout.item_mm_list_memory, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMmListMemoryBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmListMemoryBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker string is rejected with a RuntimeException
        // here, instead of failing later on a view cast inside mapBindings.
        if (!"layout/item_mm_list_memory_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmListMemoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
