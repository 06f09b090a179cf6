/*
 * Shows the signed-in user's borrowing history in a list, together with a count label. loadData
 * runs only while the fragment is marked visible and its progress view exists. Both
 * setUserVisibleHint and createView call it, so whichever happens second performs the load.
 * GetData fetches the history with the stored token and replies through the handler, using message
 * code History or History_Failure. The handler parses the "data" array into borrowList, updates
 * the count, switches the progress view between its empty and content states, and notifies the
 * adapter.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_History;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.BorrowHistoryBean;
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
 * 借阅历史
 */
public class HistoryFragment extends BaseFragment  implements View.OnClickListener{
    /**
     * Mirrors the most recent visibility hint. Loads are allowed only while it is true.
     */
    private boolean mIsUIValid = false;
    private ArrayList<BorrowHistoryBean> borrowList;
    private TextView num,clear_all;
    private Context context;
    private Adapter_History adapter;
    private LoadDataProgress progress;
    /**
     * Message codes that GetData uses to report success or failure back to the handler.
     */
    private static final int History=1;
    private static final int History_Failure=2;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogSuperUtil.i("zzhtest", "isUserVisible"+isVisibleToUser);
        this.mIsUIValid = isVisibleToUser;
        if (this.mIsUIValid){
            loadData();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // context is set in onCreate, which runs before createView.
        View view=View.inflate(context, R.layout.fragment_history, null);
        FrameLayout mFrameLayout = view.findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        progress.setText("您还没有借阅历史哦");
        mFrameLayout.addView(progress);
        progress.setState(0);
        num=view.findViewById(R.id.num);
        clear_all=view.findViewById(R.id.clear_all);
        ListView listView=view.findViewById(R.id.listview);
        borrowList=new ArrayList<BorrowHistoryBean>();
        adapter=new Adapter_History(context,borrowList);
        listView.setAdapter(adapter);
        clear_all.setOnClickListener(this);
        // This covers the case where the visibility hint arrived before the view existed. At that
        // point progress was still null, so the first call returned without loading.
        loadData();
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }
    private void loadData() {
        // Skips the load when the fragment is hidden or its view has not been created yet.
        if (!mIsUIValid || progress == null){
            return;
        }
        progress.setState(0);
        GetData.getBorrowData(handler,  "https://app.library.example/app/user/loanhistory", CountryLibraryApplication.token, History, History_Failure);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Bound to the looper of the thread that constructs the fragment, which is where handleMessage
     * runs and touches the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String res = null;
            switch (msg.what) {
                case History:
                    // The list is cleared before parsing, so a repeated load replaces the old rows
                    // instead of appending to them.
                    borrowList.clear();
                    res = (String) msg.obj;
                    progress.setState(2);
                    try {
                        JSONObject obj = new JSONObject(res);
                        String str = obj.get("data").toString();
                        LogSuperUtil.i("zzhtest", "历史数据"+str);
                        JSONArray array = new JSONArray(str);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            BorrowHistoryBean borrowBean = new Gson().fromJson(object.toString(), BorrowHistoryBean.class);
                            if (borrowBean!=null){
                                borrowList.add(borrowBean);
                            }
                        }
                        // The count label reads, for example, "共3条" after three entries are
                        // parsed.
                        num.setText("共"+borrowList.size()+"条");
                        // State 1 shows the empty-history text that was set in createView.
                        if(borrowList.size()==0){
                            progress.setState(1);
                        }else {
                            progress.setState(2);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case History_Failure:
                    // On failure the loading state ends, a toast is shown, and the list is left
                    // unchanged.
                    progress.setState(2);
                    CommonUtils.show(context,"获取数据失败");
                    break;
                default:
                    break;
            }
        }
    };

}
