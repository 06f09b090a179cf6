/*
 * Binds the photo-picking screen: it inflates or wraps its layout, locates the title bar, refresh
 * layout, photo list and a confirm button, and keeps the button in step with one observable count.
 * setChooseNum registers the ObservableInt under local id 0, so later changes reach onFieldChange,
 * which marks bit 0x1. setChooseNum and invalidateAll each request a rebind. executeBindings then
 * takes and clears the dirty bits under the lock and, when bit 0x1 or 0x2 is set, rewrites the
 * button's label and enabled state from the current count. Every static inflate and bind method
 * ends in the constructor, which maps the views and forces a first full pass.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityMmCreatePhotoProjectBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.photo_list_view, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView photoListView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    private final Button confirmButton;
    @NonNull
    public final CommonTitleBar titleBar;
    // variables
    private ObservableInt mChooseNum;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, leaving only the invalidateAll bit
                // 0x2. The 0x3 masks in executeBindings treat that bit the same as a count change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
            synchronized(this) {
                // True while any bit remains, from construction until executeBindings clears the
                // word.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
    }

    public void setChooseNum(@Nullable ObservableInt ChooseNum) {
        // Registers the holder under local field id 0, which onFieldChange routes to
        // onChangeChooseNum.
        updateRegistration(0, ChooseNum);
        this.mChooseNum = ChooseNum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 5 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public ObservableInt getChooseNum() {
        return mChooseNum;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChooseNum((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChooseNum(ObservableInt ChooseNum, int fieldId) {
        // Only field id 0 counts as a change of the ObservableInt's value. Returning true lets the
        // base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during the
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int chooseNumValue = 0;
        String confirmTextPrefix = null;
        String confirmText = null;
        boolean chooseNumPositive = false;
        boolean chooseNumZero = false;
        ObservableInt chooseNum = mChooseNum;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null holder reads as 0, so the button shows the plain label and is disabled.
            chooseNumValue = chooseNum != null ? chooseNum.get() : 0;
            chooseNumZero = (chooseNumValue) == (0);
            chooseNumPositive = (chooseNumValue) > (0);
            // Picks exactly one of bit 0x8 (count zero) and bit 0x4 (count non-zero) for this
            // pass. Both bits live only in the local copy.
            if ((dirtyFlags & 0x3L) != 0) {
                if (chooseNumZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Example: a count of 3 gives the mm_confirm string followed by "(3)". A count of -2 also
        // lands here and shows "(-2)", but the button stays disabled because -2 is not above 0.
        if ((0x4L & dirtyFlags) != 0) {
                confirmTextPrefix =
                    ((confirmButton.getResources().getString(com.drarorel.android.nlc.R.string.mm_confirm)) + ("("))
                        + (Integer.toString(chooseNumValue));
                confirmText = (confirmTextPrefix) + (")");
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // For a zero count the bare string overrides the prefix, so "(0)" is never shown.
                if (chooseNumZero) {
                    confirmText = confirmButton.getResources().getString(com.drarorel.android.nlc.R.string.mm_confirm);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Label and enabled state are written together, and only when bit 0x1 or 0x2 was set.
            TextViewBindingAdapter.setText(this.confirmButton, confirmText);
            this.confirmButton.setEnabled(chooseNumPositive);
        }
    }
    public ActivityMmCreatePhotoProjectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of local observable ids, matching the single id 0 used by
        // updateRegistration.
        super(bindingComponent, root, 1);
        // Five slots: 0 is the root, 1 the confirm button, and 2 to 4 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (Button) bindings[1];
        this.confirmButton.setTag(null);
        this.photoListView = (RecyclerView) bindings[4];
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        this.titleBar = (CommonTitleBar) bindings[2];
        setRootTag(root);
        // Forces the first pass, so the button starts with the plain label and disabled even if
        // setChooseNum is never called.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id is rejected with false and leaves the binding unchanged.
        if (5 == variableId) {
            setChooseNum((ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @NonNull
    public static ActivityMmCreatePhotoProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCreatePhotoProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding; attachToRoot decides whether
        // the new view is added to root.
        return DataBindingUtil.<ActivityMmCreatePhotoProjectBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_create_photo_project, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmCreatePhotoProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCreatePhotoProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_create_photo_project, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmCreatePhotoProjectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCreatePhotoProjectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout, such as a root inflated from a different
        // layout, fails here with a RuntimeException before any field is read.
        if (!"layout/activity_mm_create_photo_project_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmCreatePhotoProjectBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): chooseNum
        flag 1 (0x2L): invalidateAll
        flag 2 (0x4L): chooseNum.get() != 0, text shows the count
        flag 3 (0x8L): chooseNum.get() == 0, text without count
    flag mapping end*/
}
