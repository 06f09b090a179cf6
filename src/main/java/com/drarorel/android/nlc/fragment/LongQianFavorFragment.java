/*
 * Shows the user's liked items of one resource type in a grid, with a count and an empty-state
 * progress view, and lets the user clear them all. initData calls LongQianSdkUtils.qryMyCommend.
 * It keeps the results whose resource type equals the resType argument, then updates the adapter,
 * the count text and the progress state. onResume reloads on every resume after the first.
 * Clearing goes through a confirmation dialog built by showAlterDialog, whose two buttons report
 * back to onClick.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.drarorel.android.nlc.view.StarCollentAdapter;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.sdk.callback.RequestCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 点赞的子布局fragment
 */
public class LongQianFavorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the resource type that initData filters on.
     */
    private static final String RES_TYPE = "res_type";
    private static final int newsPraise = 0;
    private static final int clearnewsPraise = 4;
    private static final int newsPraise_failure = 8;
    /**
     * i is compared with each item's resource type in initData.
     */
    public static LongQianFavorFragment newInstance(int i) {
        LongQianFavorFragment fragment = new LongQianFavorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RES_TYPE, i);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Dialog dialog;
    private int resType;
    private Context context;
    private LoadDataProgress progress;
    private ArrayList<ColumnResEty> list;
    private TextView clear_all;
    private TextView num;
    private GridView mRecyclerView;
    private StarCollentAdapter adapter;
    /**
     * Lets onResume skip its reload on the first resume and reload on every later one.
     */
    private boolean isFirstComein=true;//第一次进入页面，true为第一页

    @Override
    public void onResume() {
        super.onResume();
        if(isFirstComein==false){
            initData();
        }
        isFirstComein=false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        resType = getArguments().getInt(RES_TYPE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(context, R.layout.fragment_newsfavor, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        mRecyclerView = (GridView) view.findViewById(R.id.journal_collect_gridview);
        progress = new LoadDataProgress(context);
        // The progress view sits in frameLayout and carries this empty-list message.
        progress.setText("您还没有任何点赞哦，看到喜欢的内容请点赞吧");
        frameLayout.addView(progress );
        num = (TextView) view.findViewById(R.id.num);
        clear_all = (TextView) view.findViewById(R.id.clear_all);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The layout holds both a ListView and the GridView; only the grid is shown and filled.
        listView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        clear_all.setOnClickListener(this);

        // Given to the adapter here, then cleared and refilled in initData rather than replaced.
        list = new ArrayList<ColumnResEty>();
        adapter = new StarCollentAdapter(context, list, null);
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void initData() {
        // Progress state 0 is set before the request, 1 when no item matches, and 2 when items
        // were kept or the request failed.
        progress.setState(0);
        // Emptied before the request is sent, so a reload never appends to old results.
        list.clear();

        LongQianSdkUtils.qryMyCommend(context, 1000, 1, new RequestCallback<CommonResultEty>() {

            @Override
            public void onFailed(int arg0, String arg1) {
                progress.setState(2);
                CommonUtils.show(context, "获取数据失败");
            }


            @Override
            public void onSuccess(CommonResultEty arg0) {
                for (ColumnResEty columnResEty : arg0.getList()) {
                    // Items of other types are dropped; for example, with resType 2 only entries
                    // whose resource info type is 2 are kept.
                    if (columnResEty.getResourceInfo().getType().intValue() == resType) {
                        list.add(columnResEty);
                    }
                }

                adapter.setData(list);
                adapter.notifyDataSetChanged();

                // Counts only the kept items, so the text shows the filtered total.
                int n = list.size();
                num.setText("共" + n + "条");

                if (n == 0) {
                    progress.setState(1);
                } else {
                    progress.setState(2);
                }
            }

        });


    }

    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only opens the dialog; nothing is deleted until the clear button in it is tapped.
            case R.id.clear_all://清空全部
                showAlterDialog();
                break;
            case R.id.clear:
                // dialog is set only by showAlterDialog, which also wires this button, so it is
                // non-null here.
                dialog.dismiss();
                if (list.size() > 0) {
                    // Deletes from a copy, because initData clears list when the reload runs.
                    final ArrayList<ColumnResEty> toDelete = new ArrayList<ColumnResEty>(list);
                    // Reloads only if there was something to clear, once every delete has answered.
                    final AtomicInteger pending = new AtomicInteger(toDelete.size());
                    for (ColumnResEty columnResEty : toDelete) {
                        // The deletes are sent one by one without waiting; the last one to answer
                        // triggers initData.
                        LongQianSdkUtils.delMyCommend( context, columnResEty,new RequestCallback<String>() {

                            @Override
                            public void onSuccess(String arg0) {
                                if (pending.decrementAndGet() == 0) {
                                    initData();
                                }
                            }


                            @Override
                            public void onFailed(int arg0, String arg1) {
                                if (pending.decrementAndGet() == 0) {
                                    initData();
                                }
                            }
                        });
                    }
                }
                break;
            // Closes the dialog without deleting anything.
            case R.id.cancle:

                dialog.dismiss();
                break;

            default:
                break;
        }

    }


    public void showAlterDialog() {
        // Views are found by id: tv_cancle holds R.id.clear, the delete button in onClick, and
        // tv_sure holds R.id.cancle. Both send their taps to this fragment's onClick.
        View contentView = View.inflate(context, R.layout.dialog_praise, null);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.clear);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.cancle);
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        
        // Each call builds a new dialog and replaces the field, so onClick always dismisses the
        // latest one.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window size is set to wrap content after show() has been called.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }
}
