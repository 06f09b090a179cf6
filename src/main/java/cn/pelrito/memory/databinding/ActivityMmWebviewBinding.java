/*
 * Holds direct references to the web-view screen's root layout, title bar and WebView after a
 * single mapBindings pass in the constructor. No variables or observed fields are bound, so the
 * dirty flag only records whether the initial pass has run: invalidateAll sets it,
 * hasPendingBindings reports it and executeBindings clears it. Instances come from the static
 * inflate overloads, which either delegate to DataBindingUtil or inflate the layout and call bind;
 * bind refuses any view whose root tag does not name this layout.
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
import android.widget.LinearLayout;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmWebviewBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the two view ids to slots 1 and 2; with the root in slot 0, mapBindings is sized
        // for 3.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.webview, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final WebView webview;

    /**
     * Every bit set at first, so pending work is reported until the constructor's invalidateAll
     * sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmWebviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared after the check in bind; setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[1];
        this.webview = (WebView) bindings[2];
        setRootTag(root);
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
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so a pass only clears the flag and hasPendingBindings
            // becomes false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ActivityMmWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityMmWebviewBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_webview, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmWebviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then relies on bind to verify the root tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_webview, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmWebviewBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A null or different tag throws; since the constructor clears the tag, binding the same
        // view directly a second time throws too.
        if (!"layout/activity_mm_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmWebviewBinding(bindingComponent, view);
    }
}
