package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.ConfigDelegate;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.databinding.ActivityMmHomeBinding;
import cn.pelrito.memory.databinding.MainLeftMenuBinding;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.event.MsgEvent;
import cn.pelrito.memory.main.fragment.AboutFragment;
import cn.pelrito.memory.main.fragment.MessageFragment;
import cn.pelrito.memory.main.fragment.UserProfileFragment;
import cn.pelrito.memory.main.fragment.home.FeedbackFragment;
import cn.pelrito.memory.main.fragment.home.HomeFragment;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.presenter.fragment.MessagePresenter;
import cn.pelrito.memory.main.utils.MemoryPermissionUtils;
import cn.pelrito.memory.main.view.variable.HomeMenuVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.common.base.mvp.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import lib.SlidingMenu;

public class MainActivity extends BaseActivity<BasePresenter, ActivityMmHomeBinding> {

    private SlidingMenu menu;
    private MainLeftMenuBinding menuBinding;
    private HomeMenuVariable homeMenuVariable;
    private HomeFragment homeFragment;
    private AboutFragment aboutFragment;
    private UserProfileFragment userProfileFragment;
    private FeedbackFragment mFeedbackFragment;
    private MessageFragment messageFragment;

    private MessagePresenter messagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Config is initialised from the application context before the permission check and the
        // user info load that follow.
        ConfigDelegate.init(getApplicationContext());
        MemoryPermissionUtils.checkPermission(this, null);

        UserModel.loadUserInfo(this, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_home;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // When the menu is hidden, no SlidingMenu, menu binding, event subscriptions or presenter
        // are created. menu and homeMenuVariable stay null in that mode, and onResume skips the
        // unread-count request.
        if (Constant.HIDE_HOME_MENU) {
            showHomeFragment();
        } else {
            menu = new SlidingMenu(this);
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            menu.setFadeDegree(0.35f);
            // SLIDING_CONTENT attaches the menu around the content view, leaving the action bar
            // outside it.
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

            menuBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.main_left_menu, null, false);
            homeMenuVariable = new HomeMenuVariable();
            menuBinding.setHomeMenu(homeMenuVariable);
            menu.setMenu(menuBinding.getRoot());

            // This has to follow the creation of homeMenuVariable, because selectFragment writes
            // the selected id into it.
            selectFragment(R.id.item_home);
            registerStringEvent();
            initHomeMenuVariable();
            messagePresenter = new MessagePresenter(this);
        }
    }

    private void showHomeFragment() {
        FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
        homeFragment = new HomeFragment();
        transact.add(R.id.fragment_content, homeFragment);
        transact.commit();

        // This visible hint is set right after an asynchronous commit, before the fragment is
        // attached.
        homeFragment.setUserVisibleHint(true);
    }

    /**
     * Each fragment is created and added on first selection and only hidden or shown after that.
     * An id not matched below just hides every fragment.
     */
    private void selectFragment(int resId) {
        homeMenuVariable.menuItemSelectId.set(resId);

        FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transact);

        BaseFragment showFragment = null;
        if (resId == R.id.item_home) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transact.add(R.id.fragment_content, homeFragment);

                // The visible hint is only pushed to a fragment the first time it is added; an
                // existing fragment is simply shown.
                showFragment = homeFragment;
            } else {
                transact.show(homeFragment);
            }
        } else if (resId == R.id.item_message) {
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
                transact.add(R.id.fragment_content, messageFragment);

                showFragment = messageFragment;
            } else {
                transact.show(messageFragment);
            }
        } else if (resId == R.id.item_profile || resId == R.id.user_avatar_img || resId == R.id.user_name_tv) {
            if (userProfileFragment == null) {
                userProfileFragment = new UserProfileFragment();
                transact.add(R.id.fragment_content, userProfileFragment);

                showFragment = userProfileFragment;
            } else {
                transact.show(userProfileFragment);
            }
        } else if (resId == R.id.item_about) {
            if (aboutFragment == null) {
                aboutFragment = new AboutFragment();
                transact.add(R.id.fragment_content, aboutFragment);

                showFragment = aboutFragment;
            } else {
                transact.show(aboutFragment);
            }
        } else if (resId == R.id.item_feedback) {
            if (mFeedbackFragment == null) {
                mFeedbackFragment = new FeedbackFragment();
                transact.add(R.id.fragment_content, mFeedbackFragment);

                showFragment = mFeedbackFragment;
            } else {
                transact.show(mFeedbackFragment);
            }
        }

        transact.commit();
        if (showFragment != null) {
            // This is called after commit, which runs asynchronously, so the fragment may not be
            // attached yet.
            showFragment.setUserVisibleHint(true);
        }
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (aboutFragment != null) {
            transaction.hide(aboutFragment);
        }

        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }

        if (userProfileFragment != null) {
            transaction.hide(userProfileFragment);
        }
        if (mFeedbackFragment != null) {
            transaction.hide(mFeedbackFragment);
        }

    }

    /**
     * The menu is toggled first, which closes the drawer, and then the tapped item's id selects
     * the page.
     */
    public void onMenuItemClick(View view) {
        menu.toggle();
        selectFragment(view.getId());
    }

    protected CompositeDisposable mCompositeDisposable;

    private void registerStringEvent() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mCompositeDisposable.add(RxBus.getDefault()
                .toDefaultFlowable(String.class, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // These string events arrive over the shared RxBus, and any other string
                        // is ignored.
                        switch (s) {
                            case "user_info_changed": // 用户信息更新
                                initHomeMenuVariable();
                                break;
                            case "home_slidingmenu_toggle":
                                // This dereferences menu, so it relies on the menu branch of
                                // initViews having run.
                                menu.toggle();
                                break;
                            case "select_home_fragment":
                                selectFragment(R.id.item_home);
                                break;
                        }
                    }
                }));

        mCompositeDisposable.add(RxBus.getDefault().toDefaultFlowable(MsgEvent.class,
                new Consumer<MsgEvent>() {
                    @Override
                    public void accept(MsgEvent event) throws Exception {
                        homeMenuVariable.msgCount.set(event.unReadCount);
                        // The badge stays hidden unless there are unread messages, so a count of 0
                        // or less shows nothing.
                        homeMenuVariable.msgCountVisible.set((event.unReadCount > 0) ? View.VISIBLE :
                                View.GONE);
                    }
                }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void initHomeMenuVariable() {
        // When no user info is stored, the name and avatar keep whatever they last held.
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            homeMenuVariable.userName.set(userInfo.name);
            homeMenuVariable.userAvatar.set(userInfo.avatar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // clear() disposes the subscriptions, so the bus handlers stop calling into this
            // activity once it is destroyed.
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (messagePresenter != null) {
            // The unread count is refreshed every time the screen returns to the foreground.
            messagePresenter.getMsgUnReadCount();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
