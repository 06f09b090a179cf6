/*
 * Binds the photo pager screen: a ViewPager exposed to the caller and two image views. The first
 * image shows a selected state and takes a select handler; the second takes a change handler.
 * isSelected is an ObservableBoolean registered as observed field 0, so set() calls on it flag bit
 * 0x1 again through onFieldChange. The two listeners set bits 0x2 and 0x4, and invalidateAll sets
 * 0x8. executeBindings takes and clears the mask and updates each view property only when its own
 * bit or 0x8 is set.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelrito.memory.R;

public class FragmentMmChoosePhotoVpBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The ViewPager is found by id at slot 3; the two image views at slots 1 and 2 are located
        // without this table.
        sViewsWithIds.put(R.id.photo_vp, 3);
    }

    @Nullable
    private View.OnClickListener mChangeClick;
    /**
     * 0x1 means isSelected changed, 0x2 changeClick, 0x4 selectClick and 0x8 refresh everything;
     * the -1 start marks all work pending.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ObservableBoolean mIsSelected;
    @Nullable
    private View.OnClickListener mSelectClick;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    public final ViewPager photoVp;

    public FragmentMmChoosePhotoVpBinding(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // Reserves one observed field slot, held by isSelected as local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
            sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.photoVp = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // 17: isSelected, 2: changeClick, 31: selectClick
        if (17 == variableId) {
            setIsSelected((ObservableBoolean) variable);
        } else if (2 == variableId) {
            setChangeClick((View.OnClickListener) variable);
        } else if (31 == variableId) {
            setSelectClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsSelected(@Nullable ObservableBoolean isSelected) {
        // Swaps the change listener from the old observable to the new one, or removes it on null,
        // so only the current observable can mark the binding dirty.
        updateRegistration(0, isSelected);
        this.mIsSelected = isSelected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsSelected() {
        return mIsSelected;
    }

    /**
     * Flags only 0x2, so the next pass resets only the second image's listener.
     */
    public void setChangeClick(@Nullable View.OnClickListener changeClick) {
        this.mChangeClick = changeClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getChangeClick() {
        return mChangeClick;
    }

    /**
     * Flags only 0x4, so the next pass resets the first image's listener but not its selected
     * state.
     */
    public void setSelectClick(@Nullable View.OnClickListener selectClick) {
        this.mSelectClick = selectClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getSelectClick() {
        return mSelectClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the slot isSelected was registered under in setIsSelected.
                return onChangeIsSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsSelected(ObservableBoolean isSelected, int fieldId) {
        // field id 0: the whole observable changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind; other field ids return false
            // and change nothing.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Stays false when isSelected is null, so a null observable clears the selected state.
        boolean isSelectedBoolean = false;
        android.databinding.ObservableBoolean isSelected = null;
        android.view.View.OnClickListener changeClick = null;
        android.view.View.OnClickListener selectClick = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        isSelected = mIsSelected;
        changeClick = mChangeClick;
        selectClick = mSelectClick;

        // 0x9 is the isSelected bit 0x1 plus the refresh bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            if (isSelected != null) {
                isSelectedBoolean = isSelected.get();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Example: isSelected.set(true) flags 0x1; 0x1 & 0x9 is nonzero, so the first image
            // becomes selected, while 0x1 & 0xc and 0x1 & 0xa are zero, so neither listener is
            // touched.
            this.mboundView1.setSelected(isSelectedBoolean);
        }
        // 0xc is the selectClick bit 0x4 plus the refresh bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setOnClickListener(selectClick);
        }
        // 0xa is the changeClick bit 0x2 plus the refresh bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView2.setOnClickListener(changeClick);
        }
    }

    @NonNull
    public static FragmentMmChoosePhotoVpBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static FragmentMmChoosePhotoVpBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMmChoosePhotoVpBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_choose_photo_vp, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmChoosePhotoVpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmChoosePhotoVpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, which checks the root tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_choose_photo_vp, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmChoosePhotoVpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmChoosePhotoVpBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view makes bind throw.
        if (!"layout/fragment_mm_choose_photo_vp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmChoosePhotoVpBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): changeClick
        flag 2 (0x4L): selectClick
        flag 3 (0x8L): null
    flag mapping end*/
}
