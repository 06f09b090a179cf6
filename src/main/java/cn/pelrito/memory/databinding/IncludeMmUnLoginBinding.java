package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.model.UserModel;

/**
 * Binds the button shown to users who are not logged in. Its single dirty bit 0x1 only controls
 * attaching the click listener.
 */
public class IncludeMmUnLoginBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final Button userLoginBtn;
    /**
     * Starts with every bit set. The constructor's invalidateAll() narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final android.view.View.OnClickListener mCallback6;

    public IncludeMmUnLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userLoginBtn = (Button) bindings[1];
        this.userLoginBtn.setTag(null);
        setRootTag(root);
        // Created before invalidateAll() so the listener is never null when the first pass
        // attaches it. The 1 is the source id passed back to _internalCallbackOnClick.
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The one bit this layout uses. Assigning it marks the button for a full refresh.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so nothing outside the setters marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear happen under one lock, so an invalidation arriving during the
            // pass schedules a fresh pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This layout has no variables, so 0x1 is set only by invalidateAll(). The listener is
        // attached on the first pass and not reattached later unless another full invalidation
        // happens.
        if ((dirtyFlags & 0x1L) != 0) {
            this.userLoginBtn.setOnClickListener(mCallback6);
        }
    }

    /**
     * Only one listener exists (source id 1), so sourceId is not checked. Every click goes to
     * UserModel.toLogin(), whichever view raised it.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        UserModel.toLogin();
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param root       An optional view hierarchy to search for components.
     * @param attachToRoot true to attach the new View to the root ViewGroup, or false otherwise.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmUnLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param root       An optional view hierarchy to search for components.
     * @param attachToRoot true to attach the new View to the root ViewGroup, or false otherwise.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmUnLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.<IncludeMmUnLoginBinding>inflate(inflater, R.layout.include_mm_un_login, root, attachToRoot, component);
    }

    // default component helpers
    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmUnLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmUnLoginBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.include_mm_un_login, null, false), component);
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @return A new instance of this class.
     */
    public static IncludeMmUnLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @param component  The DataBindingComponent or null.
     * @return A new instance of this class.
     */
    public static IncludeMmUnLoginBinding bind(View view, DataBindingComponent component) {
        // The view must still carry the layout's own tag. The constructor clears it on the root,
        // so binding the same view twice throws.
        if (!"layout/include_mm_un_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeMmUnLoginBinding(component, view);
    }

}
