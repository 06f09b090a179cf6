/*
 * Binds groups of in-progress download entries into rows labelled from each group's first entry. A
 * group with several entries shows a count label in place of the progress bar, status text and
 * status icon. A single entry shows all three, plus a downloaded/total size line for resource
 * types 4 and 5. The status switch maps the first entry's download status to a text, colour and
 * icon for both kinds of row. In edit mode a checkbox toggles the whole group in deleteList and
 * selectAll ticks every group, after which the list goes to DownloadingManagerActivity's
 * updateDeleteList when the context is that activity.
 */
package com.mellalix.readsdk.ui.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.activity.DownloadingManagerActivity;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * 正在下载页面资源适配器
 */
public class DownloadingManagerAdapter extends BaseRecyclerAdapter<DownloadingManagerAdapter.DownloadingManagerHolder> {
    private Context context;
    private List<List<DownloadEty>> data;
    /**
     * Selected groups; List.contains uses List.equals, so groups with equal entries match each
     * other.
     */
    private List<List<DownloadEty>> deleteList = new ArrayList<>();
    private boolean editMode = false;

    public DownloadingManagerAdapter(Context context, List<List<DownloadEty>> data) {
        this.context = context;
        this.data = data;
    }

    public void setEditMode(boolean editMode) {
        // deleteList is kept, so earlier ticks reappear when edit mode is turned on again.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setData(List<List<DownloadEty>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void selectAll() {
        deleteList.clear();
        // Adds the group lists from data itself, so later clicks find and remove them by equality.
        deleteList.addAll(data);
        notifyDataSetChanged();
        if (context instanceof DownloadingManagerActivity) {
            ((DownloadingManagerActivity) context).updateDeleteList(deleteList);
        }
    }

    @Override
    protected void onBindHolder(DownloadingManagerHolder holder, int position) {
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final List<DownloadEty> downloadEtyList = data.get(position);
        // Groups must not be empty; the first entry supplies cover, name, progress and status.
        final DownloadEty downloadEty = downloadEtyList.get(0);
        int coverWidth = ScreenUtil.dip2px(60);
        int coverHeight = coverWidth * 4 / 3;
        holder.ivCover.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadSizeImage(holder.ivCover, downloadEty.getCoverUrl(), coverWidth, coverHeight);
        holder.tvName.setText(downloadEty.getResName());
        // The visibility of each status view is set in both branches because a holder may last
        // have shown the other kind of row.
        if (downloadEtyList.size() > 1) {
            // Count label, e.g. 2 for a group of two entries, formatted through
            // rs_aos_multi_resources.
            holder.tvProgress.setText(context.getString(R.string.rs_aos_multi_resources, downloadEtyList.size()));
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.ivStatus.setVisibility(View.GONE);
        } else {
            if (downloadEty.getResType() == 4 || downloadEty.getResType() == 5) {
                // Downloaded size is total × progress / 100 in megabytes, e.g. 20,971,520 bytes at
                // 50 gives 10.0M/20.0M.
                String downloadStr = String.format(Locale.CHINA, "%.1f",
                        downloadEty.getTotalSize() * 1.0f * downloadEty.getDownProgress() / 100 / 1024 / 1024) + "M";
                String totalSize = String.format(Locale.CHINA, "%.1f", downloadEty.getTotalSize() * 1.0f / 1024 / 1024) + "M";
                holder.tvProgress.setText(downloadStr + "/" + totalSize);
                holder.tvProgress.setVisibility(View.VISIBLE);
            } else {
                holder.tvProgress.setVisibility(View.GONE);
            }
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.VISIBLE);
        }
        // Bar and status are filled from the first entry even for group rows, where these views
        // are hidden.
        holder.progressBar.setProgress(downloadEty.getDownProgress());
        String statusStr;
        // 下载状态：0等待中；1正在下载；3 已暂停； 4下载失败；其他未开始
        // 状态用颜色区分: 0 和其他状态是灰色，1、3 是蓝色，4 是红色
        String statusColor;
        // Each case sets text, colour and icon, so a recycled row drops the old status.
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
        holder.tvStatus.setTextColor(Color.parseColor(statusColor));
        // Only a click listener is attached, so setting the tick here leaves deleteList unchanged.
        holder.checkBox.setChecked(deleteList.contains(downloadEtyList));
        // Recreated on each bind so the click toggles the group this holder now shows, not the one
        // it showed before recycling.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteList.contains(downloadEtyList)) {
                    deleteList.remove(downloadEtyList);
                } else {
                    deleteList.add(downloadEtyList);
                }
                if (context instanceof DownloadingManagerActivity) {
                    ((DownloadingManagerActivity) context).updateDeleteList(deleteList);
                }
            }
        });
    }

    @Override
    public DownloadingManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadingManagerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_downloading_manager, parent, false));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Row holder for adapter_downloading_manager, also used by DownloadingDetailAdapter; views are
     * found once by id when the row is created.
     */
    public static class DownloadingManagerHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        ImageView ivCover;
        public TextView tvName;
        public TextView tvStatus;
        public ProgressBar progressBar;
        public TextView tvProgress;
        /**
         * A GIF-capable ImageView; in this code it only receives mipmap icons through
         * setImageResource.
         */
        GifImageView ivStatus;

        public DownloadingManagerHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb_downloading_manager_item);
            ivCover = v.findViewById(R.id.iv_downloading_manager_item_cover);
            progressBar = v.findViewById(R.id.pb_downloading_manager_item);
            tvName = v.findViewById(R.id.tv_downloading_manager_item_name);
            ivStatus = v.findViewById(R.id.iv_downloading_manager_item_status);
            tvStatus = v.findViewById(R.id.tv_downloading_manager_item_status);
            // The downloaded/total or group-count line lives in the view with the item_size id.
            tvProgress = v.findViewById(R.id.tv_downloading_manager_item_size);
        }
    }
}
