/*
 * Drives a two-panel page: one panel takes a recharge amount and opens BuyActivity with it, the
 * other activates a VIP card from a serial number and a password. Under the recharge panel a
 * pull-to-refresh list shows the recharge history, loaded page by page in background tasks; the
 * first page is keyed by the user id and each further page by the next-page URL returned with the
 * previous response. A broadcast on "recharge_action" only sets a flag, and the list is refreshed
 * the next time the page is both visible and shown. Subclasses supply regetPersonInfo, which runs
 * after a successful activation. Each background task lives in a field, is cancelled before being
 * replaced and again in onDestroyView, while the broadcast receiver is released only when the
 * owner calls unRegisterBrocast.
 */
package com.bratevel.phone.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.common.handler.JsonHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.RechargeBean;
import com.bratevel.phone.bean.RechargeBeanSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BroadcastUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.pull.view.PullToRefreshView;
import com.bratevel.util_library.ToolConstant;

public abstract class ReChargeFragment extends BaseFragment implements View.OnClickListener {
    private LoadDataManager dataManager;

    private Button rechargeBtn;// 充值标签
    private Button jihuoBtn;// 激活标签

    private LinearLayout rechargeLl;
    private LinearLayout jihuoLl;

    private Button fiveHundredBtn;
    private Button twoHundredBtn;
    private Button oneHundredBtn;
    private Button fityBtn;
    private EditText rechargeEt;
    private Button rechargeEnsureBtn;// 充值确定
    private MyXListView rechargeLv;// 充值记录

    private EditText xuliehaoEt;
    private EditText pawEt;
    private Button jihuoEnsureBtn;// 激活确定

    /**
     * -1 means no panel has been chosen yet, so the first tap on either tab is always applied; 0
     * is the recharge panel, 1 the activation panel.
     */
    private int currentShow = -1;// 显示充值或激活界面
    private HistoryRAdapter adapter;
    private AsyncTask<Void, Void, InfoEntryBean> jihuoTask;

    /**
     * Read once in initDataBeforeView and used as the key of the first history page; activation
     * reads the id again when its task runs.
     */
    private String userId;
    private PullToRefreshView view;

