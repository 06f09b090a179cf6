/*
 * Holds references to a layout with a WebView and a close image inside a RelativeLayout root. It
 * declares no variables or bound expressions, so the binding machinery only tracks one dirty flag,
 * and callers drive the views directly through the public fields. The static inflate and bind
 * methods create it, and bind rejects a view without this layout's tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelrito.memory.R;

public class MmDialogNoticeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps webview to slot 1 and close_img to slot 2; both are located by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.webview, 1);
        sViewsWithIds.put(R.id.close_img, 2);
    }

    public final ImageView closeImg;
    // views
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final WebView webview;

    // variables
    private long mDirtyFlags = -1;

    public MmDialogNoticeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots, since nothing here is listened to.
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.closeImg = (ImageView) bindings[2];
        this.root = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped views keep theirs.
        this.root.setTag(null);
        this.webview = (WebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Flag 0 is the only dirty bit; executeBindings clears it without writing any
                    // view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots exist, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static MmDialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmDialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MmDialogNoticeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.mm_dialog_notice, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MmDialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmDialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent, then binds the root.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.mm_dialog_notice, null, false), bindingComponent);
    }

    @NonNull
    public static MmDialogNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmDialogNoticeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than this layout's tag throws a RuntimeException that shows the tag found.
        if (!"layout/mm_dialog_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MmDialogNoticeBinding(bindingComponent, view);
    }
}
