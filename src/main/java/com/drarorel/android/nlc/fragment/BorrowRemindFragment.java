/*
 * Fetches one category of user messages (type 2 of the message endpoint), caches the raw reply,
 * and shows it as a counted list in reverse array order, with a clear-all option.
 * setUserVisibleHint records visibility and calls loadData, which asks GetData to fetch with the
 * handler and two message codes; handleMessage then refills borrowList, the same list the adapter
 * holds, and updates the count and empty-state views. On success the reply is saved under the
 * "borrowremind" record key and parsed back from that record; on failure the last saved record is
 * parsed instead. The clear-all button opens a confirm dialog whose buttons route back to onClick,
 * where confirming deletes the record and empties the list.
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
import com.drarorel.android.nlc.adapter.Adapter_BorrowRemind;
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
 * 到期提醒
 */
public class BorrowRemindFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Message codes GetData posts back: type0 (2) for a fetched reply and type0_failure (5) for a
     * failed fetch; they must differ so handleMessage can tell the two apart.
     */
    private static final int type0= 2;
    private static final int type0_failure=5;
    private Context context;
    private ArrayList<MessageBean> borrowList;
    private Adapter_BorrowRemind adapter;
    private TextView tv_nomessage;
    private TextView num;
    private TextView clear_all;
    private Dialog dialog;
    /**
     * Stays false until the fragment is reported visible; loadData returns without fetching while
     * it is false.
     */
    private boolean mIsUIValid = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as context for inflating views, building the adapter, reading and
        // writing records and creating the dialog.
        context = getActivity();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(context, R.layout.fragment_borrowremind, null);
        num=(TextView) view.findViewById(R.id.num);
        clear_all=(TextView) view.findViewById(R.id.clear_all);
        ListView listview=(ListView) view.findViewById(R.id.listview);
        tv_nomessage=(TextView) view.findViewById(R.id.tv_nomessage);
        // The adapter keeps this very list object, so the handler only clears and refills it and
        // then calls notifyDataSetChanged; assigning a new list would leave the adapter showing
        // the old one.
        borrowList = new ArrayList<MessageBean>();
        adapter = new Adapter_BorrowRemind(context, borrowList);
        listview.setAdapter(adapter);
        clear_all.setOnClickListener(this);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogSuperUtil.i("apptest","isUserVisible"+isVisibleToUser);
        // Every switch to visible starts a new fetch, so the list is refreshed each time the page
        // is shown.
        mIsUIValid = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void initData() {
// Nothing is loaded here; loading is driven by setUserVisibleHint instead.
return;
    }
    private void loadData() {
        if (!mIsUIValid) {
            return;
        }
        LogSuperUtil.i("apptest","到期提醒消息");
        // TextUtils.isEmpty is true for both null and "", so without a token no request is sent
        // and the list keeps whatever it last showed.
        if(!TextUtils.isEmpty(CountryLibraryApplication.token)){
            // The client id appended to the query comes from the device serial helper; the reply
            // reaches handler as type0 with the response string in obj, or as type0_failure.
            GetData.getMessageData(handler,
                    "https://app.library.example/app/user/message/get/2?clientid="+
                GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext()),CountryLibraryApplication.token,type0,type0_failure);
            LogSuperUtil.i("apptest","clientid="+GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext()));
        }
    }
    /**
     * A Handler built without a Looper binds to the thread creating the fragment, here the main
     * thread, so handleMessage may update views directly.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case type0:
                    // The list is cleared before parsing, so if the JSON is malformed the list
                    // ends up empty and the count and adapter are refreshed in the catch.
                    borrowList.clear();
                    String result=(String) msg.obj;
                    LogSuperUtil.i("apptest","到期提醒resultsucess="+result);
                    // Saving first and reading the record back means the parsed text is exactly
                    // what the failure branch will later fall back to.
                    MessageRecordUtils.putRecord(context,"borrowremind",result);
                    String resultsucess=MessageRecordUtils.getRecord(context,"borrowremind");
                    try {
                        // The reply is parsed as a top-level JSON array, and each element is cast
                        // to JSONObject.
                        JSONArray jsonArray=new JSONArray(resultsucess);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.get(i);
                            JSONObject jsonObject = (JSONObject)object;
                            // Each element is re-serialized and mapped by Gson onto MessageBean; a
                            // null result is skipped rather than added.
                            MessageBean borrowBean = new Gson().fromJson(jsonObject.toString(), MessageBean.class);
                            if (null!=borrowBean) {
                                borrowList.add(borrowBean);
                            }
                        }
                        // The count reflects parsed beans, e.g. an array of three objects gives
                        // "共3条" and hides the empty-state text.
                        num.setText("共"+borrowList.size()+"条");
                        if(borrowList.size()>0){
                            tv_nomessage.setVisibility(View.GONE);
                        }else{
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        // Reversing after counting changes only the order: an array [a, b, c] is
                        // displayed as c, b, a.
                        Collections.reverse(borrowList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        num.setText("共"+borrowList.size()+"条");
                        tv_nomessage.setVisibility(borrowList.size()>0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case type0_failure:
                    borrowList.clear();
                    // The failure path ignores the reply and rebuilds the list from the last saved
                    // record.
                    String localData=MessageRecordUtils.getRecord(context,"borrowremind");
                    LogSuperUtil.i("apptest","到期提醒resultfailer="+localData);
                    try {
                        JSONArray jsonArray=new JSONArray(localData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.get(i);
                            JSONObject jsonObject = (JSONObject)object;
                            MessageBean borrowBean = new Gson().fromJson(jsonObject.toString(), MessageBean.class);
                            if (null!=borrowBean) {
                                borrowList.add(borrowBean);
                            }
                        }
                        num.setText("共"+borrowList.size()+"条");
                        if(borrowList.size()>0){
                            tv_nomessage.setVisibility(View.GONE);
                        }else{
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        Collections.reverse(borrowList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm button of the dialog: it also deletes the saved record, so a later failed
            // fetch has no cached messages to fall back to, and the count drops to "共0条".
            case R.id.clear:
                dialog.dismiss();
                MessageRecordUtils.clearRecord(context,"borrowremind");
                borrowList.clear();
                num.setText("共"+borrowList.size()+"条");
                adapter.notifyDataSetChanged();
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;
            // Only opens the confirm dialog; nothing is cleared until its clear button is tapped.
            case R.id.clear_all:
                showAlterDialog();
                break;
        }

    }
    /**
     * A new dialog is built on each call and stored in dialog so onClick can dismiss it; both
     * buttons use this fragment as listener, so their ids arrive in onClick.
     */
    public void showAlterDialog(){
        View inflate = View.inflate(context, R.layout.dialog_message, null);
        TextView clear = (TextView) inflate.findViewById(R.id.clear);
        TextView cancle = (TextView) inflate.findViewById(R.id.cancle);
        clear.setOnClickListener(BorrowRemindFragment.this);
        cancle.setOnClickListener(BorrowRemindFragment.this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window size is changed after show(), setting both dimensions to wrap the content.
        WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }
}
