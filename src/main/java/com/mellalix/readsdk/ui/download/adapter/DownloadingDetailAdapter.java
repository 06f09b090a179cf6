/*
 * Binds a flat list of in-progress download entries into rows that reuse the downloading-manager
 * row layout and holder. Each row shows the cover, the chapter name, a progress bar, and a status
 * text, colour and icon picked from the entry's download status. Entries of resource type 4 or 5
 * also get a downloaded/total size line. In edit mode a checkbox per row toggles the entry in
 * deleteList, and selectAll ticks all entries. Either way the list goes to
 * DownloadingDetailActivity's updateDeleteList when the context is that activity.
 */
package com.mellalix.readsdk.ui.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.activity.DownloadingDetailActivity;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 正在下载详情页面资源适配器
 */
public class DownloadingDetailAdapter extends BaseRecyclerAdapter<DownloadingManagerAdapter.DownloadingManagerHolder> {
    private Context context;
    private List<DownloadEty> data;
    /**
     * Ticked entries, matched by DownloadEty's equals through List.contains.
     */
    private List<DownloadEty> deleteList = new ArrayList<>();
    private boolean editMode = false;

    public DownloadingDetailAdapter(Context context, List<DownloadEty> data) {
        this.context = context;
        this.data = data;
    }

    public void setEditMode(boolean editMode) {
        // deleteList is not cleared here, so ticks made earlier show again when edit mode returns.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setData(List<DownloadEty> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void selectAll() {
        deleteList.clear();
        // Replaces any partial selection with every entry, then rebinds so all checkboxes appear
        // ticked.
        deleteList.addAll(data);
        notifyDataSetChanged();
        if (context instanceof DownloadingDetailActivity) {
            ((DownloadingDetailActivity) context).updateDeleteList(deleteList);
        }
    }

    @Override
    protected void onBindHolder(DownloadingManagerAdapter.DownloadingManagerHolder holder, int position) {
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final DownloadEty downloadEty = data.get(position);
        int coverWidth = ScreenUtil.dip2px(60);
        // Same 60dp-wide cover with 4:3 height as the other download rows.
        int coverHeight = coverWidth * 4 / 3;
        holder.ivCover.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadSizeImage(holder.ivCover, downloadEty.getCoverUrl(), coverWidth, coverHeight);
        holder.tvName.setText(downloadEty.getChapterName());
        // The bar gets the raw progress value, the same value the size line below treats as a
        // percent.
        holder.progressBar.setProgress(downloadEty.getDownProgress());
        String statusStr;
        // 下载状态：0等待中；1正在下载；3 已暂停； 4下载失败；其他未开始
        // 状态用颜色区分: 0 和其他状态是灰色，1、3 是蓝色，4 是红色
        String statusColor;
        // Every branch sets all three of text, colour and icon, so a recycled row never keeps the
        // previous entry's status.
        switch (downloadEty.getDownStatus()) {
            case 1:
                // 下载中
                statusStr = "";
                statusColor = "#008094";
                holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_downloading);
                break;
            case 0:
                // 等待中
                statusStr = "等待中...";
                statusColor = "#B9BDC5";
                holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_downloading);
                break;
            case 3:
                // 暂停
                statusStr = "已暂停";
                statusColor = "#008094";
                holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_pause);
                break;
            case 4:
                // 失败
                statusStr = "下载失败";
                statusColor = "#E91B1B";
                holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_error);
                break;
            default:
                // 其他，包括未下载等状态
                statusStr = "";
                statusColor = "#B9BDC5";
                holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_not_start);
                break;
        }
        holder.tvStatus.setText(statusStr);
        // Color.parseColor reads the #RRGGBB strings chosen in the switch.
        holder.tvStatus.setTextColor(Color.parseColor(statusColor));
        // Only types 4 and 5 show sizes; other types hide the line so a recycled row drops an old
        // one.
        if (downloadEty.getResType() == 4 || downloadEty.getResType() == 5) {
            // The downloaded part is total × progress / 100 in float, e.g. 10,485,760 bytes at 30
            // gives 3,145,728, shown as 3.0M/10.0M.
            String downloadStr = String.format(Locale.CHINA, "%.1f", downloadEty.getTotalSize() * 1.0f
                    * downloadEty.getDownProgress() / 100 / 1024 / 1024) + "M";
            String totalSize = String.format(Locale.CHINA, "%.1f", downloadEty.getTotalSize() * 1.0f / 1024 / 1024) + "M";
            holder.tvProgress.setText(downloadStr + "/" + totalSize);
            holder.tvProgress.setVisibility(View.VISIBLE);
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        // Only a click listener is used, so restoring the ticked state here does not alter
        // deleteList.
        holder.checkBox.setChecked(deleteList.contains(downloadEty));
        // A new listener per bind ties the click to the entry this holder now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteList.contains(downloadEty)) {
                    deleteList.remove(downloadEty);
                } else {
                    deleteList.add(downloadEty);
                }
                if (context instanceof DownloadingDetailActivity) {
                    ((DownloadingDetailActivity) context).updateDeleteList(deleteList);
                }
            }
        });
    }

    @Override
    public DownloadingManagerAdapter.DownloadingManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadingManagerAdapter.DownloadingManagerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_downloading_manager, parent, false));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
