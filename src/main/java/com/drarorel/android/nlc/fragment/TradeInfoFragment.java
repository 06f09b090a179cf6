/*
 * Shows transaction-reminder messages for the logged-in user, kept as a per-user JSON record
 * through MessageRecordUtils. When the page becomes visible, setUserVisibleHint calls loadData,
 * which passes the handler and the two message codes to GetData.getMessageData if a token exists.
 * The handler expects type1 with the fetched string in obj, which it first saves as the user's
 * record, or type1_failure, which uses the saved record alone. Both branches read the record back,
 * parse it into MessageBean objects, reverse them and refresh the count, the empty view and the
 * adapter. Tapping a row opens the order detail screen, and "clear all" opens a dialog whose clear
 * button wipes the record and the list.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_TradeInfo;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MessageBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.person.activity.OrderDetailInfoActivity;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MessageRecordUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:交易提醒
 */

public class TradeInfoFragment extends BaseFragment implements View.OnClickListener{

    private Context context;
    /**
     * Mirrors the last visibility hint; loadData returns at once while it is false, so requests go
     * out only for the visible page.
     */
    private boolean mIsUIValid=false;
    private TextView num;
    private TextView clear_all;
    private TextView tv_nomessage;
    private Adapter_TradeInfo adapter;
    /**
     * Created in createView and shared with the adapter, so the handler and the click listeners
     * depend on createView having run first.
     */
    private ArrayList<MessageBean> tradeList;
    /**
     * The username that keys the stored record; it is read each time the view is created.
     */
    private String spUser = "";

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        LogSuperUtil.i("debugtest","isUserVisible"+isUserVisible);
        mIsUIValid=isUserVisible;
        if(isUserVisible) {
            loadData();
        }
    }

    /**
     * What-codes handed to GetData; handleMessage switches on them to tell a fetched response from
     * a failure.
     */
    private static final int type1 = 1;
    private static final int type1_failure = 6;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and the view updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case type1:
                    tradeList.clear();
                    String records = (String) msg.obj;
                    LogSuperUtil.i("debugtest","支付信息="+records);
                    // The response is stored and then read back, so the screen always shows the
                    // saved record, the same data the failure branch would later show.
                    MessageRecordUtils.putRecord(context, spUser, records);
                    String record = MessageRecordUtils.getRecord(context, spUser);
                    //将response（String）通过JSONArray转换
                    JSONArray data;
                    try {
                        // The record must be a top-level JSON array; each element is turned into a
                        // MessageBean through Gson.
                        data = new JSONArray(record);
                        //并通过for循环取出所需的值
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = (JSONObject) data.get(i);
                            //把json字符串转换成MessageBean类的对象
                            MessageBean bean = new Gson().fromJson(jsonObject.toString(), MessageBean.class);
                            if (bean != null) {
                                tradeList.add(bean);
                            }
                        }
                        // The count is taken before the reverse, which does not change the size.
                        num.setText("共" + tradeList.size() + "条");
                        if (tradeList.size() > 0) {
                            tv_nomessage.setVisibility(View.GONE);
                        } else {
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }

                        // Reversed so the last entry in the record is shown first: a record [A, B,
                        // C] is shown as C, B, A.
                        Collections.reverse(tradeList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        num.setText("共" + tradeList.size() + "条");
                        tv_nomessage.setVisibility(tradeList.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // No fresh data came in, so the list is rebuilt only from what was saved under
                // spUser earlier.
                case type1_failure:
                    tradeList.clear();
                    String record1 = MessageRecordUtils.getRecord(context, spUser);
                    //将response（String）通过JSONArray转换
                    JSONArray data1;
                    try {
                        data1 = new JSONArray(record1);
                        //并通过for循环取出所需的值
                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject jsonObject = (JSONObject) data1.get(i);
                            //把json字符串转换成MessageBean类的对象
                            MessageBean bean = new Gson().fromJson(jsonObject.toString(), MessageBean.class);
                            if (bean != null) {
                                tradeList.add(bean);
                            }
                        }
                        num.setText("共" + tradeList.size() + "条");
                        if (tradeList.size() > 0) {
                            tv_nomessage.setVisibility(View.GONE);
                        } else {
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        Collections.reverse(tradeList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Here only the stack trace is printed; beans added before the error stay
                        // in tradeList.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved once here, and used by createView, the handler and the dialog as their Context.
        context = getActivity();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = View.inflate(context, R.layout.fragment_tradeinfo, null);
        num = (TextView) view.findViewById(R.id.num);
        clear_all = (TextView) view.findViewById(R.id.clear_all);
        tv_nomessage = (TextView) view.findViewById(R.id.tv_nomessage);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        tradeList = new ArrayList<MessageBean>();
        // The username read here keys both the stored message record and the later clear.
        spUser = LoginDataUtils.getRecord(context,"username");
        adapter = new Adapter_TradeInfo(context, tradeList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The position indexes the reversed tradeList, which is the same order the adapter
                // shows.
                MessageBean messageBean = tradeList.get(position);
                Intent intent = new Intent(context,OrderDetailInfoActivity.class);
                intent.putExtra("message", messageBean.message);
                intent.putExtra("username", messageBean.username);
                intent.putExtra("title", messageBean.title);
                startActivity(intent);
            }
        });
        clear_all.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {}

    private void loadData() {
        if (!mIsUIValid) {
            return;
        }
        LogSuperUtil.i("debugtest","交易记录消息");

        // Without a token no request is made, so the list keeps whatever it last showed.
        if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
            // The client id sent with the request comes from the device serial number.
            String URL = "https://app.library.example/app/user/message/get/1?clientid=" + GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext());
            GetData.getMessageData(handler, URL, CountryLibraryApplication.token, type1, type1_failure);
        }
    }
    /**
     * Set by showAlterDialog and dismissed by the dialog's clear and cancel buttons.
     */
    private Dialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's buttons use this same listener, because showAlterDialog sets this
            // fragment as their click listener.
            case R.id.clear:
                dialog.dismiss();
                // The stored record is deleted as well as the list, so a later failure branch
                // finds no saved messages to show.
                MessageRecordUtils.clearRecord(context,spUser);
                tradeList.clear();
                num.setText("共"+tradeList.size()+"条");
                adapter.notifyDataSetChanged();
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;
            case R.id.clear_all:
                showAlterDialog();
                break;
        }
    }
    public void showAlterDialog() {
        View view = View.inflate(context, R.layout.dialog_message, null);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        clear.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // A new dialog is built on every call and replaces the field, so dismiss acts on the most
        // recent one.
        dialog = new Dialog(context,R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The attributes are changed after show(), sizing the dialog window to its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

}
