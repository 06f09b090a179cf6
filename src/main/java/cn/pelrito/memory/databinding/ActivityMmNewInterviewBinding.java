/*
 * Holds direct references to the views of the activity_mm_new_interview layout: a title bar and
 * seven LinearLayout rows, each paired with a TextView, under a LinearLayout root. The static
 * factories either inflate the layout or wrap a view that is already inflated, and every path ends
 * in the constructor, which looks up each view once through mapBindings using the id-to-index
 * table. No variables or observable fields are bound, so the dirty-flag cycle only records that a
 * rebind was requested and clears that record when the rebind runs.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmNewInterviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 holds the root and has no entry
     * here. The ids come from two different R classes, so both must define their ids for the
     * lookup to find every view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.name_layout, 2);
        sViewsWithIds.put(R.id.name_tv, 3);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.gender_layout, 4);
        sViewsWithIds.put(R.id.gender_tv, 5);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.birthday_layout, 6);
        sViewsWithIds.put(R.id.birthday_tv, 7);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.professional_layout, 8);
        sViewsWithIds.put(R.id.professional_tv, 9);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.birth_place_layout, 10);
        sViewsWithIds.put(R.id.birth_place_tv, 11);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.interview_place_layout, 12);
        sViewsWithIds.put(R.id.interview_place_tv, 13);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.personal_profile_layout, 14);
        sViewsWithIds.put(R.id.personal_profile_tv, 15);
    }
    // views
    public final LinearLayout birthPlaceLayout;
    public final TextView birthPlaceTv;
    public final LinearLayout birthdayLayout;
    public final TextView birthdayTv;
    public final LinearLayout genderLayout;
    public final TextView genderTv;
    public final LinearLayout interviewPlaceLayout;
    public final TextView interviewPlaceTv;
    private final LinearLayout mboundView0;
    public final LinearLayout nameLayout;
    public final TextView nameTv;
    public final LinearLayout personalProfileLayout;
    public final TextView personalProfileTv;
    public final LinearLayout professionalLayout;
    public final TextView professionalTv;
    public final CommonTitleBar titleBar;

    public ActivityMmNewInterviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 is the slot count, 0 through 15, matching the highest index in the table. Each cast
        // below must agree with the view type actually at that slot, or construction fails with a
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.birthPlaceLayout = (LinearLayout) bindings[10];
        this.birthPlaceTv = (TextView) bindings[11];
        this.birthdayLayout = (LinearLayout) bindings[6];
        this.birthdayTv = (TextView) bindings[7];
        this.genderLayout = (LinearLayout) bindings[4];
        this.genderTv = (TextView) bindings[5];
        this.interviewPlaceLayout = (LinearLayout) bindings[12];
        this.interviewPlaceTv = (TextView) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once the reference is held, so the tag string does not
        // stay on the view.
        this.mboundView0.setTag(null);
        this.nameLayout = (LinearLayout) bindings[2];
        this.nameTv = (TextView) bindings[3];
        this.personalProfileLayout = (LinearLayout) bindings[14];
        this.personalProfileTv = (TextView) bindings[15];
        this.professionalLayout = (LinearLayout) bindings[8];
        this.professionalTv = (TextView) bindings[9];
        this.titleBar = (CommonTitleBar) bindings[1];
        setRootTag(root);
        // The field initializer has already set the dirty flags to all ones, and this call
        // overwrites them with 0x1, so the binding starts with one rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag in the mapping below and marks the whole binding as stale.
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

        // This binding has no variables, so it ignores any id and still reports the variable as
        // set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so a field change never triggers a rebind.
        return false;
    }

    /**
     * There are no values to push into the views. The pass only resets the flags, so
     * hasPendingBindings returns false afterwards.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static ActivityMmNewInterviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewInterviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The parent supplies layout params, and attachToRoot decides whether the inflated view is
        // added to it.
        return (ActivityMmNewInterviewBinding)DataBindingUtil.<ActivityMmNewInterviewBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_new_interview, root, attachToRoot, bindingComponent);
    }
    public static ActivityMmNewInterviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewInterviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // below still applies.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_new_interview, null, false), bindingComponent);
    }
    public static ActivityMmNewInterviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewInterviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout must carry the tag layout/activity_mm_new_interview_0. A view
        // from another layout, or one with no tag, fails here with a RuntimeException that names
        // the tag it found.
        if (!"layout/activity_mm_new_interview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmNewInterviewBinding(bindingComponent, view);
    }
}
