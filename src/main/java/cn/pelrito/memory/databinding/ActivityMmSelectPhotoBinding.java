/*
 * Wraps the inflated select-photo layout so its root, title bar and fragment container are
 * reachable as fields without repeated view lookups. Construction runs mapBindings once to collect
 * the views into an array by slot, then copies each slot into a final field. Nothing is bound from
 * data, so the dirty-flag cycle only sets and clears a single bit. The static inflate overloads
 * either hand off to DataBindingUtil or inflate the layout themselves and pass the new view to
 * bind, which checks the root's layout tag before constructing.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmSelectPhotoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Keys are view ids and values are slot indices in the array that mapBindings returns;
        // slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.fragment_container, 2);
    }

    // views
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmSelectPhotoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 the root LinearLayout, 1 the title bar, 2 the fragment container,
        // matching the indices registered in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked on the root, before setRootTag records this
        // binding on it.
        this.mboundView0.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[1];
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
            // With no variables or expressions to apply, a pass only resets the flags so
            // hasPendingBindings turns false.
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
    public static ActivityMmSelectPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmSelectPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityMmSelectPhotoBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_select_photo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmSelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmSelectPhotoBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the view comes back unattached and
        // without layout params from a parent.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_select_photo, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmSelectPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmSelectPhotoBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A null tag also fails this check and throws; because the constructor clears the tag, a
        // second direct bind on the same view throws as well.
        if (!"layout/activity_mm_select_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmSelectPhotoBinding(bindingComponent, view);
    }
}
