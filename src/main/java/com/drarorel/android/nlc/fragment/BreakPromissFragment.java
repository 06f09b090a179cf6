/*
 * Fetches the fee reminder messages (type 3 of the message endpoint), caches the raw reply under
 * the "breakpromiss" record key, and shows them as a counted list in reverse array order.
 * setUserVisibleHint records visibility and calls loadData, which requests the messages with the
 * handler and two message codes. On success handleMessage saves the reply and parses it back from
 * the record; on failure it parses the last saved record, so a previous reply stays visible
 * offline. Both paths refill breakList, the list shared with the adapter, and update the count and
 * empty-state text; the clear-all dialog deletes the record and empties the list.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_BreakPromiss;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MessageBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.MessageRecordUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欠费提醒
 */
public class BreakPromissFragment extends BaseFragment implements View.OnClickListener {
    /**
     * type2 (3) marks a fetched reply and type2_failure (7) a failed fetch; handleMessage switches
     * on these values.
     */
    private static final int type2 = 3;
    private static final int type2_failure = 7;
    private Context context;
    private ArrayList<MessageBean> breakList;
    private Adapter_BreakPromiss adapter;
    private TextView tv_nomessage;
    private TextView num;
    private TextView clear_all;
    private Dialog dialog;
    /**
     * False until the fragment is reported visible; loadData fetches only while it is true.
     */
    private boolean mIsUIValid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(context, R.layout.fragment_breakpromiss, null);
        num=(TextView) view.findViewById(R.id.num);
        clear_all=(TextView) view.findViewById(R.id.clear_all);
        tv_nomessage=(TextView) view.findViewById(R.id.tv_nomessage);
        ListView listview=(ListView) view.findViewById(R.id.listview);
        // The adapter holds this list object, so the handler must clear and refill it and then
        // notify, never reassign it.
        breakList = new ArrayList<MessageBean>();
        adapter = new Adapter_BreakPromiss(context, breakList);
        listview.setAdapter(adapter);
        clear_all.setOnClickListener(this);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogSuperUtil.i("apptest","isUserVisible"+isVisibleToUser);
        mIsUIValid = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void initData() {
        // Nothing is loaded here; setUserVisibleHint drives loading.
        return;
    }
    private void loadData() {
        if (!mIsUIValid) {
            return;
        }
        LogSuperUtil.i("apptest","欠费提醒消息");
        // No request is sent when the token is null or empty, leaving the list as last shown.
        if(!TextUtils.isEmpty(CountryLibraryApplication.token)){
            // The reply reaches handler as type2 with the response string in obj, or as
            // type2_failure.
            GetData.getMessageData(handler,
                    "https://app.library.example/app/user/message/get/3?clientid="+
                            GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext()),CountryLibraryApplication.token,type2,type2_failure);
        }
    }
    /**
     * Created without a Looper, the Handler runs on the main thread that builds the fragment, so
     * it can update views.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case type2:
                    breakList.clear();
                    String result=(String) msg.obj;
                    LogSuperUtil.i("apptest","欠费="+result);
                    // Save-then-read keeps the parsed text identical to what the failure branch
                    // will fall back to.
                    MessageRecordUtils.putRecord(context,"breakpromiss",result);
                    String resultsucess=MessageRecordUtils.getRecord(context,"breakpromiss");
                    try {
                        JSONArray jsonArray=new JSONArray(resultsucess);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.get(i);
                            JSONObject jsonObject = (JSONObject)object;
                            // Each array element is re-serialized and mapped by Gson onto
                            // MessageBean; null results are skipped.
                            MessageBean breakBean = new Gson().fromJson(jsonObject.toString(), MessageBean.class);
                            if (null!=breakBean) {
                                breakList.add(breakBean);
                            }
                        }
                        // E.g. two parsed beans give "共2条" and hide the empty-state text; zero
                        // beans show it.
                        num.setText("共"+breakList.size()+"条");
                        if(breakList.size()>0){
                            tv_nomessage.setVisibility(View.GONE);
                        }else{
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        // Reversing only changes display order: array [a, b] is shown as b, a.
                        Collections.reverse(breakList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        num.setText("共"+breakList.size()+"条");
                        tv_nomessage.setVisibility(breakList.size()>0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case type2_failure:
                    breakList.clear();
                    // The failure path ignores the reply and rebuilds the list from the last saved
                    // record.
                    String localData_failure=MessageRecordUtils.getRecord(context,"breakpromiss");
                    LogSuperUtil.i("apptest","欠费localData_failure="+localData_failure);
                    try {
                        JSONArray jsonArray=new JSONArray(localData_failure);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.get(i);
                            JSONObject jsonObject = (JSONObject)object;
                            MessageBean breakBean = new Gson().fromJson(jsonObject.toString(), MessageBean.class);
                            if (null!=breakBean) {
                                breakList.add(breakBean);
                            }
                        }
                        num.setText("共"+breakList.size()+"条");
                        if(breakList.size()>0){
                            tv_nomessage.setVisibility(View.GONE);
                        }else{
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        Collections.reverse(breakList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                dialog.dismiss();
                // Deleting the saved record means a later failed fetch finds no cached messages;
                // the count drops to "共0条".
                MessageRecordUtils.clearRecord(context,"breakpromiss");
                breakList.clear();
                num.setText("共"+breakList.size()+"条");
                adapter.notifyDataSetChanged();
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;
            case R.id.clear_all:
                showAlterDialog();//弹框提示是否清除
                break;
        }

    }
    /**
     * A new dialog is built on each call and kept in dialog so onClick can dismiss it; both
     * buttons send their ids to onClick.
     */
    public void showAlterDialog(){
        View inflate = View.inflate(context, R.layout.dialog_message, null);
        TextView clear = (TextView) inflate.findViewById(R.id.clear);
        TextView cancle = (TextView) inflate.findViewById(R.id.cancle);
        clear.setOnClickListener(BreakPromissFragment.this);
        cancle.setOnClickListener(BreakPromissFragment.this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window size is changed after show(), wrapping the content in both directions.
        WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }
}
