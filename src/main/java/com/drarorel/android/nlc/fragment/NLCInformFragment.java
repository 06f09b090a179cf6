/*
 * Shows the library's system notices for this device and keeps them in a local record, so the last
 * list is still shown after a failed request. When the page becomes visible, loadData requests the
 * list for the device serial number with the login token. The handler saves each response under
 * the "nlcinform" record, re-reads that record, parses each entry into nlcList with Gson, and
 * shows the list in reverse array order with a count. Tapping a row opens a detail screen chosen
 * by the item's sort field. The clear-all dialog wipes both the record and the list.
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
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.NLCInformDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.activity.SuggestionReplyActivity;
import com.drarorel.android.nlc.adapter.Adapter_NLCInform;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NLCInformBean;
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

public class NLCInformFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private Adapter_NLCInform adapter;
    private TextView num;
    private TextView clear_all;

    private ArrayList<NLCInformBean> nlcList;

    /**
     * These are the what codes for the request outcome: success code 0 and failure code 4 are
     * passed to GetData.getMessageData, and the handler switches on them.
     */
    private static final int type3 = 0;
    private static final int type3_failure = 4;

    private boolean mIsUIValid = false;//标志当前是否对用户可见

    private TextView tv_nomessage;
    private Dialog dialog;

    private static final int nologin = 5;//未登录
    private static final int nologin_failure = 6;//未登录的情况

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogSuperUtil.i("devtest", "isUserVisible" + isVisibleToUser);
        // Loading is driven by visibility rather than by initData: each time the page turns
        // visible a new request is made, and loadData checks this flag again.
        mIsUIValid = isVisibleToUser;
        if (mIsUIValid) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createView and the handler both use this context, so onCreate has to run before either
        // of them.
        context = mActivity;
    }

    @Override
    public void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(context, R.layout.fragment_nlcinform, null);
        num = (TextView) view.findViewById(R.id.num);
        clear_all = (TextView) view.findViewById(R.id.clear_all);
        tv_nomessage = (TextView) view.findViewById(R.id.tv_nomessage);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // nlcList is created here and handed to the adapter; the handler and the clear action
        // change this same list and then call notifyDataSetChanged.
        nlcList = new ArrayList<>();

        adapter = new Adapter_NLCInform(context, nlcList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes by bean.sort: news, notice, trailer and subject each open their own
                // detail screen with bean.fid under a type-specific extra key. A null or empty
                // sort and "suggestion" both pass title, message and time. Any other sort value
                // does nothing.
                NLCInformBean bean = nlcList.get(position);
                if ("news".equals(bean.sort)) {
                    Intent intent = new Intent(context, NLCNewsDetailActivity.class);
                    intent.putExtra("newsid", bean.fid);
                    startActivity(intent);
                } else if ("notice".equals(bean.sort)) {
                    Intent intent = new Intent(context, NoticeDetailActivity.class);
                    intent.putExtra("noticeid", bean.fid);
                    intent.putExtra("type", "message");
                    startActivity(intent);
                } else if ("trailer".equals(bean.sort)) {
                    Intent intent = new Intent(context, LecturePreviewDetailActivity.class);
                    intent.putExtra("trailerid", bean.fid);
                    startActivity(intent);
                } else if ("subject".equals(bean.sort)) {
                    Intent intent = new Intent(context, SubjectDetailActivity.class);
                    intent.putExtra("subjectid", bean.fid);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                } else if (bean.sort == null || bean.sort.length() == 0 || bean.sort.isEmpty()) {
                    Intent intent = new Intent(context, NLCInformDetailActivity.class);
                    intent.putExtra("title", bean.title);
                    intent.putExtra("message", bean.message);
                    intent.putExtra("time", bean.time);
                    startActivity(intent);
                } else if ("suggestion".equals(bean.sort)) {
                    Intent intent = new Intent(context, SuggestionReplyActivity.class);
                    intent.putExtra("title", bean.title);
                    intent.putExtra("message", bean.message);
                    intent.putExtra("time", bean.time);
                    startActivity(intent);
                }
            }
        });
        clear_all.setOnClickListener(this);
        return view;
    }

    private void loadData() {
        if (!mIsUIValid) {
            return;
        }
        LogSuperUtil.i("devtest", "国图通知消息");
        // No request is sent unless both the token and the device serial number are non-empty, so
        // with an empty token the list stays as it was last shown.
        if (!TextUtils.isEmpty(CountryLibraryApplication.token) && !TextUtils.isEmpty(GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext()))) {
            GetData.getMessageData(handler, "https://api.library.example/app/sysmessage/list/" + GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext()), CountryLibraryApplication.token, type3, type3_failure);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; all
     * list and view updates happen in handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case type3:
                // Success and nologin save the raw response, then fall through with no break into
                // the failure branch, so the list is always built from the stored record. For
                // example, a response [a,b,c] is stored, read back, shown as 共3条 and listed in the
                // order c,b,a.
                case nologin://未登录
                    nlcList.clear();
                    String result = (String) msg.obj;
                    LogSuperUtil.i("devtest", "国图通知result=" + result);
                    MessageRecordUtils.putRecord(context, "nlcinform", result);
                // On failure only the last saved record is parsed, so earlier results still show
                // after a failed request.
                case type3_failure:
                    nlcList.clear();
                    String json = MessageRecordUtils.getRecord(context, "nlcinform");
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            Gson gson = new Gson();
                            NLCInformBean nlcInformBean = gson.fromJson(o.toString(), NLCInformBean.class);
                            // Entries that Gson maps to null are skipped, so the count covers only
                            // the beans that parsed.
                            if (null != nlcInformBean) {
                                nlcList.add(nlcInformBean);
                            }
                        }

                        num.setText("共" + nlcList.size() + "条");
                        if (nlcList.size() > 0) {
                            tv_nomessage.setVisibility(View.GONE);
                        } else {
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        // The reversal happens after the count and the empty-label update, so it
                        // changes only the display order.
                        Collections.reverse(nlcList);//倒叙显示数据
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // This branch reads the stored record only and saves nothing new.
                case nologin_failure://未登录
                    String json2 = MessageRecordUtils.getRecord(context, "nlcinform");
                    try {
                        JSONArray jsonArray = new JSONArray(json2);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            Gson gson = new Gson();
                            NLCInformBean nlcInformBean = gson.fromJson(o.toString(), NLCInformBean.class);
                            if (null != nlcInformBean) {
                                nlcList.add(nlcInformBean);
                            }
                        }

                        num.setText("共" + nlcList.size() + "条");
                        if (nlcList.size() > 0) {
                            tv_nomessage.setVisibility(View.GONE);
                        } else {
                            tv_nomessage.setVisibility(View.VISIBLE);
                        }
                        Collections.reverse(nlcList);//倒叙显示数据
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:

            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_all:
                showAlterDialog();
                break;
            // The clear and cancle buttons live in the dialog built by showAlterDialog, so dialog
            // is always set when these cases run.
            case R.id.clear:
                dialog.dismiss();
                // The saved record must be cleared as well as the list; otherwise the next failure
                // message would re-read the old record and bring the list back.
                MessageRecordUtils.clearRecord(context, "nlcinform");
                nlcList.clear();
                num.setText("共" + nlcList.size() + "条");
                adapter.notifyDataSetChanged();
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void showAlterDialog() {
        View view = View.inflate(context, R.layout.dialog_message, null);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        // The fragment handles both dialog buttons in onClick, which dismisses the dialog in
        // either case.
        clear.setOnClickListener(this);
        cancle.setOnClickListener(this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Width and height are both set to wrap the content of dialog_message.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

}
