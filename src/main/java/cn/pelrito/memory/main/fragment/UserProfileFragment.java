/*
 * Builds the drawer's profile page: it binds a profile variable, wires every row to one click
 * handler and keeps the displayed user in step with the stored login. refreshDisplay reads the
 * login state and user info each time the page is first built, resumed or shown again, so changes
 * made on other screens appear on return. onClick lets anyone clear the cache or open help and
 * about, sends a logged-out user to login for any other row, and otherwise opens the matching
 * screen. Logging out, whether directly or after the presenter reports a successful unbind, resets
 * the token, redraws and posts the change on RxBus.
 */
package cn.pelrito.memory.main.fragment;

import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmUserProfileBinding;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.event.StringEvent;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.fragment.UserProfileContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.UserProfilePresenter;
import cn.pelrito.memory.main.view.variable.UserProfileVariable;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.library.utils.FileUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

import io.reactivex.functions.Consumer;

/**
 * Drawer page "my profile": the user's name and avatar, the account screens (profile, phone,
 * email, password), collections, downloads, help, about, clearing the cache, unbinding the account
 * and logging out.
 */
public class UserProfileFragment extends BaseFragment<UserProfilePresenter, FragmentMmUserProfileBinding> implements UserProfileContract.View, View.OnClickListener {

    /**
     * Type sent to user/unbind for the host app's account.
     */
    private static final int UNBIND_HOST_ACCOUNT = 1;
    /**
     * Null until fillBindingVariables runs; onResume and onHiddenChanged check it so they never
     * refresh before the binding exists.
     */
    private UserProfileVariable userProfileVariable;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_user_profile;
    }

    @Override
    public UserProfilePresenter createPresenter() {
        return new UserProfilePresenter(getContext(), this);
    }

    @Override
    protected void fillBindingVariables(FragmentMmUserProfileBinding binding) {
        super.fillBindingVariables(binding);
        binding.setUserProfile(userProfileVariable = new UserProfileVariable());
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    // Only posts the event; the drawer is toggled by whoever listens for it on
                    // RxBus.
                    RxBus.getDefault().post(StringEvent.HOME_SLIDINGMENU_TOGGLE);
                }
            }
        });
        // All rows share this fragment as their listener; onClick tells them apart by view id.
        View[] clickable = {mBinding.userAvatarImg, mBinding.userNameTv, mBinding.userPhoneTv, mBinding.userEmailTv,
                mBinding.userModifyPwdTv, mBinding.userMyCollectTv, mBinding.userMyDownloadTv, mBinding.userFeedbackTv,
                mBinding.userAboutTv, mBinding.userClearTv, mBinding.userClearLoginedTv, mBinding.logoutBtn};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
        refreshDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userProfileVariable != null) {
            refreshDisplay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && userProfileVariable != null) {
            refreshDisplay();
        }
    }

    private void refreshDisplay() {
        UserInfo userInfo = UserModel.getUserInfo(getContext());
        // The user counts as logged in only when the login flag is set and stored user info
        // exists, so the fields below never read a null userInfo.
        boolean login = UserModel.isLogin() && userInfo != null;
        userProfileVariable.isLogin.set(login);
        mBinding.operateLl.setVisibility(login ? View.VISIBLE : View.GONE);
        mBinding.logoutBtn.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            userProfileVariable.userName.set(userInfo.name);
            userProfileVariable.userAvatar.set(userInfo.avatar);
            userProfileVariable.mobile.set(userInfo.mobile);
            userProfileVariable.email.set(userInfo.email);
            userProfileVariable.isMobileChecked.set(userInfo.isMobileChecked);
            userProfileVariable.isEmailChecked.set(userInfo.isEmailChecked);
            mBinding.userPhoneTv.setText(userInfo.mobile);
            mBinding.userEmailTv.setText(userInfo.email);
        } else {
            // Only the name and avatar are reset here; the other fields keep their last values.
            userProfileVariable.userName.set("");
            userProfileVariable.userAvatar.set(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_about_tv) {
            Router.startAboutMemoryActivity(getContext());
        } else if (id == R.id.user_feedback_tv) {
            Router.startCommonProblemActivity(getContext());
        } else if (id == R.id.user_clear_tv) {
            // Deletes everything under the app's cache directory, whether the user is logged in or
            // not.
            FileUtils.deleteAllFiles(getContext().getCacheDir().getAbsolutePath());
            ToastUtils.show(R.string.mm_clear_cache_success);
        } else if (!UserModel.isLogin()) {
            // every other row is the logged-in user's
            UserModel.toLogin();
        } else if (id == R.id.user_avatar_img || id == R.id.user_name_tv) {
            Router.startModifyUserInfoActivity(getContext());
        } else if (id == R.id.user_phone_tv) {
            Router.startBindPhoneActivity(getActivity());
        } else if (id == R.id.user_email_tv) {
            Router.startBindEmailActivity(getContext());
        } else if (id == R.id.user_modify_pwd_tv) {
            Router.startModifyPwdActivity(getContext());
        } else if (id == R.id.user_my_collect_tv) {
            Router.startMyCollectionActivity(getContext());
        } else if (id == R.id.user_my_download_tv) {
            Router.startMyDownloadActivity(getContext());
        } else if (id == R.id.user_clear_logined_tv) {
            // Unbinding runs only after the dialog is confirmed; the result comes back through
            // unBindSuccess.
            CustomDialog.create(getContext()).setMessage(getString(R.string.mm_sure_unbind))
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPresenter.unbind(UNBIND_HOST_ACCOUNT);
                        }
                    }).show();
        } else if (id == R.id.logout_btn) {
            logout();
        }
    }

    private void logout() {
        // The token is reset before refreshDisplay reads the login state, and the event is posted
        // last so listeners see the new state.
        Memory.getInstance().setLoginToken("", "");
        refreshDisplay();
        RxBus.getDefault().post(StringEvent.USER_INFO_CHANGED);
    }

    @Override
    public void unBindSuccess(int type) {
        // the account is no longer bound, so its session ends here
        logout();
    }
}
