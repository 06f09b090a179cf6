/*
 * Abstract RecyclerView adapter that passes binding to onBindHolder and wires item click and
 * long-click to one OnItemClickListener. It also carries an integer status that subclasses can
 * read while binding, plus a switch that turns click delivery on or off.
 */
package com.mellalix.readsdk.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView通用Adapter
 */

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Possible values for adapterStatus; what each means is up to subclasses.
     */
    public final static int STATUS_ONE = 1, STATUS_TWO = 2, STATUS_THREE = 3;

    protected Context mContext;

    protected int adapterStatus = STATUS_ONE;


    /**
     * The listeners read getAdapterPosition at click time, not the bound position, so the reported
     * index stays right after items move.
     */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        onBindHolder(holder, position);
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null && itemClickEnable) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });

        // Returns true to consume the long press only when a listener exists and clicks are
        // enabled; otherwise the event goes on to the view's normal handling.
        holder.itemView.setOnLongClickListener(view -> {
            if (itemClickListener != null && itemClickEnable) {
                itemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                return true;
            }
            return false;
        });
    }

    protected abstract void onBindHolder(VH holder, int position);


    protected BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(View view, int position);
    }


    public int getAdapterStatus() {
        return adapterStatus;
    }


    /**
     * Rebinds every visible item so subclasses can redraw them for the new status.
     */
    public void setAdapterStatus(int adapterStatus) {
        this.adapterStatus = adapterStatus;
        notifyDataSetChanged();
    }

    private boolean itemClickEnable = true;

    public boolean getItemClickEnable() {
        return itemClickEnable;
    }

    public void setItemClickEnable(boolean itemClickEnable) {
        this.itemClickEnable = itemClickEnable;
    }
}
