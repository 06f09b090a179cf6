/*
 * Binds the create-interview-project activity layout and drives its confirm button from an
 * observable chosen count. setChooseNum, or setVariable with id 5, registers the ObservableInt as
 * local field 0. Both replacing it and any later change to its value then set dirty bit 0x1 and
 * request a rebind. executeBindings reads the count, treating a missing observable as 0. It shows
 * the plain confirm string for 0, or that string with the count in brackets otherwise, and enables
 * the button only for counts above 0.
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

public class ActivityMmCreateInterviewProjectBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_bar, 2);
        viewsWithIds.put(R.id.refreshLayout, 3);
        viewsWithIds.put(R.id.interview_list_view, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final Button confirmButton;
    @NonNull
    public final RecyclerView interviewListView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final CommonTitleBar titleBar;
    /**
     * The chosen count; executeBindings reads null as 0.
     */
    @Nullable
    private ObservableInt mChooseNum;

    private long mDirtyFlags = -1L;

    public ActivityMmCreateInterviewProjectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observable local fields, matching the single slot 0 used in
        // updateRegistration.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.interviewListView = (RecyclerView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (Button) bindings[1];
        // The confirm button carries a binding tag because its text and enabled state come from
        // expressions; the tag is cleared once the button is captured.
        this.confirmButton.setTag(null);
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        this.titleBar = (CommonTitleBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies within the 0x3 mask, so the first pass computes the button state even
            // if no count was ever set. With no count, the button is left disabled with the plain
            // confirm text.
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
        if (5 == variableId) {
            setChooseNum((ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChooseNum(@Nullable ObservableInt ChooseNum) {
        // Moves the change listener from any previous observable to the new one, so changes to the
        // old ObservableInt no longer mark this binding dirty.
        updateRegistration(0, ChooseNum);
        this.mChooseNum = ChooseNum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public ObservableInt getChooseNum() {
        return mChooseNum;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered; other ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeChooseNum((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChooseNum(ObservableInt ChooseNum, int fieldId) {
        // fieldId 0 is the id an ObservableInt reports when its value is set. Returning true tells
        // the base class to schedule a rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used for a null observable: the count stays 0, which later selects
        // the plain text and a disabled button.
        int chooseNumInt0 = 0;
        boolean chooseNumIntEq0 = false;
        ObservableInt chooseNum = mChooseNum;
        String chooseNumBtnTextString = null;
        String confirmCountText = null;
        boolean chooseNumIntGt0 = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (chooseNum != null) {
                    chooseNumInt0 = chooseNum.get();
                }
                chooseNumIntEq0 = (chooseNumInt0) == (0);
                chooseNumIntGt0 = (chooseNumInt0) > (0);
            // Bits 0x4 and 0x8 are set only in the local copy. They record which branch of the
            // choice below is needed, so the bracketed text is built only when it will be shown.
            if((dirtyFlags & 0x3L) != 0) {
                if(chooseNumIntEq0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Reached only when the count is not 0. A negative count such as -2 also takes this branch
        // and shows -2 in brackets, but the button is then disabled below.
        if ((dirtyFlags & 0x4L) != 0) {
                // button text with the chosen count, e.g. "confirm(3)"
                String confirmWithCount = confirmButton.getResources().getString(com.drarorel.android.nlc.R.string.mm_confirm)
                    + "(" + chooseNumInt0;
                confirmCountText = confirmWithCount + ")";
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Count 0 selects the plain string, so the text never shows (0).
                chooseNumBtnTextString = ((chooseNumIntEq0) ? (confirmButton.getResources().getString(com.drarorel.android.nlc.R.string.mm_confirm)) : (confirmCountText));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, chooseNumBtnTextString);
            // Enabled only for counts above 0, so a count of 0 or a null observable disables the
            // button.
            this.confirmButton.setEnabled(chooseNumIntGt0);
        }
    }
    @NonNull
    public static ActivityMmCreateInterviewProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCreateInterviewProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmCreateInterviewProjectBinding)DataBindingUtil.<ActivityMmCreateInterviewProjectBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_create_interview_project, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmCreateInterviewProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCreateInterviewProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through the same tag check as bind.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_create_interview_project, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmCreateInterviewProjectBinding bind(@NonNull View view){
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCreateInterviewProjectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check stops a view from another layout before the constructor casts its
        // children.
        if (!"layout/activity_mm_create_interview_project_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmCreateInterviewProjectBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): chooseNum
        flag 1 (0x2L): null
        flag 2 (0x4L): chooseNum.get() == 0 is false
        flag 3 (0x8L): chooseNum.get() == 0 is true
    flag mapping end*/
}
