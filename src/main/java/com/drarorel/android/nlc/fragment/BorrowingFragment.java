/*
 * Lists the books the user currently has borrowed and lets each be renewed after confirmation.
 * When the fragment becomes visible, loadData asks GetData for the borrow data; the handler parses
 * the "data" array of the reply into borrowList, which the adapter shares, and switches the
 * LoadDataProgress view between states 0, 1 and 2. A renew tap in a row reaches the
 * BorrowCallBack, which remembers the row position and its TextView and opens a confirm dialog;
 * confirming sends a renew request for that row's barcode. The renew reply then updates the
 * remembered TextView or shows the server's message, so currentRenewIndex and currentTV carry
 * state from the tap to the reply.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Borrowing;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.BorrowingBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在借图书
 */
public class BorrowingFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Four distinct message codes share one handler: Borrowing and Failure answer the list
     * request, Renew_Success and Renew_Failure answer a renew request.
     */
    private static final int Borrowing=0;
    private static final int Failure=1;
    private static final int Renew_Success = 2;
    private static final int Renew_Failure = 3;
    private Context context;
    private ArrayList<BorrowingBean> borrowList;
    private Adapter_Borrowing adapter;
    private Dialog dialog;
    private LoadDataProgress progress;
    /**
     * Stays false until the fragment is reported visible; loadData does nothing while it is false.
     */
    private boolean mIsUIValid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(context, R.layout.fragment_borrowing, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        progress.setText("您还没有在借图书哦，请到馆借阅吧");
        frameLayout.addView(progress);
        // The progress view starts in state 0 and stays there until the first list reply arrives.
        progress.setState(0);
        ListView listview=(ListView) view.findViewById(R.id.listview);
        // The adapter keeps this list object, so the handler clears and refills it instead of
        // replacing it.
        borrowList = new ArrayList<BorrowingBean>();
        adapter = new Adapter_Borrowing(context, borrowList, new BorrowCallBack() {
            @Override
            public void callback(int position) {

            }

            // Only this two-argument callback acts: it records which row and which button were
            // tapped, then asks for confirmation.
            @Override
            public void callback(int position, TextView clickView) {
                currentRenewIndex = position;
                currentTV = clickView;
                showAlterDialog();
            }

        });
        listview.setAdapter(adapter);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogSuperUtil.i("apptest","isUserVisible"+isVisibleToUser);
        mIsUIValid = isVisibleToUser;
        // Every switch to visible refetches the borrowed list.
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void initData() {

    }
    private void loadData(){
        if (!mIsUIValid) {
            return;
        }
        // The list reply arrives as Borrowing with the response string in obj, or as Failure.
        GetData.getBorrowData(handler, "https://app.library.example/app/user/borinfonew",
                CountryLibraryApplication.token, Borrowing, Failure);

    }
    /**
     * Built without a Looper, the Handler runs on the thread creating the fragment, the main
     * thread, so it may touch views.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Borrowing:
                        String result=(String) msg.obj;
                        LogSuperUtil.i("apptest","再借数据"+result);
                        // State 2 is set before parsing so that a JSON error still moves the
                        // progress view out of state 0.
                        progress.setState(2);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // The reply must be an object with a "data" key holding an array; get
                            // throws if the key is missing, and since clear() comes after it, the
                            // previous list then stays on screen.
                            String data =jsonObject.get("data").toString();
                            borrowList.clear();
                            JSONArray jsonArray=new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object object = jsonArray.get(i);
                                JSONObject jsonObject2 = (JSONObject)object;
                                BorrowingBean borrowBean = new Gson().fromJson(jsonObject2.toString(), BorrowingBean.class);
                                if (null!=borrowBean) {
                                    borrowList.add(borrowBean);
                                }
                            }

                            // An empty array, e.g. "data":[], gives zero beans and state 1; any
                            // bean gives state 2.
                            if (borrowList.size()==0) {
                                progress.setState(1);
                            } else {
                                progress.setState(2);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Failure:
                        // A failed fetch leaves the list untouched and only shows a toast.
                        progress.setState(2);
                        CommonUtils.show(context, "获取数据失败");
                        break;
                    case Renew_Success:
                        String resultStr = (String) msg.obj;
                        LogSuperUtil.i("code",resultStr);
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            // toString() turns both a JSON true and the string "true" into "true",
                            // so either counts as success; a missing "success" or "msg" key throws
                            // and no toast is shown.
                            String result1 = json.get("success").toString();
                            String message = json.get("msg").toString();
                            if ("true".equals(result1)) {
                                CommonUtils.show(context, "续借成功");
                                // Only the remembered TextView is changed to show the renewal; the
                                // list data itself is not refetched.
                                currentTV.setText("已续借");
                                currentTV.setBackgroundResource(R.drawable.renew_no_bg);
                                progress.setState(2);
                                initData();
                            }else{
                                CommonUtils.show(context, "续借失败:"+message);
                                progress.setState(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case Renew_Failure:
                        CommonUtils.show(context, "续借失败");
                        progress.setState(2);
                        break;
                }
        };
    };
    /**
     * -1 means no row has been tapped yet; onClick sends no renew request while it holds that
     * value.
     */
    private int currentRenewIndex = -1;
    private TextView currentTV;
    /**
     * Contract between the adapter and this fragment: the adapter reports taps by row position,
     * optionally with the tapped TextView.
     */
    public interface BorrowCallBack{
        void callback(int position, TextView clickView);
        void callback(int position);
    }
    /**
     * A new renew dialog is built per tap and kept in dialog so onClick can dismiss it; its
     * buttons route their ids to onClick.
     */
    public void showAlterDialog(){
        View inflate = View.inflate(context, R.layout.dialog_renew, null);
        TextView clear = (TextView) inflate.findViewById(R.id.clear);
        TextView cancle = (TextView) inflate.findViewById(R.id.cancle);
        clear.setOnClickListener(this);
        cancle.setOnClickListener(this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window size is changed after show(), wrapping the content in both directions.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.clear:
            dialog.dismiss();
            //去网络续借
            if (currentRenewIndex!=-1) {
                // The barcode is read from the row at the stored index, so it is the position
                // borrowList had when the row was tapped.
                String url = "https://app.library.example/app/user/renew?barcode="+borrowList.get(currentRenewIndex).z30_barcode;
                // The loading indicator is shown while renewing. Both renew outcomes move it away
                // from the loading state.
                progress.setState(0);
                GetData.getBorrowData(handler, url,
                        CountryLibraryApplication.token, Renew_Success, Renew_Failure);
            }
            break;
        case R.id.cancle:
            dialog.dismiss();
            break;
        }

    }
}
