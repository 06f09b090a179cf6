/*
 * Lists the user's invoice history and opens an invoice in the billing flow when its row is
 * tapped. The fragment stays registered on EventBus from onCreate to onDestroy, so a
 * RefreshInvoiceHistory event reruns initData even while the fragment is off screen. initData
 * clears the list, fetches the invoices, and appends each item from a successful response.
 * refreshDataView then shows or hides the no_data label based on whether itemList is empty.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step4;
import com.drarorel.android.nlc.adapter.InvoiceHistoryAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.InvoiceHistoryResponse;
import com.drarorel.android.nlc.event.RefreshInvoiceHistory;
import com.drarorel.android.nlc.listener.RecyclerItemClickListener;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *开票历史
 */
public class InvoiceHistoryFragment extends BaseFragment {
    private List<InvoiceHistoryResponse.InvoiceHistoryItem> itemList;
    private InvoiceHistoryAdapter itemAdapter;
    private RecyclerView recyclerView;
    private TextView no_data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregistration in onDestroy, which keeps the fragment
        // subscribed for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread, so the adapter calls inside initData run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshInvoiceHistory refreshInvoiceHistory){
        initData();
    }
    View view;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_invoice_history, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemList = new ArrayList<>();
        no_data = (TextView)view.findViewById(R.id.no_data);
        itemAdapter = new InvoiceHistoryAdapter(getContext(), itemList);
        recyclerView.setAdapter(itemAdapter);

        // A tap at a given position starts Make_BillActivity_Step4, passing the matching item
        // under the "invoiceHistory" extra. Long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), Make_BillActivity_Step4.class);
                intent.putExtra("invoiceHistory", (Serializable) itemList.get(position));
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }) {});
        return view;
    }

    private void refreshDataView() {
        // A null or empty list shows the no_data label. Any rows hide it.
        if(itemList == null || itemList.isEmpty()){
            no_data.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The list is cleared and the adapter notified, so stale rows do not stay on screen.
        itemList.clear();
        itemAdapter.notifyDataSetChanged();
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/user/getinvoicelist", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("zzhtest","result: "+result);
                // An unparseable response makes this line throw inside the callback. Nothing here
                // catches that.
                InvoiceHistoryResponse invoiceHistoryResponse = new Gson().fromJson(result, InvoiceHistoryResponse.class);

                // Items are added only when the response's result flag is true and its data is
                // non-empty. Otherwise itemList stays empty after the clear, and no_data is shown.
                if (invoiceHistoryResponse != null && invoiceHistoryResponse.result) {
                    if (invoiceHistoryResponse.data == null || invoiceHistoryResponse.data.isEmpty()) {
                        LogSuperUtil.i("zzhtest", "无发票数据");
                    } else {
                        for (int i = 0; i < invoiceHistoryResponse.data.size(); i++) {
                            LogSuperUtil.i("zzhtest", invoiceHistoryResponse.data.get(i).toString() +"");
                            itemList.add(invoiceHistoryResponse.data.get(i));
                        }
                        itemAdapter.notifyDataSetChanged();
                        // Returns the list to the top once the new rows are in place.
                        recyclerView.scrollTo(0, 0);
                    }
                }
                refreshDataView();
            }

            @Override
            public void onFail(String msg) {

                // Because the list was cleared before the request, a failed request leaves it
                // empty and shows no_data.
                refreshDataView();
                LogSuperUtil.i("zzhtest","msg: "+msg);
            }
        });
    }
}
