/*
 * Builds the personal-center screen: a header with the stored user's name, balance and VIP
 * validity, and a tab strip over three child pages held by a pager on the child fragment manager.
 * initData fills the header from PreferencesUtil on resume, each time the fragment is shown, and
 * after getUserInfo's background task has fetched the user again and saved it. A broadcast on
 * "person_action" either starts that fetch (tag "pay_success") or only redraws the header and the
 * current tab. The recharge page starts the same fetch after a card is activated. Clicks and
 * child-page requests go out through PersonFragmentInterface, which is called without a null
 * check, so it has to be set before the user can tap anything.
 */
package com.bratevel.phone.fragment.person;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BroadcastUtil;
import com.bratevel.phone.util.Log;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken in initDataBeforeView; only getUserInfo's background work uses it.
     */
    private LoadDataManager dataManager;

    private TextView nameTv;// 顶部用户名
    private TextView balanceTv;
    private TextView validityTv;

    private TextView titleLeftTv;// 退出
    private ImageView titleSetting;// 设置
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;

    /**
     * Index of the selected tab. notifiveShow reads frs at this index, so it must stay below
     * frs.size().
     */
    private int lastIndex = 0;
    /**
     * Read again from preferences when a payment broadcast arrives or the recharge page asks for a
     * refetch; its id and username are the keys of that request.
     */
    private UserBean userBean;
    private List<String> titles = new ArrayList<String>();
    /**
     * Child pages in tab order; the pager adapter, notifiveShow and unRegisterBrocast all read
     * this same list.
     */
    private ArrayList<Fragment> frs = new ArrayList<Fragment>();
    private PersonFragmentInterface personFragmentInterface;
    private BroadcastUtil broadcastUtil;
    /**
     * At most one user fetch is kept here; starting a new one cancels the previous one.
     */
    private AsyncTask<Void, Void, Void> getUserInfoTask;

    public void setPersonFragmentInterface(PersonFragmentInterface personFragmentInterface) {
        this.personFragmentInterface = personFragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_person, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        dataManager = LoadDataManager.getInstance(act);
        // The receiver set up here is released in onDestroyView through unRegisterBrocast.
        registerBroadcast();
    }

    private void registerBroadcast() {
        broadcastUtil = new BroadcastUtil(getActivity()) {
            @Override
            public void updateData(Intent intent) {
                super.updateData(intent);
                String tagStr = intent.getStringExtra("tag");
                // Appending "" turns a missing extra into the text "null", so equals never meets a
                // null receiver; any other tag, including none, takes the redraw branch.
                if ((tagStr + "").equals("pay_success")) {
                    userBean = PreferencesUtil.getUserBean(PersonFragment.this.act);
                    getUserInfo(userBean.id, userBean.username);
                } else {
                    notifiveShow();
                }
            }
        };
        broadcastUtil.registerBroadcast("person_action");
    }

    @Override
    protected void initRootView() {
        super.initRootView();

        titleLeftTv = (TextView) findViewById(R.id.fr_personcenter_title_left_tv);
        titleLeftTv.setOnClickListener(this);
        titleSetting = (ImageView) findViewById(R.id.fr_personcenter_setting_iv);
        titleSetting.setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.fr_person_name_tv);
        // The name is set only when the view is built; initData later updates balance and validity
        // but never this label.
        String username = PreferencesUtil.getUserInfo(act).username;
        nameTv.setText(username + " 欢迎您！");// 顶部用户名
        balanceTv = (TextView) findViewById(R.id.fr_person_balance_tv);
        validityTv = (TextView) findViewById(R.id.fr_person_validity_tv);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.fr_personcenter_tabs);
        viewPager = (ViewPager) findViewById(R.id.fr_personcenter_vp);
        // The title array fixes the page count (getCount returns its size), so it may not have
        // more entries than frs, which holds three pages.
        titles = Arrays.asList(getResources().getStringArray(R.array.personcenter_item_title));
        getFragments();
        adapter = new MyPagerAdapter(titles, frs);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Keeps lastIndex in step with the page on screen, so notifiveShow refreshes that page and
        // not another one.
        tabStrip.setPageSelected(new PagerSlidingTabStrip.PageSelected() {
            @Override
            public void onPageSelected(int index) {
                lastIndex = index;
            }
        });
    }

    /**
     * The pages of the tab strip, in the order of R.array.personcenter_item_title: favourites,
     * orders, recharge; unRegisterBrocast relies on StoreFragment being at index 0.
     */
    private void getFragments() {// 加载人物中心的Fragment
        StoreFragment storeFragment = new StoreFragment();
        storeFragment.setStoreFragmentInterface(new StoreFragment.StoreFragmentInterface() {
            @Override
            public void showBookDetail(String bookId) {
                // The store page's detail requests are passed straight on to the host interface.
                personFragmentInterface.outShowBookDetail(bookId);
            }

            @Override
            public void showMagDetail(String magId) {
                personFragmentInterface.outShowMagDetail(magId);
            }
        });
        frs.add(storeFragment);
        frs.add(new OrderPage(this));
        frs.add(new RechargePage(this));
    }

    /** The orders page (named: the fragment manager makes no anonymous fragments). */
    public static class OrderPage extends OrderFragment {
        private PersonFragment person;

        /**
         * Needed by the fragment framework to recreate the page; only the package constructor
         * links it to its PersonFragment.
         */
        public OrderPage() {
        }

        OrderPage(PersonFragment person) {
            this.person = person;
        }

        @Override
        public void showMagDetial(String magazineId) {
            // Forwards to the owning PersonFragment's host interface, like the store page
            // callbacks.
            person.personFragmentInterface.outShowMagDetail(magazineId);
        }

        @Override
        public void showBookDetail(String bookId) {
            person.personFragmentInterface.outShowBookDetail(bookId);
        }
    }

    /** The recharge page: after a card is activated the person's data is fetched again. */
    public static class RechargePage extends ReChargeFragment {
        private PersonFragment person;

        public RechargePage() {
        }

        RechargePage(PersonFragment person) {
            this.person = person;
        }

        @Override
        public void regetPersonInfo() {
            // Same refetch as the "pay_success" broadcast: the stored id and username are read,
            // then getUserInfo updates the header.
            person.userBean = PreferencesUtil.getUserBean(person.act);
            person.getUserInfo(person.userBean.id, person.userBean.username);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.fr_personcenter_title_left_tv){// 退出
            // The stored user is cleared before the host is asked to show the login screen.
            PreferencesUtil.clearUserBean(act);
            personFragmentInterface.showLoginFragment();
        }else if(id == R.id.fr_personcenter_setting_iv){//设置
            personFragmentInterface.showSettingFragment();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//show
            // Show/hide transactions do not run onResume, so the header is redrawn here when the
            // fragment becomes visible again.
            initData();
        }
    }

    /**
     * 刷新界面，并通知当前显示的子页面更新
     */
    public void notifiveShow() {
        // A broadcast can arrive while the fragment is detached; initData calls getString, which
        // needs an attached fragment.
        if (isAdded()) {
            initData();
            Fragment fragment = frs.get(lastIndex);
            if (fragment != null && fragment.isAdded()) {
                // The child page may not be attached yet if the pager has not created it; calling
                // onHiddenChanged(false) runs that page's own refresh for being shown, for example
                // the recharge page's autoRefresh.
                fragment.onHiddenChanged(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> nameList;
        private List<Fragment> fragmentList;

        public MyPagerAdapter(List<String> nameList, List<Fragment> fragmentList) {
            // With the child fragment manager the pages belong to this fragment rather than to the
            // activity.
            super(getChildFragmentManager());
            this.nameList = nameList;
            this.fragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the page already built in getFragments instead of creating one; the state
            // adapter may remove it and add the same instance again later.
            return fragmentList.get(position);
        }

    }

    private void cancelUserInfoTask() {
        if (getUserInfoTask != null) {
            // cancel(true) also interrupts the worker thread; a cancelled AsyncTask runs
            // onCancelled instead of onPostExecute, so its initData is skipped.
            getUserInfoTask.cancel(true);
            getUserInfoTask = null;
        }
    }

    /**
     * 重新获取用户信息
     */
    private void getUserInfo(String userId, String userName) {
        cancelUserInfoTask();
        getUserInfoTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread; the saved user is then read on the main thread by
                // initData in onPostExecute.
                UserBean userBean = dataManager.getUserBeanByUserId(userId, userName);
                PreferencesUtil.saveUserBean(act, userBean);
                PreferencesUtil.setNeedLogin(act, false);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Redraws balance and validity from the user just saved.
                initData();
            }
        };
        getUserInfoTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterBrocast();
        // Cancelled here so a late result does not call initData after the view is gone.
        cancelUserInfoTask();
    }

    private void unRegisterBrocast() {
        if (broadcastUtil != null) {
            broadcastUtil.unRegisterBroadcast();
        }
        Log.debug("------->unregister brocaster:::::::::::");
        StoreFragment storeFragment = (StoreFragment) frs.get(0);
        // The store page has its own receiver, released together with this fragment's.
        storeFragment.unRegisterBrocast();
    }

    public interface PersonFragmentInterface {
        public void outShowBookDetail(String bookId);

        public void outShowMagDetail(String magId);

        public void showLoginFragment();

        public void showSettingFragment();

        public void outShowOverdueFragment(String magId, String name);
    }

    /** Shows the stored user's balance and VIP validity (onResume, each show, after a refresh). */
    private void initData() {
        UserBean user = PreferencesUtil.getUserBean(act);
        // balanceTv is null until initRootView has run, so a call before the view exists, or with
        // no stored user, leaves the labels as they are.
        if (user == null || balanceTv == null) {
            return;
        }
        balanceTv.setText(getString(R.string.mag_balance, String.valueOf(user.accountBalance)));
        // Only vipStatus 1 shows the server text vipDes; any other value, for example 0, shows the
        // mag_no_vip string.
        validityTv.setText(user.vipStatus == 1 ? user.vipDes : getString(R.string.mag_no_vip));
    }
}
