/*
 * Drives a side menu view from a HomeMenuVariable that exposes five observables: the avatar URL,
 * the user name, message-count visibility, the message count, and the selected item id. Each
 * observable has its own dirty bit from 0x1 to 0x10. Replacing the variable sets 0x20 and
 * invalidateAll sets 0x40, and both of those bits belong to every group mask. executeBindings
 * reads and re-registers only the groups whose mask meets the dirty bits, and then writes only
 * those groups' views. onFieldChange maps listener slots 0–4 back to their bits, so a set() on any
 * observable refreshes just its own views on the next pass.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.view.variable.HomeMenuVariable;

public class MainLeftMenuBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // arrow_right and line are found by id as slots 9 and 10 rather than by binding tag; they
        // are exposed as fields but executeBindings never updates them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_right, 9);
        sViewsWithIds.put(R.id.line, 10);
    }

    // views
    public final ImageView arrowRight;
    public final TextView itemAbout;
    public final TextView itemFeedback;
    public final TextView itemHome;
    public final TextView itemMessage;
    public final TextView itemProfile;
    public final View line;
    private final FrameLayout mboundView0;
    public final TextView msgCountTv;
    public final ImageView userAvatarImg;
    public final TextView userNameTv;
    // variables
    private HomeMenuVariable mHomeMenu;

    private long mDirtyFlags = -1L;

    public MainLeftMenuBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of observable listener slots, matching localFieldId 0–4 in onFieldChange
        // and the updateRegistration calls.
        super(bindingComponent, root, 5);
        // There are 11 slots: 0–8 hold the tagged views whose tags are cleared below, and 9–10
        // hold the two views mapped by id above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.arrowRight = (ImageView) bindings[9];
        this.itemAbout = (TextView) bindings[7];
        this.itemAbout.setTag(null);
        this.itemFeedback = (TextView) bindings[8];
        this.itemFeedback.setTag(null);
        this.itemHome = (TextView) bindings[3];
        this.itemHome.setTag(null);
        this.itemMessage = (TextView) bindings[4];
        this.itemMessage.setTag(null);
        this.itemProfile = (TextView) bindings[6];
        this.itemProfile.setTag(null);
        this.line = (View) bindings[10];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msgCountTv = (TextView) bindings[5];
        this.msgCountTv.setTag(null);
        this.userAvatarImg = (ImageView) bindings[1];
        this.userAvatarImg.setTag(null);
        this.userNameTv = (TextView) bindings[2];
        this.userNameTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 is part of every group mask in executeBindings (0x61, 0x62, 0x64, 0x68,
            // 0x70), so a full refresh reads and writes every group.
            mDirtyFlags = 0x40L;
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
        // Only variable id 12 is accepted; any other id returns false, and a value of another type
        // fails the cast.
        if (12 == variableId) {
            setHomeMenu((HomeMenuVariable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHomeMenu(HomeMenuVariable HomeMenu) {
        this.mHomeMenu = HomeMenu;
        synchronized (this) {
            // Because 0x20 is in every group mask, a new menu object, or null, makes the next pass
            // re-read and re-register all five observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public HomeMenuVariable getHomeMenu() {
        return mHomeMenu;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration; any other slot returns
        // false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeMenuUserAvatar((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHomeMenuUserName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHomeMenuMsgCountVisible((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeHomeMenuMsgCount((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeHomeMenuMenuItemSelectId((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeMenuUserAvatar(android.databinding.ObservableField<java.lang.String> HomeMenuUserAvatar, int fieldId) {
        // ObservableField and ObservableInt notify with field id 0 on set(), which marks this
        // group dirty and returns true; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMenuUserName(android.databinding.ObservableField<java.lang.String> HomeMenuUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMenuMsgCountVisible(android.databinding.ObservableInt HomeMenuMsgCountVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMenuMsgCount(android.databinding.ObservableInt HomeMenuMsgCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMenuMenuItemSelectId(android.databinding.ObservableInt HomeMenuMenuItemSelectId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int homeMenuMsgCountVisibleGet = 0;
        int homeMenuMenuItemSelectIdGet = 0;
        int homeMenuMsgCountGet = 0;
        java.lang.String homeMenuUserAvatarGet = null;
        boolean homeMenuMenuItemSelectIdUserNameTv = false;
        java.lang.String homeMenuMsgCountString = null;
        java.lang.String homeMenuUserNameGet = null;
        boolean homeMenuMenuItemSelectIdItemHome = false;
        ObservableField<java.lang.String> homeMenuUserAvatar = null;
        boolean homeMenuMenuItemSelectIdUserAvatarImg = false;
        ObservableInt homeMenuMsgCount = null;
        boolean homeMenuMenuItemSelectIdItemProfile = false;
        boolean homeMenuMenuItemSelectIdItemMessage = false;
        boolean homeMenuMenuItemSelectIdItemFeedback = false;
        ObservableField<java.lang.String> homeMenuUserName = null;
        ObservableInt homeMenuMenuItemSelectId = null;
        boolean homeMenuMenuItemSelectIdItemAbout = false;
        ObservableInt homeMenuMsgCountVisible = null;

        // Taking and clearing the bits under the lock used by the change handlers keeps a change
        // that arrives during this pass for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeMenuVariable homeMenu = mHomeMenu;

        // 0x7f covers all seven bits, so the read stage is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the avatar bit 0x1, the variable bit 0x20 and the full-refresh bit 0x40.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (homeMenu != null) {
                        // read homeMenu.userAvatar
                        homeMenuUserAvatar = homeMenu.userAvatar;
                    }
                    // updateRegistration moves slot 0's listener from the previously bound
                    // observable to this one, or drops it when this one is null. Later set() calls
                    // therefore reach onChangeHomeMenuUserAvatar only for the current menu's
                    // field.
                    updateRegistration(0, homeMenuUserAvatar);


                    // A null observable, or a null menu, leaves the URL null, which still reaches
                    // displayImageView below together with the default drawable.
                    if (homeMenuUserAvatar != null) {
                        // read homeMenu.userAvatar.get()
                        homeMenuUserAvatarGet = homeMenuUserAvatar.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (homeMenu != null) {
                        // read homeMenu.userName
                        homeMenuUserName = homeMenu.userName;
                    }
                    updateRegistration(1, homeMenuUserName);


                    // With no menu or no observable, the name stays null and the text is set to
                    // null.
                    if (homeMenuUserName != null) {
                        // read homeMenu.userName.get()
                        homeMenuUserNameGet = homeMenuUserName.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (homeMenu != null) {
                        // read homeMenu.msgCountVisible
                        homeMenuMsgCountVisible = homeMenu.msgCountVisible;
                    }
                    updateRegistration(2, homeMenuMsgCountVisible);


                    // With no observable, the visibility value stays 0, which is View.VISIBLE, so
                    // the count is shown by default.
                    if (homeMenuMsgCountVisible != null) {
                        // read homeMenu.msgCountVisible.get()
                        homeMenuMsgCountVisibleGet = homeMenuMsgCountVisible.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (homeMenu != null) {
                        // read homeMenu.msgCount
                        homeMenuMsgCount = homeMenu.msgCount;
                    }
                    updateRegistration(3, homeMenuMsgCount);


                    // A missing observable leaves the count at 0, so the text becomes "0"; for
                    // example, get() returning 7 gives "7".
                    if (homeMenuMsgCount != null) {
                        // read homeMenu.msgCount.get()
                        homeMenuMsgCountGet = homeMenuMsgCount.get();
                    }


                    // read String.valueOf(homeMenu.msgCount.get())
                    homeMenuMsgCountString = String.valueOf(homeMenuMsgCountGet);
            }
            // 0x70 is the selection bit 0x10 together with the variable and full-refresh bits.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (homeMenu != null) {
                        // read homeMenu.menuItemSelectId
                        homeMenuMenuItemSelectId = homeMenu.menuItemSelectId;
                    }
                    updateRegistration(4, homeMenuMenuItemSelectId);


                    // Each flag below compares the selected id with one view's id. Only the flag
                    // whose view id equals the selected id is true; for example, an id equal to
                    // R.id.item_home selects only itemHome. A missing observable leaves 0 as the
                    // selected id.
                    if (homeMenuMenuItemSelectId != null) {
                        // read homeMenu.menuItemSelectId.get()
                        homeMenuMenuItemSelectIdGet = homeMenuMenuItemSelectId.get();
                    }


                    // read homeMenu.menuItemSelectId.get() == R.id.item_home
                    homeMenuMenuItemSelectIdItemHome = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.item_home;
                    // read homeMenu.menuItemSelectId.get() == R.id.user_name_tv
                    homeMenuMenuItemSelectIdUserNameTv = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.user_name_tv;
                    // read homeMenu.menuItemSelectId.get() == R.id.item_feedback
                    homeMenuMenuItemSelectIdItemFeedback = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.item_feedback;
                    // read homeMenu.menuItemSelectId.get() == R.id.item_message
                    homeMenuMenuItemSelectIdItemMessage = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.item_message;
                    // read homeMenu.menuItemSelectId.get() == R.id.user_avatar_img
                    homeMenuMenuItemSelectIdUserAvatarImg = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.user_avatar_img;
                    // read homeMenu.menuItemSelectId.get() == R.id.item_profile
                    homeMenuMenuItemSelectIdItemProfile = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.item_profile;
                    // read homeMenu.menuItemSelectId.get() == R.id.item_about
                    homeMenuMenuItemSelectIdItemAbout = homeMenuMenuItemSelectIdGet == com.drarorel.android.nlc.R.id.item_about;
            }
        }
        // Each apply block uses the same mask as its read block, so it writes only values that
        // were computed in this pass.
        if ((dirtyFlags & 0x70L) != 0) {

            ViewBindingAdapter.setTextViewSelected(this.itemAbout, homeMenuMenuItemSelectIdItemAbout);
            ViewBindingAdapter.setTextViewSelected(this.itemFeedback, homeMenuMenuItemSelectIdItemFeedback);
            ViewBindingAdapter.setTextViewSelected(this.itemHome, homeMenuMenuItemSelectIdItemHome);
            ViewBindingAdapter.setTextViewSelected(this.itemMessage, homeMenuMenuItemSelectIdItemMessage);
            ViewBindingAdapter.setTextViewSelected(this.itemProfile, homeMenuMenuItemSelectIdItemProfile);
            // The avatar image is marked selected directly with setSelected, while the text items
            // go through the adapter.
            this.userAvatarImg.setSelected(homeMenuMenuItemSelectIdUserAvatarImg);
            ViewBindingAdapter.setTextViewSelected(this.userNameTv, homeMenuMenuItemSelectIdUserNameTv);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.msgCountTv, homeMenuMsgCountString);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The int is passed to setVisibility without checking it, so the observable must hold
            // a View visibility constant.
            this.msgCountTv.setVisibility(homeMenuMsgCountVisibleGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The avatar URL is passed with the default avatar drawable and the flag true, unlike
            // the video frame binding, which passes a null drawable and false.
            ViewBindingAdapter.displayImageView(this.userAvatarImg, homeMenuUserAvatarGet, AppCompatResources.getDrawable(this.userAvatarImg.getContext(), R.drawable.ic_default_avatar), true);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.userNameTv, homeMenuUserNameGet);
        }
    }

    /* flag mapping
        flag 0 (0x1L): homeMenu.userAvatar
        flag 1 (0x2L): homeMenu.userName
        flag 2 (0x4L): homeMenu.msgCountVisible
        flag 3 (0x8L): homeMenu.msgCount
        flag 4 (0x10L): homeMenu.menuItemSelectId
        flag 5 (0x20L): homeMenu
        flag 6 (0x40L): null
    flag mapping end*/
    public static MainLeftMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MainLeftMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MainLeftMenuBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.main_left_menu, root, attachToRoot, bindingComponent);
    }
    public static MainLeftMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MainLeftMenuBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.main_left_menu, null, false), bindingComponent);
    }
    public static MainLeftMenuBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MainLeftMenuBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/main_left_menu_0" is accepted; any other tag, including null,
        // throws.
        if (!"layout/main_left_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainLeftMenuBinding(bindingComponent, view);
    }
}
