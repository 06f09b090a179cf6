/*
 * Lists the current user's submitted suggestions, fetched from a server into a ListView.
 * createView only finds the list; initData then registers for sticky events, binds the adapter to
 * mDataList and starts the first fetch, so it must run after createView. getServerData picks the
 * stored account or a default username and requests the list. A success replaces the list
 * contents; a failure clears mIsDataSucc so that the next time the tab becomes visible the fetch
 * is retried. A SendSuggEvent also triggers a refetch.
 */
package com.drarorel.android.nlc.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.MySuggestionAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MySuggestionBean;
import com.drarorel.android.nlc.data.CommonResult;
import com.drarorel.android.nlc.data.JsonParseUtil;
import com.drarorel.android.nlc.data.SuggestionRequestUtil;
import com.drarorel.android.nlc.event.SendSuggEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySuggestionFragment extends BaseFragment {
    private ListView mLv;
    private MySuggestionAdapter mAdpater;
    private List<MySuggestionBean> mDataList;
    /**
     * Starts true so setUserVisibleHint does not fetch before initData has built the list and
     * adapter; it goes false after a failed or rejected response and back to true on the next
     * success.
     */
    private boolean mIsDataSucc = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean isFlow) {
        View view = inflateView(R.layout.fragment_my_suggestion);
        mLv = (ListView) view.findViewById(R.id.lv_my_suggestion);
        return view;
    }

    @Override
    public void initData() {
        // Sticky registration means a SendSuggEvent that was already posted is delivered right
        // away, which causes a second fetch alongside the one below.
        EventBus.getDefault().registerSticky(this);
        // This one list object is handed to the adapter; getServerData only clears and refills it,
        // so the field must not be reassigned.
        mDataList = new ArrayList<MySuggestionBean>();
        mAdpater = new MySuggestionAdapter(mActivity, mDataList);
        mLv.setAdapter(mAdpater);
        getServerData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refetches only when the fragment becomes visible and the last fetch failed.
        if (isVisibleToUser && !mIsDataSucc) {//Tab切换到当前fragment
            getServerData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getServerData() {
        String loginStr = LoginDataUtils.getRecord(mActivity, "login");
        // Gson returns null for a null string, so a missing login record gives a null bean and
        // falls through to the default username.
        LoginBean loginBean = new Gson().fromJson(loginStr, LoginBean.class);
        String userNum = null;
        if (loginBean != null && loginBean.account != null && !loginBean.account.isEmpty()) {
            userNum = loginBean.account;
        }
        // With account "123456" the query ends in username=123456; with no bean or an empty
        // account it uses SuggestionRequestUtil.default_username.
        String url = "http://app.library.example/app/suggestion/getlist?username="
                + (TextUtils.isEmpty(userNum) ? SuggestionRequestUtil.default_username : userNum);
        OkHttpUtil.getInstance().getToo(url, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                CommonResult result = new CommonResult(data);
                // A reply that arrives but fails isResponseSucc counts as a failure, just like a
                // network error, so the tab retry applies to it too.
                if (result.isResponseSucc()) {
                    mIsDataSucc = true;
                    mDataList.clear();
                    // Clear then addAll keeps the adapter's list instance and replaces its rows
                    // with the parsed "list" field.
                    mDataList.addAll(JsonParseUtil.parseSuggList(result.getData("list")));
                    notifyData();
                } else {
                    mIsDataSucc = false;
                    showToast("数据格式异常");
                }
            }

            @Override
            public void onFail(String err) {
                mIsDataSucc = false;
                showToast(err);
                LogSuperUtil.i("Tag", "数据异常");
            }
        });
    }

    private void notifyData() {
        // On an empty result, a no-data view is added to the ListView's parent and set as its
        // empty view, so the list is hidden and the message is shown.
        if (mDataList.size() == 0) {
            View infoView = View.inflate(mActivity, R.layout.view_no_data, null);
            infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) mLv.getParent()).addView(infoView);
            mLv.setEmptyView(infoView);
        }
        mAdpater.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread for each SendSuggEvent and reloads the list.
     */
    public void onEventMainThread(SendSuggEvent e) {
        LogSuperUtil.i("mylogin", "收到事件");
        getServerData();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registerSticky from initData; the isRegistered check skips the call when
        // registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
