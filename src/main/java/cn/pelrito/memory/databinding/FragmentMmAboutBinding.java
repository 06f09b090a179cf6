/*
 * Binds the about screen: the constructor maps 13 views, four text rows share one click listener,
 * and the version line is filled in from the running app. setOnClick, or setVariable with id 22,
 * stores the listener, sets dirty bit 0x1 and schedules a rebind. invalidateAll sets the
 * full-refresh bit 0x2. executeBindings reads and clears the mask, then applies only the blocks
 * whose bits are set.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;

import com.calvemex.library.utils.AppUtils;
import com.calvemex.library.utils.SystemUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class FragmentMmAboutBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 6 to 12 hold views reached by id; slots 1 to 5, the views bound in
        // executeBindings, are located by mapBindings without this table.
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.logo_img, 7);
        sViewsWithIds.put(R.id.line2, 8);
        sViewsWithIds.put(R.id.line3, 9);
        sViewsWithIds.put(R.id.line4, 10);
        sViewsWithIds.put(R.id.line5, 11);
        sViewsWithIds.put(R.id.about_contact_tv, 12);
    }

    @NonNull
    public final TextView aboutContactTv;
    @NonNull
    public final TextView aboutMemoryTv;
    @NonNull
    public final TextView appNameVersionTv;
    @NonNull
    public final View line2;
    @NonNull
    public final View line3;
    @NonNull
    public final View line4;
    @NonNull
    public final View line5;
    @NonNull
    public final ImageView logoImg;
    /**
     * Bit 0x1 means onClick changed and 0x2 means refresh everything; the -1 start marks all work
     * pending until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * One listener shared by four rows; setting null clears all four listeners on the next pass.
     */
    @Nullable
    private View.OnClickListener mOnClick;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView questionTv;
    @NonNull
    public final TextView scoreTv;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final TextView useProtocolTv;

    public FragmentMmAboutBinding(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        super(bindingComponent, root, 0);
        // 13 slots: the root at 0, the bound rows at 1 to 5, and the id'd views at 6 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13,
            sIncludes, sViewsWithIds);
        this.aboutContactTv = (TextView) bindings[12];
        this.aboutMemoryTv = (TextView) bindings[5];
        // Clears the tag mapBindings used to locate this view, so the app may set its own tag.
        this.aboutMemoryTv.setTag(null);
        this.appNameVersionTv = (TextView) bindings[1];
        this.appNameVersionTv.setTag(null);
        this.line2 = (View) bindings[8];
        this.line3 = (View) bindings[9];
        this.line4 = (View) bindings[10];
        this.line5 = (View) bindings[11];
        this.logoImg = (ImageView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.questionTv = (TextView) bindings[4];
        this.questionTv.setTag(null);
        this.scoreTv = (TextView) bindings[2];
        this.scoreTv.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[6];
        this.useProtocolTv = (TextView) bindings[3];
        this.useProtocolTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the refresh bit is set, and both masks in executeBindings (0x3 and 0x2) include
            // it, so every block runs on the next pass.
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
        // 22: onClick
        if (22 == variableId) {
            // A value of any other type fails this cast with a ClassCastException.
            setOnClick((View.OnClickListener) variable);
        } else {
            // An unknown id returns false, telling the caller that no variable took the value.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener before flagging, so the scheduled executeBindings reads the new value;
     * notifyPropertyChanged(22) informs anyone observing this binding.
     */
    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    /**
     * No fields are observed (the constructor passes 0), so no change notice ever marks this
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field after the lock is released; a later setOnClick sets the bit again and
        // triggers another pass.
        View.OnClickListener onClick = mOnClick;

        // Example: after setOnClick alone the mask is 0x1; 0x1 & 0x3 is nonzero, so all four
        // listeners are reset, while 0x1 & 0x2 is zero, so the version text is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.aboutMemoryTv.setOnClickListener(onClick);
            this.questionTv.setOnClickListener(onClick);
            this.scoreTv.setOnClickListener(onClick);
            this.useProtocolTv.setOnClickListener(onClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Formats the app version name into the mm_app_name_version string; this runs only on
            // a full refresh, so the version is read once per invalidateAll.
            TextViewBindingAdapter.setText(this.appNameVersionTv, this.appNameVersionTv.getResources().getString(R.string.mm_app_name_version, SystemUtils.getAppVersionName(AppUtils.getApplication())));
        }
    }

    @NonNull
    public static FragmentMmAboutBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static FragmentMmAboutBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMmAboutBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_about, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, which checks the root tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_about, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmAboutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's root tag, for example a root inflated
        // from a different layout.
        if (!"layout/fragment_mm_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmAboutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
