/*
 * Shows the invoice history in a RecyclerView, one row for each InvoiceHistoryItem in the list
 * given at construction. onCreateViewHolder inflates item_invoice_history, and the ViewHolder
 * looks up its six text views once. onBindViewHolder fills them with the date, type, content,
 * amount, buyer title and a status line. The list is held by reference, so the rows change only
 * after the owner notifies the adapter.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.InvoiceHistoryResponse;

import java.util.List;

// 定义适配器类
public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept as the caller's list; getItemCount and binding both read it directly.
     */
    private final List<InvoiceHistoryResponse.InvoiceHistoryItem> dataList;

    public InvoiceHistoryAdapter(Context context, List<InvoiceHistoryResponse.InvoiceHistoryItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invoice_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 获取数据项
        InvoiceHistoryResponse.InvoiceHistoryItem data = dataList.get(position);

        holder.date.setText(data.create_time);
        holder.invoiceType.setText("发票类型：" + data.getFplx());
        holder.invoiceContent.setText("发票内容：" + data.xmmc);
        holder.invoiceFee.setText("开票金额：" + data.jshj);
        holder.titleName.setText("抬头名称：" + data.gmf_mc);

        // isred is compared with the string "true", so null or any other value takes the normal
        // branch.
        if ("true".equals(data.isred)) {
            holder.status.setText("红冲发票");
            // Both branches set the colour, because a recycled row would otherwise keep the red of
            // a reversed invoice; the colours are ARGB, opaque red and opaque black.
            holder.status.setTextColor(0xFFFF0000);
        } else {
            holder.status.setText(data.getStatus());
            holder.status.setTextColor(0xFF000000);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // 定义ViewHolder类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are found once for each holder and reused on every bind.
         */
        TextView date, invoiceType, invoiceContent, invoiceFee, titleName, status;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            invoiceType = itemView.findViewById(R.id.type);
            invoiceContent = itemView.findViewById(R.id.content);
            invoiceFee = itemView.findViewById(R.id.fee);
            titleName = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
        }
    }
}
