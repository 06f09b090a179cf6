/*
 * Binds the user-protocol screen's views and shows or hides one inner LinearLayout according to a
 * nullable Boolean, needAgree. setNeedAgree stores the value, marks bit 0x1 and requests a rebind;
 * invalidateAll marks bit 0x2. executeBindings takes both bits and, if either is set, unboxes the
 * value and applies VISIBLE or GONE to that layout. The title bar and about text view are only
 * exposed as fields and never bound. The static inflate and bind methods build instances, and bind
 * throws if the root view's tag is not this layout's.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmUserProtocolBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 and 3 are set here; slot 0 is the root, and slot 1, the inner LinearLayout, has
        // no id entry and is found by its binding tag.
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.about_tv, 3);
    }

    // views
    @NonNull
    public final TextView aboutTv;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final CommonTitleBar titleBar;
    // variables
    @Nullable
    private Boolean mNeedAgree;

    /**
     * Bit 0x1 means needAgree was set and 0x2 a full invalidate; -1L marks everything pending
     * until the constructor resets it.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmUserProtocolBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.aboutTv = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        // The inner layout's binding tag is cleared once it has been mapped, as is the root's just
        // above.
        this.mboundView1.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask tested in executeBindings, so a full invalidate
            // reapplies the visibility.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the id for needAgree; any other id returns false and leaves state unchanged.
        if (21 == variableId) {
            setNeedAgree((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No listener is attached to the value, so the shown state only changes when this setter, or
     * setVariable with id 21, is called again.
     */
    public void setNeedAgree(@Nullable Boolean NeedAgree) {
        this.mNeedAgree = NeedAgree;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under the same id 21 that setVariable accepts.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Nullable
    public Boolean getNeedAgree() {
        return mNeedAgree;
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
            // Snapshot and reset under the lock, so a setter call during the pass marks a fresh
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        int needAgreeViewVISIBLEViewGONE = 0;
        java.lang.Boolean needAgree = mNeedAgree;
        boolean needAgreeSafeUnboxNeedAgree = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // read safeUnbox(needAgree)
            needAgreeSafeUnboxNeedAgree = ViewDataBinding.safeUnbox(needAgree);
            if ((dirtyFlags & 0x3L) != 0) {
                if (needAgreeSafeUnboxNeedAgree) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read safeUnbox(needAgree) ? View.VISIBLE : View.GONE
            needAgreeViewVISIBLEViewGONE = (needAgreeSafeUnboxNeedAgree) ? View.VISIBLE : View.GONE;
        }
        // Example: needAgree true gives VISIBLE; false or null gives GONE. Only the inner layout
        // is toggled.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setVisibility(needAgreeViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static ActivityMmUserProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmUserProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityMmUserProtocolBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_user_protocol, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmUserProtocolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmUserProtocolBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked and wrapped by bind.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_user_protocol, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmUserProtocolBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmUserProtocolBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A null or different tag throws; the constructor clears the tag, so a second direct bind
        // on the same view fails as well.
        if (!"layout/activity_mm_user_protocol_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmUserProtocolBinding(bindingComponent, view);
    }
}
