/*
 * Binds the photo-grid chooser screen: one button whose label and click handler follow two
 * variables, plus a RecyclerView exposed to the caller. The hasChooseAll ObservableBoolean is
 * registered as observed field 0, so changing its value sets bit 0x1 again through onFieldChange,
 * without calling the setter. executeBindings takes and clears the dirty mask and picks the label
 * from the boolean. It applies the text and the listener only when their bits, or the full-refresh
 * bit 0x4, are set.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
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

public class FragmentMmChoosePhotoGridBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the RecyclerView is found by id; the root and the button sit at slots 0 and 1.
        sViewsWithIds.put(R.id.photos_rv, 2);
    }

    @Nullable
    private View.OnClickListener mChooseAllClick;
    /**
     * 0x1 means hasChooseAll changed, 0x2 means chooseAllClick changed and 0x4 means refresh
     * everything; the -1 start reads as all pending until invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ObservableBoolean mHasChooseAll;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final Button mboundView1;
    @NonNull
    public final RecyclerView photosRv;

    public FragmentMmChoosePhotoGridBinding(@Nullable DataBindingComponent bindingComponent,
                                            @NonNull View root) {
        // Reserves one observable field slot, which hasChooseAll uses as local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3,
            sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        this.photosRv = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // 11: hasChooseAll, 4: chooseAllClick
        if (11 == variableId) {
            setHasChooseAll((ObservableBoolean) variable);
        } else if (4 == variableId) {
            setChooseAllClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHasChooseAll(@Nullable ObservableBoolean hasChooseAll) {
        // Moves the change listener from the previous observable to this one, or drops it on null,
        // so later set() calls on it reach onChangeHasChooseAll.
        updateRegistration(0, hasChooseAll);
        this.mHasChooseAll = hasChooseAll;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs anyone observing this binding that variable 11 changed, then schedules the
        // rebind.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getHasChooseAll() {
        return mHasChooseAll;
    }

    /**
     * Flags only 0x2, so the next pass rebinds the click listener and leaves the label untouched.
     */
    public void setChooseAllClick(@Nullable View.OnClickListener chooseAllClick) {
        this.mChooseAllClick = chooseAllClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getChooseAllClick() {
        return mChooseAllClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the slot hasChooseAll was registered under in setHasChooseAll.
                return onChangeHasChooseAll((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHasChooseAll(ObservableBoolean hasChooseAll, int fieldId) {
        // field id 0: the whole observable changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that a rebind is needed; any other field id is
            // ignored and returns false.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean hasChooseAllGetTrue = false;
        java.lang.String chooseAllText = null;
        android.view.View.OnClickListener chooseAllClick = null;
        android.databinding.ObservableBoolean hasChooseAll = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        hasChooseAll = mHasChooseAll;
        chooseAllClick = mChooseAllClick;

        // The label is recomputed when 0x1 or 0x4 is set (mask 0x5): a new observable, a flipped
        // value, or a full refresh.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null observable leaves the value false, so the label falls back to mm_choose_all.
            if (hasChooseAll != null) {
                hasChooseAllGetTrue = hasChooseAll.get();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasChooseAllGetTrue) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: a value of true gives mm_cancel_choose_all; after set(false), onFieldChange
            // flags 0x1 and the next pass switches the label back to mm_choose_all.
            chooseAllText = this.mboundView1.getResources().getString(hasChooseAllGetTrue ? R.string.mm_cancel_choose_all : R.string.mm_choose_all);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, chooseAllText);
        }
        // 0x6 is the click bit 0x2 plus the refresh bit 0x4; a change to the label alone (0x1)
        // skips this block.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setOnClickListener(chooseAllClick);
        }
    }

    @NonNull
    public static FragmentMmChoosePhotoGridBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static FragmentMmChoosePhotoGridBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMmChoosePhotoGridBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_choose_photo_grid, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmChoosePhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmChoosePhotoGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root to bind for the tag check.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_choose_photo_grid, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmChoosePhotoGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmChoosePhotoGridBinding bind(@NonNull View view,
                                                        @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that is not a root inflated from this layout.
        if (!"layout/fragment_mm_choose_photo_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmChoosePhotoGridBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): hasChooseAll
        flag 1 (0x2L): chooseAllClick
        flag 2 (0x4L): null
        flag 3 (0x8L): hasChooseAll.get() ? @string/mm_cancel_choose_all : @string/mm_choose_all
        flag 4 (0x10L): hasChooseAll.get() ? @string/mm_cancel_choose_all : @string/mm_choose_all
    flag mapping end*/
}
