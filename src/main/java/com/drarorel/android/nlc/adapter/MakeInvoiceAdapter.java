/*
 * Shows a checkable list of invoice records and tracks which rows are ticked, so a caller can
 * collect the ticked rows or tick all of them at once. Selection is kept in two places that move
 * together: checkedMap, keyed by row position, and each bean's selected flag. The map drives the
 * checkbox state on bind and feeds getSelectedItems. Binding restores the box from the map, and
 * the checkbox listener then writes back to both the map and the bean.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MakeInvoiceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MakeInvoiceAdapter extends RecyclerView.Adapter<MakeInvoiceAdapter.ViewHolder> {

    private final Context context;
    private final List<MakeInvoiceBean> dataList;

    /**
     * Maps row position to ticked state; a missing key counts as unticked, so a fresh adapter
     * starts with nothing selected.
     */
    private  HashMap<Integer, Boolean> checkedMap ;


    public MakeInvoiceAdapter(Context context, List<MakeInvoiceBean> dataList) {
        this.context = context;
        this.dataList = dataList;

        checkedMap = new HashMap<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_make_invoice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MakeInvoiceBean bean = dataList.get(position);
        // The listener is cleared before setChecked so that a recycled holder's old listener does
        // not fire and write this row's restored state under the previous row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (checkedMap.get(position) != null && checkedMap.get(position) == true) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The lambda captures this bind's position and bean, so its map key stays valid only while
        // dataList keeps its order.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkedMap.put(position, isChecked);
            bean.setSelected(isChecked);
        });

        holder.idCode.setText(bean.getId());
        holder.time.setText(bean.getDate());

        // Both fee fields show getInvoiceFee with the yen sign and a space in front, e.g. 12.5
        // shows as "￥ 12.5".
        holder.overFee.setText("￥ " + bean.getInvoiceFee());
        holder.makeFee.setText("￥ " + bean.getInvoiceFee());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public List<MakeInvoiceBean> getSelectedItems() {
        List<MakeInvoiceBean> selectedItems = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Walks positions in list order, so the result keeps dataList order; a position that
            // was never ticked has no key and is skipped.
            if (checkedMap.containsKey(i) && Boolean.TRUE.equals(checkedMap.get(i))) {
                selectedItems.add(dataList.get(i));
            }
        }
        return selectedItems;
    }

    public void selectAll(boolean select) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelected(select);
            // Writes the map as well as the beans, then redraws every row so visible checkboxes
            // pick up the new state when they rebind.
            checkedMap.put(i, select);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView idTv, time, idCode, overTv, overFee, makeTv, makeFee;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            idTv = itemView.findViewById(R.id.item_id);
            time = itemView.findViewById(R.id.item_time);
            idCode = itemView.findViewById(R.id.item_id_code);
            overTv = itemView.findViewById(R.id.item_over);
            overFee = itemView.findViewById(R.id.item_over_fee);
            makeTv = itemView.findViewById(R.id.item_make);
            makeFee = itemView.findViewById(R.id.item_make_fee);

        }
    }
}
