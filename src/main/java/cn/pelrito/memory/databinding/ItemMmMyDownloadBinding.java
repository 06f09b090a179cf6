/*
 * Binds the download row layout to an object that exposes its image, progress bar, state text and
 * title as fields, with no data variables. Callers update those views directly; the binding's own
 * rebind cycle only tracks and clears a dirty flag. inflate and bind check the layout tag and
 * construct the binding, and the constructor finds each view by slot, marks everything dirty and
 * requests a rebind.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.drarorel.android.nlc.R;

public class ItemMmMyDownloadBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.download_img, 1);
        sViewsWithIds.put(R.id.percent_bar, 2);
        sViewsWithIds.put(R.id.state_tv, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageView downloadImg;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ProgressBar percentBar;
    @NonNull
    public final android.widget.TextView stateTv;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * One bit, 0x1, stands for a full refresh. The -1L start keeps hasPendingBindings true until
     * invalidateAll runs in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemMmMyDownloadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots hold the root and the four views located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.downloadImg = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, since the child views were found by id rather than by
        // binding tag.
        this.mboundView0.setTag(null);
        this.percentBar = (android.widget.ProgressBar) bindings[2];
        this.stateTv = (android.widget.TextView) bindings[3];
        this.titleTv = (android.widget.TextView) bindings[4];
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
        // The binding holds no variables, so the id and value are not stored or checked.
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
            // Nothing is bound, so a rebind only zeroes the flags, which makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemMmMyDownloadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMyDownloadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMmMyDownloadBinding)DataBindingUtil.<ItemMmMyDownloadBinding>inflate(inflater, R.layout.item_mm_my_download, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMmMyDownloadBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMyDownloadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_my_download, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMmMyDownloadBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMmMyDownloadBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's marker string throws a RuntimeException, so
        // views from other layouts are never mapped.
        if (!"layout/item_mm_my_download_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmMyDownloadBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