    private AsyncTask<Void, Void, RechargeBean> historyRechargeTask;
    private BroadcastUtil broadcastUtil;
    /**
     * Set by the broadcast receiver and cleared by autoRefresh once it has opened the refresh
     * view.
     */
    private boolean isAutoRefresh;
    /**
     * Latest value passed to setUserVisibleHint; autoRefresh needs it because onHiddenChanged has
     * no visibility hint of its own.
     */
    private boolean isVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        dataManager = LoadDataManager.getInstance(act);
        userId = PreferencesUtil.getUserId(act);
        registerBroadcast();
    }

    private void registerBroadcast() {
        broadcastUtil = new BroadcastUtil(getActivity()) {
            @Override
            public void updateData(Intent intent) {
                super.updateData(intent);
                isAutoRefresh = true;
            }
        };
        broadcastUtil.registerBroadcast("recharge_action");
    }

    public void unRegisterBrocast() {
        if (broadcastUtil != null) {
            broadcastUtil.unRegisterBroadcast();
        }
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        rechargeBtn = (Button) findViewById(R.id.fr_recharge_btn);
        jihuoBtn = (Button) findViewById(R.id.fr_jihuo_btn);

        rechargeLl = (LinearLayout) findViewById(R.id.fr_recharge_layout);
        jihuoLl = (LinearLayout) findViewById(R.id.fr_jihuo_layout);

        // 充值
        rechargeEt = (EditText) findViewById(R.id.fr_rechare_et);
        rechargeEnsureBtn = (Button) findViewById(R.id.fr_recharge_ensure_btn);
        fityBtn = (Button) findViewById(R.id.fr_recharge_fifty_btn);
        oneHundredBtn = (Button) findViewById(R.id.fr_recharge_one_hundred_btn);
        twoHundredBtn = (Button) findViewById(R.id.fr_recharge_two_hundred_btn);
        fiveHundredBtn = (Button) findViewById(R.id.fr_recharge_five_hundred_btn);
        view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always reloads the first page from the user id, which replaces the
                // list.
                loadHistoryRechargeTask(false, userId);
            }

            @Override
            public void onLoadMore(String nexturl) {
                // Load-more passes on the URL handed to onLoadMoreComplete by the previous
                // response.
                loadHistoryRechargeTask(true, nexturl);
            }
        });
        view.onLoadMoreComplete("");
        rechargeLv = (MyXListView) findViewById(R.id.recharge_history_lv);
        adapter = new HistoryRAdapter(act);
        rechargeLv.setAdapter(adapter);

        // 激活
        xuliehaoEt = (EditText) findViewById(R.id.fr_jihuo_culiehao_et);
        xuliehaoEt.setFocusable(true);
        pawEt = (EditText) findViewById(R.id.fr_jihuo_psw_et);
        jihuoEnsureBtn = (Button) findViewById(R.id.fr_jihuo_ensur_btn);

        rechargeBtn.setOnClickListener(this);
        jihuoBtn.setOnClickListener(this);

        rechargeEnsureBtn.setOnClickListener(this);
        fityBtn.setOnClickListener(this);
        oneHundredBtn.setOnClickListener(this);
        twoHundredBtn.setOnClickListener(this);
        fiveHundredBtn.setOnClickListener(this);

        jihuoEnsureBtn.setOnClickListener(this);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        // The first history page is loaded as soon as the views exist.
        loadHistoryRechargeTask(false, userId);
    }

    /**
     * The two tabs switch the panels; an amount button fills the amount, the ensure buttons recharge
     * or activate a VIP card.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fr_recharge_btn) {
            showRechargeView();
        } else if (id == R.id.fr_jihuo_btn) {
            showJiHuoView();
        } else if (id == R.id.fr_recharge_ensure_btn) {
            recharge();
        } else if (id == R.id.fr_jihuo_ensur_btn) {
            jihuo();
        } else if (id == R.id.fr_recharge_fifty_btn) {
            // The amount buttons only fill the field; recharge reads and checks the field again
            // when the ensure button is tapped.
            rechargeEt.setText("50");
        } else if (id == R.id.fr_recharge_one_hundred_btn) {
            rechargeEt.setText("100");
        } else if (id == R.id.fr_recharge_two_hundred_btn) {
            rechargeEt.setText("200");
        } else if (id == R.id.fr_recharge_five_hundred_btn) {
            rechargeEt.setText("500");
        }
    }

    /**
     * 激活成功后重新获取用户信息
     */
    public abstract void regetPersonInfo();

    private void showJiHuoView() {
        // Returning early when this panel is already shown keeps the colours as they are and does
        // not open the keyboard again.
        if (currentShow == 1)
            return;
        currentShow = 1;
        rechargeLl.setVisibility(View.INVISIBLE);
        jihuoLl.setVisibility(View.VISIBLE);
        // The inactive tab is drawn gray and the active one red; showRechargeView sets the
        // opposite pair.
        rechargeBtn.setTextColor(getResources().getColor(R.color.gray_thin));
        jihuoBtn.setTextColor(getResources().getColor(R.color.red));
        xuliehaoEt.setFocusable(true);
        ToolConstant.showInputSoft(act);// 弹出键盘
    }

    private void showRechargeView() {
        if (currentShow == 0)
            return;
        currentShow = 0;
        rechargeLl.setVisibility(View.VISIBLE);
        jihuoLl.setVisibility(View.INVISIBLE);
        rechargeBtn.setTextColor(getResources().getColor(R.color.red));
        jihuoBtn.setTextColor(getResources().getColor(R.color.gray_thin));
    }

    // 激活
    private void jihuo() {
        String xuliehaoStr = xuliehaoEt.getText().toString();
        String pawStr = pawEt.getText().toString();
        // The serial number is checked first, so only the first empty field is reported.
        if (TextUtils.isEmpty(xuliehaoStr)) {
            ToastUtil.show(act, R.string.please_enter_xuliehao);
            return;
        }
        if (TextUtils.isEmpty(pawStr)) {
            ToastUtil.show(act, R.string.please_enter_psw);
            return;
        }
        // The task reads both fields again when it runs, rather than taking the values checked
        // here.
        doJihuoTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a rebuilt view applies whichever tab is tapped first.
        currentShow = -1;
        cancelJihuoTask();
        cancelLoadRbTask();
    }

    private void cancelJihuoTask() {
        if (jihuoTask != null) {
            jihuoTask.cancel(true);
            jihuoTask = null;
        }
    }

    private void doJihuoTask() {
        cancelJihuoTask();
        jihuoTask = new AsyncTask<Void, Void, InfoEntryBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress shown here is hidden both in onCancelled and in onPostExecute.
                showLoadProgress();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                hideLoadProgress();
            }

            @Override
            protected InfoEntryBean doInBackground(Void... params) {
                String xuliehaoStr = xuliehaoEt.getText().toString();
                String pawStr = pawEt.getText().toString();
                String userId = PreferencesUtil.getUserId(act);
                // The user id is taken from preferences at run time, not from the userId field.
                return dataManager.jihuoVip(userId, xuliehaoStr, pawStr);
            }

            @Override
            protected void onPostExecute(InfoEntryBean bean) {
                super.onPostExecute(bean);
                hideLoadProgress();
                if (isCancelled()) {
                    return;
                }
                // A null result shows nothing; status 1 clears both fields and refreshes the user,
                // any other status shows the server's error text.
                if (bean != null) {
                    if (bean.status == 1) {// 激活成功
                        ToastUtil.show(act, R.string.jihuo_success);
                        xuliehaoEt.setText("");
                        pawEt.setText("");
                        // In PersonFragment's RechargePage this fetches the user again and redraws
                        // the header.
                        regetPersonInfo();
                    } else {
                        ToastUtil.show(act, bean.error);
                    }
                }
            }
        };
        jihuoTask.execute();
    }

    private void recharge() {
        // Appending "" turns the Editable into a String.
        String rechargeStr = rechargeEt.getText() + "";
        if (TextUtils.isEmpty(rechargeStr)) {
            Toast.makeText(act, R.string.please_enter_your_price, Toast.LENGTH_LONG).show();
            return;
        }
        int rechargeLong;
        try {
            // "50" gives 50; "12.5", "abc" or a number beyond the int range throw
            // NumberFormatException and get the same prompt as an empty field; "-5" parses and is
            // caught by the next check.
            rechargeLong = Integer.parseInt(rechargeStr);
        } catch (NumberFormatException e) {
            Toast.makeText(act, R.string.please_enter_your_price, Toast.LENGTH_LONG).show();
            return;
        }
        // Zero and negative amounts, for example "0" or "-5", get their own message.
        if (rechargeLong <= 0) {
            Toast.makeText(act, R.string.recharge_must_biger_0, Toast.LENGTH_LONG).show();
            return;
        }
        // The text itself, not the parsed number, goes into the JSON, so "050" passes the checks
        // and is sent as "050".
        String json = JsonHandler.getRechargeJsonData(act, rechargeStr);
        Intent intent = new Intent(act, BuyActivity.class);
        intent.putExtra("jsonData", json);
        intent.putExtra("who", "recharge");
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each show lets a pending broadcast refresh take place.
            autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before autoRefresh so the check sees the new value.
        this.isVisibleToUser = isVisibleToUser;
        autoRefresh();
    }

    private void autoRefresh() {
        // Both conditions are needed: a broadcast that arrives while another tab is on screen
        // leaves the flag set, and the refresh starts once this page becomes visible.
        if (isVisibleToUser && isAutoRefresh) {
            // rechargeLv is assigned in initRootView after the pull-to-refresh view, so a non-null
            // list means both views exist.
            if (rechargeLv != null) {
                view.openView();
                isAutoRefresh = false;
            }
        }
    }

    /**
     * 刷新充值记录
     *
     * @param isUpdate  是否加载更多
     * @param userIdUrl 用户id或有下一页的url
     */

    private void loadHistoryRechargeTask(final boolean isUpdate, final String userIdUrl) {
        // Any pending history request is cancelled first, so a refresh and a load-more never both
        // write to the adapter.
        cancelLoadRbTask();
        historyRechargeTask = new AsyncTask<Void, Void, RechargeBean>() {
            @Override
            protected RechargeBean doInBackground(Void... params) {
                // false loads the first page by user id and replaces the list; true loads the page
                // at the given URL and appends it.
                if (isUpdate) {
                    return dataManager.getMoreRechargeBean(userIdUrl);
                } else {
                    return dataManager.getRechargeBean(userIdUrl);
                }
            }

            @Override
            protected void onPostExecute(RechargeBean bean) {
                super.onPostExecute(bean);
                view.onRefreshComplete();
                if (isCancelled()) {
                    return;
                }
                // A null response or a status other than 1 leaves the list unchanged.
                if (bean != null && bean.status == 1) {
                    if (isUpdate) {
                        adapter.appendData(bean.rbLists);
                    } else {
                        adapter.setData(bean.rbLists);
                    }
                }
                // A null response passes null; otherwise bean.nexturl is handed to the view, which
                // gives it back to onLoadMore as the next URL.
                String nextUrl = bean == null ? null : bean.nexturl;
                view.onLoadMoreComplete(nextUrl);
            }
        };
        historyRechargeTask.execute();
    }

    private void cancelLoadRbTask() {
        if (historyRechargeTask != null) {
            historyRechargeTask.cancel(true);
            historyRechargeTask = null;
        }
    }

    private class HistoryRAdapter extends RootAdapter<RechargeBeanSubBean> {

        public HistoryRAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder: a row's three text views are looked up once when it is inflated and
            // kept in its tag for reuse.
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = ReChargeFragment.this.inflater.inflate(R.layout.item_recharge_history, null);
                holder.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
                holder.datetimeTv = (TextView) convertView.findViewById(R.id.item_datetime_tv);
                holder.statusTv = (TextView) convertView.findViewById(R.id.item_status_tv);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            RechargeBeanSubBean rechargeBeanSubBean = (RechargeBeanSubBean) getItem(position);

            // Only the exact status text "成功" draws the row black; any other status draws all
            // three columns gray.
            if (rechargeBeanSubBean.status.equals("成功")) {
                holder.priceTv.setTextColor(getResources().getColor(R.color.black));
                holder.datetimeTv.setTextColor(getResources().getColor(R.color.black));
                holder.statusTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.priceTv.setTextColor(getResources().getColor(R.color.gray));
                holder.datetimeTv.setTextColor(getResources().getColor(R.color.gray));
                holder.statusTv.setTextColor(getResources().getColor(R.color.gray));
            }
            // The amount is shown followed by the unit 元.
            holder.priceTv.setText(rechargeBeanSubBean.sum + "元");// 金额
            holder.datetimeTv.setText(rechargeBeanSubBean.date);// 日期
            holder.statusTv.setText(rechargeBeanSubBean.status);// 状态

            return convertView;
        }
    }

    /**
     * Holds a history row's amount, date and status views so getView need not look them up again.
     */
    private class HolderView {
        TextView priceTv;
        TextView datetimeTv;
        TextView statusTv;
    }
}
