/*
 * Lists saved invoice titles, showing each item's gmfMc as the row text. Tapping the row's edit
 * area opens the title editing screen and passes it the whole item. The adapter keeps the caller's
 * list as given and never changes it.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.Edit_BillHeadActivity;
import com.drarorel.android.nlc.bean.InvoiceTitleResponse;

import java.util.List;

public class TitleManagerAdapter extends RecyclerView.Adapter<TitleManagerAdapter.ViewHolder> {

    private final Context context;
    private final List<InvoiceTitleResponse.InvoiceTitleItem> dataList;

    public TitleManagerAdapter(Context context, List<InvoiceTitleResponse.InvoiceTitleItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_title_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceTitleResponse.InvoiceTitleItem invoiceTitleItem = dataList.get(position);
        holder.title_tv.setText(invoiceTitleItem.gmfMc);
        // A new listener is set on each bind and captures this row's item, so a recycled holder
        // always opens the item it currently shows.
        holder.edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Edit_BillHeadActivity.class);
                // The item travels as an Intent extra, so InvoiceTitleItem must be Serializable or
                // Parcelable, and the receiving screen has to read it under the key "titleBean".
                intent.putExtra("titleBean", invoiceTitleItem); // 传递数据对象
                // No new-task flag is added, so context needs to be an Activity for this start to
                // succeed.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        RelativeLayout edit_iv;

        ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            edit_iv = itemView.findViewById(R.id.edit_iv);

        }
    }
}
