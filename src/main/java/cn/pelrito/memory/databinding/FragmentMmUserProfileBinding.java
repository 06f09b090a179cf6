/*
 * Binds the user-profile layout to a UserProfileVariable through three observables: the avatar URL
 * string, the user name and the isLogin flag. The avatar and name fill the image and text. isLogin
 * decides which views are visible, splitting them into a logged-in group and a login-prompt group.
 * Tapping the login button runs UserModel.toLogin through a numbered click callback that is routed
 * back to this class. Bits 1, 2 and 4 of mDirtyFlags track the three observables, bit 8 tracks
 * replacement of the variable and bit 16 a full refresh. executeBindings masks those bits so that
 * each view is updated only when one of its inputs changed.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.view.variable.UserProfileVariable;

import com.calvemex.widget.view.CommonTitleBar;

/**
 * Acts as the click Listener, so the callback created in the constructor lands in
 * _internalCallbackOnClick.
 */
public class FragmentMmUserProfileBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button logoutBtn;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View loginPromptView;
    @NonNull
    private final LinearLayout loginPromptLayout;
    @NonNull
    public final LinearLayout operateLl;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final View topBg;
    @NonNull
    public final TextView userAboutTv;
    @NonNull
    public final ImageView userAvatarImg;
    @NonNull
    public final TextView userClearLoginedTv;
    @NonNull
    public final TextView userClearTv;
    @NonNull
    public final TextView userEmailTv;
    @NonNull
    public final TextView userFeedbackTv;
    @NonNull
    public final Button userLoginBtn;
    @NonNull
    public final TextView userModifyPwdTv;
    @NonNull
    public final TextView userMyCollectTv;
    @NonNull
    public final TextView userMyDownloadTv;
    @NonNull
    public final TextView userNameTv;
    @NonNull
    public final TextView userPhoneTv;
    /**
     * Made once with source id 1 and attached only on a full refresh, because it never changes.
     */
    @Nullable
    private final View.OnClickListener loginClickCallback;
    @Nullable
    private UserProfileVariable mUserProfile;
    /**
     * Bits: 1 avatar, 2 name, 4 isLogin, 8 variable replaced, 16 full refresh. The field starts at
     * -1 until invalidateAll sets it to 16.
     */
    private long mDirtyFlags;

    public FragmentMmUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the avatar, 1 for the name, 2 for isLogin.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        // Nineteen entries: the views with bound values at 0–6, and the id-only views at 7–18 from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.logoutBtn = (Button) bindings[17];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.loginPromptView = (View) bindings[1];
        this.loginPromptView.setTag((Object) null);
        this.loginPromptLayout = (LinearLayout) bindings[5];
        this.loginPromptLayout.setTag((Object) null);
        this.operateLl = (LinearLayout) bindings[6];
        this.operateLl.setTag((Object) null);
        this.titleBar = (CommonTitleBar) bindings[18];
        this.topBg = (View) bindings[7];
        this.userAboutTv = (TextView) bindings[9];
        this.userAvatarImg = (ImageView) bindings[2];
        this.userAvatarImg.setTag((Object) null);
        this.userClearLoginedTv = (TextView) bindings[16];
        this.userClearTv = (TextView) bindings[10];
        this.userEmailTv = (TextView) bindings[12];
        this.userFeedbackTv = (TextView) bindings[8];
        this.userLoginBtn = (Button) bindings[4];
        this.userLoginBtn.setTag((Object) null);
        this.userModifyPwdTv = (TextView) bindings[13];
        this.userMyCollectTv = (TextView) bindings[14];
        this.userMyDownloadTv = (TextView) bindings[15];
        this.userNameTv = (TextView) bindings[3];
        this.userNameTv.setTag((Object) null);
        this.userPhoneTv = (TextView) bindings[11];
        this.setRootTag(root);
        // Created after the views are mapped and before invalidateAll, so the first pass can
        // attach it to the login button.
        this.loginClickCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone is enough, because masks 25, 26 and 28 all contain it, so every view is
            // refreshed.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 40 is accepted; any other id returns false.
        if (40 == variableId) {
            this.setUserProfile((UserProfileVariable) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setUserProfile(@Nullable UserProfileVariable UserProfile) {
        this.mUserProfile = UserProfile;
        synchronized (this) {
            // Bit 8 is in masks 25, 26 and 28, so all three observables are re-read from the new
            // variable and re-registered.
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Nullable
    public UserProfileVariable getUserProfile() {
        return this.mUserProfile;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the slot index used by updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return this.onChangeUserProfileUserAvatar((ObservableField) object, fieldId);
            case 1:
                return this.onChangeUserProfileUserName((ObservableField) object, fieldId);
            case 2:
                return this.onChangeUserProfileIsLogin((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUserProfileUserAvatar(ObservableField<String> UserProfileUserAvatar, int fieldId) {
        // Only fieldId 0 marks bit 1; returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeUserProfileUserName(ObservableField<String> UserProfileUserName, int fieldId) {
        // Only fieldId 0 marks bit 2, which refreshes the name text.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeUserProfileIsLogin(ObservableBoolean UserProfileIsLogin, int fieldId) {
        // Only fieldId 0 marks bit 4, which recomputes every login-dependent visibility.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during the pass set fresh bits
            // and lead to another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        UserProfileVariable userProfile = this.mUserProfile;
        String userName = null;
        boolean userLogin = false;
        int loginPromptVisibility = 0;
        int loginVisibility = 0;
        // 31 covers all five bits; when none are set, nothing is read.
        long userProfileUserAvatar = dirtyFlags & 31L;
        ObservableField<String> userNameTvUserProfileUserName = null;
        ObservableField<String> userProfileUserName = null;
        ObservableBoolean userProfileIsLogin = null;
        String userAvatar = null;
        if (userProfileUserAvatar != 0L) {
            // 25 is 16|8|1: the avatar changed, the variable was replaced, or a full refresh.
            if ((dirtyFlags & 25L) != 0L) {
                if (userProfile != null) {
                    userNameTvUserProfileUserName = userProfile.userAvatar;
                }

                // Moves slot 0 to the current avatar field, or drops it when null, so an old
                // variable's avatar is no longer watched.
                this.updateRegistration(0, userNameTvUserProfileUserName);
                if (userNameTvUserProfileUserName != null) {
                    userAvatar = userNameTvUserProfileUserName.get();
                }
            }

            // 26 is 16|8|2, the inputs of the name text.
            if ((dirtyFlags & 26L) != 0L) {
                if (userProfile != null) {
                    userProfileUserName = userProfile.userName;
                }

                this.updateRegistration(1, userProfileUserName);
                if (userProfileUserName != null) {
                    userName = userProfileUserName.get();
                }
            }

            // 28 is 16|8|4, the inputs of the visibility block.
            userProfileUserAvatar = dirtyFlags & 28L;
            if (userProfileUserAvatar != 0L) {
                if (userProfile != null) {
                    userProfileIsLogin = userProfile.isLogin;
                }

                this.updateRegistration(2, userProfileIsLogin);
                if (userProfileIsLogin != null) {
                    userLogin = userProfileIsLogin.get();
                }

                if (userProfileUserAvatar != 0L) {
                    if (userLogin) {
                        dirtyFlags |= 64L;
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 32L;
                        dirtyFlags |= 128L;
                    }
                }

                // Example: isLogin true gives loginPromptVisibility 8 and loginVisibility 0. A
                // null profile or null isLogin leaves userLogin false, which gives 0 and 8.
                loginPromptVisibility = userLogin ? 8 : 0;
                loginVisibility = userLogin ? 0 : 8;
            }
        }

        if ((28L & dirtyFlags) != 0L) {
            // With a login, the views set from loginVisibility are shown and loginPromptLayout and
            // userLoginBtn are hidden; without one, the opposite.
            this.loginPromptView.setVisibility(loginVisibility);
            this.loginPromptLayout.setVisibility(loginPromptVisibility);
            this.operateLl.setVisibility(loginVisibility);
            this.userAvatarImg.setVisibility(loginVisibility);
            this.userLoginBtn.setVisibility(loginPromptVisibility);
            this.userNameTv.setVisibility(loginVisibility);
        }

        if ((25L & dirtyFlags) != 0L) {
            // userAvatar stays null when the profile or its field is null; the default avatar
            // drawable is passed to the adapter along with the URL.
            ViewBindingAdapter.displayImageView(this.userAvatarImg, userAvatar, AppCompatResources.getDrawable(this.userAvatarImg.getContext(), R.drawable.ic_default_avatar), true);
        }

        if ((16L & dirtyFlags) != 0L) {
            this.userLoginBtn.setOnClickListener(this.loginClickCallback);
        }

        if ((26L & dirtyFlags) != 0L) {
            // userName stays null when the profile or its field is null.
            TextViewBindingAdapter.setText(this.userNameTv, userName);
        }

    }

    /**
     * sourceId is not checked, because the only callback, with id 1, is the login button's.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        UserModel.toLogin();
    }

    @NonNull
    public static FragmentMmUserProfileBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmUserProfileBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentMmUserProfileBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_user_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmUserProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmUserProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_user_profile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmUserProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmUserProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws.
        if (!"layout/fragment_mm_user_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentMmUserProfileBinding(bindingComponent, view);
        }
    }

    static {
        // No included layouts; the id map lists the views that receive no bound values.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bg, 7);
        sViewsWithIds.put(R.id.user_feedback_tv, 8);
        sViewsWithIds.put(R.id.user_about_tv, 9);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_clear_tv, 10);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_phone_tv, 11);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_email_tv, 12);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_modify_pwd_tv, 13);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_my_collect_tv, 14);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_my_download_tv, 15);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.user_clear_logined_tv, 16);
        sViewsWithIds.put(R.id.logout_btn, 17);
        sViewsWithIds.put(R.id.title_bar, 18);
    }
}
