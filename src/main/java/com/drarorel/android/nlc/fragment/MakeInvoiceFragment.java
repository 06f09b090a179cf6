/*
 * Lists invoice items in selectable rows with a select-all box and shows the fee sum of the
 * selected ones. The select-all box and row taps both refresh selectedBeans from the adapter and
 * then call countSelectItemFee. That method sums getInvoiceFee over the selection into the total
 * text. itemList starts empty and nothing here adds items to it.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.MakeInvoiceAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.MakeInvoiceBean;
import com.drarorel.android.nlc.listener.RecyclerItemClickListener;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票首页界面
 */
public class MakeInvoiceFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<MakeInvoiceBean> itemList;//发票条目列表
    private MakeInvoiceAdapter itemAdapter;//发票适配器
    private CheckBox allSelectCheckBox;//全选框
    private TextView total_tv;//共xx元的文本
    private List<MakeInvoiceBean> selectedBeans;//选中的item
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        view = inflater.inflate(R.layout.fragment_makeinvoice, container, isCreate);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        allSelectCheckBox = (CheckBox) view.findViewById(R.id.check_all);
        total_tv = (TextView) view.findViewById(R.id.total_tv);
        selectedBeans = new ArrayList<>();
        itemList = new ArrayList<>();
        // The adapter gets itemList and tracks selection; selectedBeans is only a copy taken from
        // getSelectedItems.
        itemAdapter = new MakeInvoiceAdapter(getContext(), itemList);
        recyclerView.setAdapter(itemAdapter);

        // Select-all refreshes selectedBeans from the adapter before recalculating the total.
        allSelectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            itemAdapter.selectAll(isChecked);
            selectedBeans = itemAdapter.getSelectedItems();
            countSelectItemFee();

        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Reads the adapter's selection 100 ms after the tap, not inside the tap callback,
                // then recalculates the total.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogSuperUtil.i("devtest", itemAdapter.getSelectedItems() + "");
                        selectedBeans = itemAdapter.getSelectedItems();
                        countSelectItemFee();
                    }
                }, 100);
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }) {

        });


        return view;
    }


    private void countSelectItemFee() {
        //改变[共xx元]的值
        float totalFee = 0;
        // Sums whatever selectedBeans held at the last refresh. For example, fees 12.5 and 7.5
        // give 20.0.
        for (int i = 0; i < selectedBeans.size(); i++) {
            totalFee += selectedBeans.get(i).getInvoiceFee();
        }
        LogSuperUtil.i("devtest", "共：" + totalFee);
        // The float is joined to an empty string, so 20.0 is shown as "20.0" with no currency or
        // rounding.
        total_tv.setText(totalFee + "");
    }
}
