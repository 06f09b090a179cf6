/*
 * Binds the fragment_mm_home_hot layout to a HotTalkVariable and keeps three views in step with
 * its observable fields. The CirculatoryViewPager's visibility follows hotAdVisible and its ad
 * data follows the hotAds list, while the hot-talk RecyclerView's visibility follows
 * hotTalksVisible. Replacing the variable with setHotTalk, or a change in any of the three
 * observables, sets a bit of its own in mDirtyFlags. executeBindings then re-reads and
 * re-registers only the fields whose bit, the variable bit or the invalidation bit is set. The
 * other views are exposed for the fragment without being bound.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.view.variable.HotTalkVariable;
import cn.pelrito.memory.main.widget.CirculatoryViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMmHomeHotBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 8 are id-mapped, and slots 0 to 2 are the tagged root, pager and list. The ids in
     * this table come from both R classes.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CirculatoryViewPager circulatorVp;
    public final TextView continueInterviewTv;
    public final RecyclerView hotTalkListView;
    public final View markView;
    public final ImageView newAddImg;
    public final TextView newInterviewTv;
    public final TextView picUploadTv;
    public final SmartRefreshLayout refreshLayout;
    private final RelativeLayout mboundView0;
    /**
     * Holds layout variable 13, which may be null; in that case every read below falls back to
     * null or 0.
     */
    private HotTalkVariable mHotTalk;
    /**
     * Bits: 0x1 is hotAdVisible, 0x2 hotAds, 0x4 hotTalksVisible, 0x8 hotTalk replaced, and 0x10
     * full invalidation.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.mark_view, 4);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_add_img, 5);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.pic_upload_tv, 6);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.continue_interview_tv, 7);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_interview_tv, 8);
    }

    public FragmentMmHomeHotBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed fields, at local ids 0 to 2 in both updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // Nine slots: three tagged views plus the six entries of sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.circulatorVp = (CirculatoryViewPager) bindings[1];
        this.circulatorVp.setTag(null);
        this.continueInterviewTv = (TextView) bindings[7];
        this.hotTalkListView = (RecyclerView) bindings[2];
        this.hotTalkListView.setTag(null);
        this.markView = (View) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newAddImg = (ImageView) bindings[5];
        this.newInterviewTv = (TextView) bindings[8];
        this.picUploadTv = (TextView) bindings[6];
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 belongs to every mask used in executeBindings, so a full invalidation
            // recomputes all three bindings.
            mDirtyFlags = 0x10L;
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
        // 13 is the hotTalk variable id; any other id returns false and leaves the binding
        // unchanged.
        if (13 == variableId) {
            setHotTalk((HotTalkVariable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setHotTalk(@Nullable HotTalkVariable HotTalk) {
        this.mHotTalk = HotTalk;
        synchronized (this) {
            // 0x8 is also in every mask, because a new variable means every field must be re-read
            // and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public HotTalkVariable getHotTalk() {
        return mHotTalk;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids must match the updateRegistration calls: 0 is hotAdVisible, 1 is hotAds
        // and 2 is hotTalksVisible.
        switch (localFieldId) {
        case 0 :
            return onChangeHotTalkHotAdVisible((android.databinding.ObservableInt) object, fieldId);
        case 1 :
            return onChangeHotTalkHotAds((android.databinding.ObservableList<Talk>) object, fieldId);
        case 2 :
            return onChangeHotTalkHotTalksVisible((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHotTalkHotAdVisible(android.databinding.ObservableInt HotTalkHotAdVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHotTalkHotAds(android.databinding.ObservableList<Talk> HotTalkHotAds, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the bit; any other id returns false and causes no rebind.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHotTalkHotTalksVisible(android.databinding.ObservableInt HotTalkHotTalksVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a change that lands mid-pass queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            HotTalkVariable hotTalk = mHotTalk;
            ObservableInt hotTalkHotAdVisible = null;
            ObservableList<Talk> hotTalkHotAds = null;
            ObservableInt hotTalkHotTalksVisible = null;
            // Defaults of 0 equal View.VISIBLE, so with no variable or a null field both views
            // stay visible.
            int hotTalkHotTalksVisibleHotTalksVisibilityRvHotTalkHotTalksVisibleGet = 0;
            int hotTalkHotAdVisibleGet = 0;

        // 0x1f is the union of the three per-field masks below.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = 0x10 | 0x8 | 0x1, meaning full invalidation, a new variable or a hotAdVisible
            // change.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (hotTalk != null) {
                        // read hotTalk.hotAdVisible
                        hotTalkHotAdVisible = hotTalk.hotAdVisible;
                    }
                    // Re-registering moves the listener to the current object and drops the old
                    // one; a null argument only unregisters.
                    updateRegistration(0, hotTalkHotAdVisible);

                if (hotTalkHotAdVisible != null) {
                    // read hotTalk.hotAdVisible.get()
                    hotTalkHotAdVisibleGet = hotTalkHotAdVisible.get();
                }
            }
            // 0x1a = 0x10 | 0x8 | 0x2, so the list is re-read for an invalidation, a new variable
            // or a list change.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (hotTalk != null) {
                        // read hotTalk.hotAds
                        hotTalkHotAds = hotTalk.hotAds;
                    }
                    updateRegistration(1, hotTalkHotAds);
            }
            // 0x1c = 0x10 | 0x8 | 0x4, the same pattern for hotTalksVisible.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (hotTalk != null) {
                        // read hotTalk.hotTalksVisible
                        hotTalkHotTalksVisible = hotTalk.hotTalksVisible;
                    }
                    updateRegistration(2, hotTalkHotTalksVisible);

                if (hotTalkHotTalksVisible != null) {
                    // read hotTalk.hotTalksVisible.get()
                    hotTalkHotTalksVisibleHotTalksVisibilityRvHotTalkHotTalksVisibleGet = hotTalkHotTalksVisible.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The raw int goes straight to setVisibility, so hotAdVisible is expected to hold a
            // View visibility constant.
            this.circulatorVp.setVisibility(hotTalkHotAdVisibleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: adding an item to hotAds sets only 0x2. Since 0x2 & 0x19 and 0x2 & 0x1c are
            // both 0, only this call runs, with the current list, which may be null.
            this.circulatorVp.setRegionAdData(hotTalkHotAds);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Like the pager's, the list's visibility takes the int from hotTalksVisible as is.
            this.hotTalkListView.setVisibility(hotTalkHotTalksVisibleHotTalksVisibilityRvHotTalkHotTalksVisibleGet);
        }
    }

    @NonNull
    public static FragmentMmHomeHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMmHomeHotBinding) DataBindingUtil.<FragmentMmHomeHotBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_home_hot, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMmHomeHotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent; bind checks the root tag before the constructor runs.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_home_hot, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMmHomeHotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMmHomeHotBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag is rejected, and the message includes the
        // tag that was found.
        if (!"layout/fragment_mm_home_hot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMmHomeHotBinding(bindingComponent, view);
    }
}
