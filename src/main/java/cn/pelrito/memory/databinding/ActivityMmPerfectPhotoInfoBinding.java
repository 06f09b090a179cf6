/*
 * Binds a PhotoInfoVariable's three observable strings (title, photoDesc, tagText) onto the
 * photo-info screen's title bar and four text views, and exposes the screen's other views as
 * public fields. Three events each OR a bit into mDirtyFlags and request a rebind: setting the
 * variable, a change in any registered ObservableField, or invalidateAll. executeBindings then
 * takes and clears those bits and refreshes only the view groups whose mask they hit. Each of the
 * two lower strings also sets one view's gravity and another view's visibility, depending on
 * whether the string is empty. Instances come from inflate or bind, which check the root's layout
 * tag first.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.PhotoInfoVariable;
import cn.pelrito.memory.main.widget.ScrollerViewPager;
import cn.pelrito.memory.main.widget.indicator.WaterIndicator;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmPerfectPhotoInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views that carry no binding expression to their slots in the array
     * mapBindings fills: slots 6 to 10. Slot 0 holds the root and slots 1 to 5 hold the bound
     * views.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout contentLayout;
    public final View line;
    public final ScrollerViewPager photoVp;
    public final WaterIndicator springIndicator;
    public final LinearLayout tagLayout;
    public final CommonTitleBar titleBar;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    // variables
    private PhotoInfoVariable mInfo;
    // status
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo_vp, 6);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.tag_layout, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.content_layout, 9);
        sViewsWithIds.put(R.id.spring_indicator, 10);
    }

    public ActivityMmPerfectPhotoInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable field slots, 0 to 2, that updateRegistration and
        // onFieldChange use for title, photoDesc and tagText.
        super(bindingComponent, root, 3);
        // Allocates 11 slots, indices 0 to 10, so the highest index in sViewsWithIds fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) bindings[9];
        this.line = (View) bindings[8];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each bound view's tag is reset to null once it has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.photoVp = (ScrollerViewPager) bindings[6];
        this.springIndicator = (WaterIndicator) bindings[10];
        this.tagLayout = (LinearLayout) bindings[7];
        this.titleBar = (CommonTitleBar) bindings[1];
        this.titleBar.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views reflect the current variable, which is still null
        // at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits rather than ORing into them. 0x10 lies inside every mask
            // executeBindings tests (0x19, 0x1a, 0x1c), so every view group is refreshed.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit waits for executeBindings, which resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 15 is routed to setInfo. Any other id leaves state untouched and
        // returns false, so the caller knows it was not handled.
        if (15 == variableId) {
            setInfo((PhotoInfoVariable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference first, then sets 0x8, which every mask includes, so all three groups
     * re-read the new object's fields and re-register their listeners. A null value is accepted
     * and leaves every text null.
     */
    public void setInfo(PhotoInfoVariable Info) {
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public PhotoInfoVariable getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is title, 1 is photoDesc and 2
        // is tagText. Any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeInfoTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeInfoPhotoDesc((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeInfoTagText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInfoTitle(ObservableField<String> InfoTitle, int fieldId) {
        // Only fieldId 0, the whole-field change an ObservableField reports, marks the title bit.
        // Other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInfoPhotoDesc(ObservableField<String> InfoPhotoDesc, int fieldId) {
        // Same rule as for title, marking bit 0x2 so only the description group is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInfoTagText(ObservableField<String> InfoTagText, int fieldId) {
        // Same rule again, marking bit 0x4 for the tag-text group.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String infoTitle = null;
        String infoPhotoDesc = null;
        int infoPhotoDescViewVISIBLEInfoPhotoDescViewGONE = 0;
        int gravity = 0;
        boolean infoTagTextEmpty = false;
        boolean infoPhotoDescEmpty = false;
        String infoTagText = null;
        // Reads mInfo once so the whole pass works on one object, even if setInfo runs meanwhile.
        PhotoInfoVariable info = mInfo;
        int infoTagTextEmptyViewVISIBLEInfoTagTextEmptyViewGONE = 0;
        int infoPhotoDescEmptyGravity1InfoPhotoDescEmptyGravity00 = 0;
        ObservableField<String> infoTitle1 = null;
        ObservableField<String> infoPhotoDesc1 = null;
        ObservableField<String> infoTagText1 = null;

        // Takes and clears the pending bits under the lock. A change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bits are 0x1 title, 0x2 photoDesc and 0x4 tagText changed inside the variable, 0x8
        // variable replaced, and 0x10 full invalidation. 0x1f is their union, so with none of them
        // set the pass changes no view.
        if (!((dirtyFlags & 0x1fL) == 0)) {

            if (!((dirtyFlags & 0x19L) == 0)) {

                // read Info.title
                infoTitle1 = (info != null) ? info.title : null;
                // Registering slot 0 on the current field, or on null, moves the change listener
                // to whatever object info now holds.
                updateRegistration(0, infoTitle1);


                if (infoTitle1 != null) {
                    // read Info.title.get()
                    infoTitle = infoTitle1.get();
                }
            }

            if (!((dirtyFlags & 0x1aL) == 0)) {

                // read Info.photoDesc
                infoPhotoDesc1 = (info != null) ? info.photoDesc : null;
                updateRegistration(1, infoPhotoDesc1);


                if (infoPhotoDesc1 != null) {
                    // read Info.photoDesc.get()
                    infoPhotoDesc = infoPhotoDesc1.get();
                }


                // read android.text.TextUtils.isEmpty(Info.photoDesc.get())
                infoPhotoDescEmpty = android.text.TextUtils.isEmpty(infoPhotoDesc);
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (infoPhotoDescEmpty) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }


                // read android.text.TextUtils.isEmpty(Info.photoDesc.get()) ? 8 : 0
                infoPhotoDescViewVISIBLEInfoPhotoDescViewGONE = ((infoPhotoDescEmpty) ? (8) : (0));
                // read android.text.TextUtils.isEmpty(Info.photoDesc.get()) ? 17 : 19
                infoPhotoDescEmptyGravity1InfoPhotoDescEmptyGravity00 = ((infoPhotoDescEmpty) ? (17) : (19));
            }

            if (!((dirtyFlags & 0x1cL) == 0)) {

                // read Info.tagText
                infoTagText1 = (info != null) ? info.tagText : null;
                updateRegistration(2, infoTagText1);


                if (infoTagText1 != null) {
                    // read Info.tagText.get()
                    infoTagText = infoTagText1.get();
                }


                // read android.text.TextUtils.isEmpty(Info.tagText.get())
                infoTagTextEmpty = android.text.TextUtils.isEmpty(infoTagText);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (infoTagTextEmpty) {
                        dirtyFlags |= 64L;
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 32L;
                        dirtyFlags |= 0x800L;
                    }
                }


                // read android.text.TextUtils.isEmpty(Info.tagText.get()) ? 8 : 0
                infoTagTextEmptyViewVISIBLEInfoTagTextEmptyViewGONE = ((infoTagTextEmpty) ? (8) : (0));
                // read android.text.TextUtils.isEmpty(Info.tagText.get()) ? 17 : 19
                gravity = ((infoTagTextEmpty) ? (17) : (19));
            }
        }
        // Tag-text group. mboundView2 shows the text with gravity 17 when it is empty and 19
        // otherwise. mboundView3 is GONE (8) when the text is empty and VISIBLE (0) otherwise. A
        // null info, field or value counts as empty.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView2.setGravity(gravity);
            TextViewBindingAdapter.setText(this.mboundView2, infoTagText);
            this.mboundView3.setVisibility(infoTagTextEmptyViewVISIBLEInfoTagTextEmptyViewGONE);
        }
        // Mirrors the tag group. A photoDesc of "" gives mboundView4 gravity 17 and hides
        // mboundView5. A non-empty value such as "sunset" gives gravity 19 and shows it.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView4.setGravity(infoPhotoDescEmptyGravity1InfoPhotoDescEmptyGravity00);
            TextViewBindingAdapter.setText(this.mboundView4, infoPhotoDesc);
            this.mboundView5.setVisibility(infoPhotoDescViewVISIBLEInfoPhotoDescViewGONE);
        }
        // Runs when bit 0x1, 0x8 or 0x10 is set. A null title is passed straight to setCenterText.
        if ((dirtyFlags & 0x19L) != 0) {

            this.titleBar.setCenterText(infoTitle);
        }
    }

    /**
     * Delegates to the four-argument overload with the default DataBindingComponent.
     */
    public static ActivityMmPerfectPhotoInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPerfectPhotoInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for its root; attachToRoot
        // has the usual LayoutInflater meaning.
        return (ActivityMmPerfectPhotoInfoBinding) DataBindingUtil.<ActivityMmPerfectPhotoInfoBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_perfect_photo_info, root, attachToRoot, bindingComponent);
    }

    public static ActivityMmPerfectPhotoInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPerfectPhotoInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_perfect_photo_info, null, false), bindingComponent);
    }

    public static ActivityMmPerfectPhotoInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMmPerfectPhotoInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or one with no tag,
        // throws RuntimeException before any slot is cast.
        if (!"layout/activity_mm_perfect_photo_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmPerfectPhotoInfoBinding(bindingComponent, view);
    }
}
