/*
 * Shows the trailers the user has liked and lets them clear all likes at once. createView binds
 * the list to the adapter, and a row tap opens that trailer's detail screen. initData requests the
 * list, and handleMessage fills it from the JSON reply. The clear-all button opens a confirmation
 * dialog whose buttons come back to onClick; confirming sends a clear request, and a true "result"
 * in the reply empties the list.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_TrailerFavor;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.TrailerCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预告点赞列表
 */
public class TrailerFavorFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private Adapter_TrailerFavor adapter;
    private TextView num;
    private TextView clear_all;

    private LoadDataProgress progress;
    /**
     * Data source shared with the adapter by reference, so changing it and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<TrailerCollectBean> list;

    /**
     * Message codes passed to GetData and matched in handleMessage. Load success is 0, load
     * failure is 8 and clear is 4.
     */
    private static final int clearnewsPraise = 4; // 清空点赞
    private static final int newsPraise = 0;      // 点赞列表获取成功
    private static final int newsPraise_failure = 8;// 点赞列表获取失败

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        View view = View.inflate(context, R.layout.fragment_newsfavor, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        // Message text for the loader view, set before its state is changed.
        progress.setText("您还没有任何点赞哦，看到喜欢的内容请点赞吧");
        frameLayout.addView(progress);

        num = (TextView) view.findViewById(R.id.num);
        clear_all = (TextView) view.findViewById(R.id.clear_all);

        ListView lv_card = (ListView) view.findViewById(R.id.listview);
        clear_all.setOnClickListener(this);

        list = new ArrayList<TrailerCollectBean>();
        adapter = new Adapter_TrailerFavor(context, list);
        lv_card.setAdapter(adapter);
        lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Opens the detail screen for the tapped row, passing its trailerid under the key
                // "trailerid".
                TrailerCollectBean trailerCollectBean = list.get(position);
                Intent intent = new Intent(context, LecturePreviewDetailActivity.class);
                intent.putExtra("trailerid", trailerCollectBean.trailerid);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Shows the loader in state 0, then requests the liked list, passing codes 0 and 8 for
        // success and failure.
        progress.setState(0);
        GetData.getPraiseData(handler, "https://app.library.example/app/user/trailer/mypraise", CountryLibraryApplication.token, 0, 8);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case newsPraise:
                String response1 = (String) msg.obj;
                try {
                    // Each array element is mapped to a TrailerCollectBean by Gson, and null beans
                    // are skipped. Beans are appended, so a repeated load adds to the existing
                    // rows.
                    JSONArray jsonArray = new JSONArray(response1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        Gson gson = new Gson();
                        TrailerCollectBean bean = gson.fromJson(obj.toString(), TrailerCollectBean.class);
                        if (bean != null)
                            list.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    int count = list.size();
                    num.setText("共" + count + "条");

                    // An empty result uses loader state 1 to show the message; otherwise state 2
                    // is used.
                    if (count == 0) {
                        progress.setState(1);
                    }else{
                        progress.setState(2);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the loader stays in state 0.
                    e.printStackTrace();
                }
                break;
            case newsPraise_failure:
                // A failed load only leaves the loader in state 2, with no toast and no data.
                progress.setState(2);
                break;
            case clearnewsPraise:
                String response = (String) msg.obj;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // The list is emptied only when "result" is true. The count and loader are
                    // refreshed either way, so a false result keeps the current rows and total.
                    if ((Boolean) jsonObj.get("result")) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    int count = list.size();
                    num.setText("共" + count + "条");

                    if (count == 0) {
                        progress.setState(1);
                    }else{
                        progress.setState(2);
                    }
                } catch (JSONException e) {
                    // A malformed clear reply is only logged, and the list and count are left
                    // unchanged.
                    e.printStackTrace();
                }
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.clear_all:
            showAlterDialog();
            break;
        // The dialog's confirm button. The request goes out only when there are rows to clear,
        // with code 4 so that the clearnewsPraise case handles the reply.
        case R.id.clear:
            dialog.dismiss();
            if (list.size() > 0) {
                GetData.clearPraiseData(handler, "https://app.library.example/app/user/trailer/praise/clear", CountryLibraryApplication.token, 4);
            }
            break;
        case R.id.cancle:
            dialog.dismiss();
            break;
        }
    }

    /**
     * Set by showAlterDialog. The clear and cancle cases dismiss it, and those buttons exist only
     * in the dialog's layout.
     */
    private Dialog dialog;
    /**
     * 创建清空确认对话框
     */
    public void showAlterDialog() {
        // The dialog's buttons reuse this fragment's onClick, which is why the clear and cancle
        // ids are handled there.
        View v = View.inflate(context, R.layout.dialog_praise, null);
        TextView clear = (TextView) v.findViewById(R.id.clear);
        TextView cancle = (TextView) v.findViewById(R.id.cancle);

        clear.setOnClickListener(this);
        cancle.setOnClickListener(this);

        dialog = new Dialog(context,R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Both dimensions wrap the dialog's content, and they are applied after show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

}
