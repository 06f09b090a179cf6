/*
 * Shows the user's invoice titles in two lists, filled by one server request: entries whose type
 * is "2" go to the company list and all others go to the personal list. createView gives each list
 * its own adapter and a tap listener that opens the edit screen with the tapped item, and the add
 * button opens the add screen. initData empties both lists, tells the adapters, then sends the
 * request, and its success callback refills the lists. A RefreshTitleListEvent whose message is
 * "true" reruns initData; the fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, so events reach it only between those two calls.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.Add_BillHeadActivity;
import com.drarorel.android.nlc.activity.Edit_BillHeadActivity;
import com.drarorel.android.nlc.adapter.TitleManagerAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.InvoiceTitleResponse;
import com.drarorel.android.nlc.event.RefreshTitleListEvent;
import com.drarorel.android.nlc.listener.RecyclerItemClickListener;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.NonScrollableRecyclerView;
import com.google.gson.Gson;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitleManagerFragment extends BaseFragment implements View.OnClickListener {
    View view;
    TextView addTitle;
    NonScrollableRecyclerView companyRecycler;
    TitleManagerAdapter companyAdapter;
    /**
     * This same instance is handed to companyAdapter, so adding to it or clearing it changes what
     * the adapter shows; reassigning the field would cut that link.
     */
    ArrayList<InvoiceTitleResponse.InvoiceTitleItem> companyList = new ArrayList<>();
    NonScrollableRecyclerView personalRecycler;
    TitleManagerAdapter personalAdapter;
    /**
     * Shared with personalAdapter in the same way as companyList; the personal list must keep this
     * instance.
     */
    ArrayList<InvoiceTitleResponse.InvoiceTitleItem> personalList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the fragment receives events only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(RefreshTitleListEvent event) {
        // Only the exact message "true" triggers a reload; any other message is ignored.
        if(event.getMessage().equals("true")) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        view = inflater.inflate(R.layout.fragment_title_manager, container, attachToRoot);
        addTitle = view.findViewById(R.id.add_title_btn);
        addTitle.setOnClickListener(this);
        companyRecycler = view.findViewById(R.id.recycler_company);
        personalRecycler = view.findViewById(R.id.recycler_personal);
        companyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        personalRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        companyAdapter = new TitleManagerAdapter(getContext(), companyList);
        personalAdapter = new TitleManagerAdapter(getContext(), personalList);

        companyRecycler.setAdapter(companyAdapter);
        companyRecycler.addOnItemTouchListener(new RecyclerItemClickListener(companyRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        LogSuperUtil.i("debugtest", "!");
                        Intent intent = new Intent(getContext(), Edit_BillHeadActivity.class);
                        // The position indexes companyList directly, so the list and the adapter
                        // must hold rows in the same order; putExtra accepts the item only because
                        // it is Serializable or Parcelable.
                        intent.putExtra("titleBean", companyList.get(position));
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        LogSuperUtil.i("debugtest", "?");
                    }
                }) {

                });
        personalRecycler.setAdapter(personalAdapter);
        personalRecycler.addOnItemTouchListener(new RecyclerItemClickListener(personalRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        LogSuperUtil.i("debugtest", "?");
                        Intent intent = new Intent(getContext(), Edit_BillHeadActivity.class);
                        // Same lookup as the company list, taken from personalList so the edit
                        // screen receives the personal entry at that position.
                        intent.putExtra("titleBean", personalList.get(position));
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        LogSuperUtil.i("debugtest", "?");
                    }
                }) {
                });
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first makes every refresh replace the rows instead of appending a second copy.
        companyList.clear();
        personalList.clear();
        // The adapters exist only after createView has run, so these checks guard a call made
        // before the view is built.
        if (companyAdapter != null) {
            companyAdapter.notifyDataSetChanged();
        }
        if (personalAdapter != null) {
            personalAdapter.notifyDataSetChanged();
        }
        OkHttpUtil.getInstance().getToo("https://app.library.example/app/user/getinvoicetitlelist", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("debugtest","result: "+result);
                // The reply is parsed in a single step; result tells success, and data holds the
                // title entries.
                InvoiceTitleResponse response = new Gson().fromJson(result, InvoiceTitleResponse.class);
                if (response.result) {
                    if (response.data != null && !response.data.isEmpty()){
                        for (int i=0; i<response.data.size(); i++) {
                            LogSuperUtil.i("debugtest", ""+response.data.get(i).toString());
                            // A type of "2" marks a company title; any other value, for example
                            // "1", falls through to the personal list.
                            if (response.data.get(i).type.equals("2")){
                                companyList.add(response.data.get(i));
                            } else {
                                personalList.add(response.data.get(i));
                            }
                        }
                        // Adapters were notified of the clear before the request; notify again
                        // once the new rows are in.
                        companyAdapter.notifyDataSetChanged();
                        personalAdapter.notifyDataSetChanged();
                    } else {
                        // With no data, both lists stay as cleared above, and the adapters were
                        // already told about the clear.
                        LogSuperUtil.i("debugtest", "无抬头数据");
                    }
                } else {
                    // A false result only shows a toast, and the lists stay empty.
                    ToastUtil.showToast(getContext(), "InvoiceHistoryResponse  false");
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed request is only logged, so the screen keeps the empty lists from the
                // earlier clear.
                LogSuperUtil.i("debugtest", "msg: " + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view that uses this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.add_title_btn:
                Intent intent = new Intent(getContext(), Add_BillHeadActivity.class);
                startActivity(intent);
                break;
        }
    }
}
