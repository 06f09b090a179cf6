/*
 * Binds groups of download entries into rows, labelling each row from its group's first entry with
 * cover and resource name. A group with more than one entry shows the summed size and a count
 * label, while a single entry shows only its own size. In edit mode a checkbox per row adds or
 * removes the whole group from deleteList, and selectAll selects every group. After either change
 * the list is passed to DownloadManagerActivity's updateDeleteList when the context is that
 * activity. The row holder defined here is also used by DownloadDetailAdapter.
 */
package com.mellalix.readsdk.ui.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.activity.DownloadManagerActivity;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 下载管理页面资源适配器
 */
public class DownloadManagerAdapter extends BaseRecyclerAdapter<DownloadManagerAdapter.DownloadManagerHolder> {
    private Context context;
    private List<List<DownloadEty>> data;
    /**
     * Selected groups; List.contains compares groups with List.equals, element by element, so two
     * groups with equal entries count as the same selection.
     */
    private List<List<DownloadEty>> deleteList = new ArrayList<>();
    private boolean editMode = false;

    public DownloadManagerAdapter(Context context, List<List<DownloadEty>> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<List<DownloadEty>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Turning edit mode on or off drops any earlier selection.
        deleteList.clear();
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void selectAll() {
        deleteList.clear();
        deleteList.addAll(data);
        notifyDataSetChanged();
        if (context instanceof DownloadManagerActivity) {
            ((DownloadManagerActivity) context).updateDeleteList(deleteList);
        }
    }

    @Override
    protected void onBindHolder(DownloadManagerHolder holder, final int position) {
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final List<DownloadEty> downloadEtyList = data.get(position);
        // Each group must hold at least one entry; the first supplies the cover and name for the
        // row.
        DownloadEty downloadEty = downloadEtyList.get(0);
        int coverWidth = ScreenUtil.dip2px(60);
        int coverHeight = coverWidth * 4 / 3;
        holder.ivCover.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadSizeImage(holder.ivCover, downloadEty.getCoverUrl(), coverWidth, coverHeight);
        holder.tvName.setText(downloadEty.getResName());
        // Sizes are added in a long, e.g. 1,048,576 and 2,097,152 bytes give 3,145,728, shown as
        // 3.0M.
        if (downloadEtyList.size() > 1) {
            long total = 0;
            for (DownloadEty ety : downloadEtyList) {
                total += ety.getTotalSize();
            }
            String size = String.format(Locale.CHINA, "%.1f", total * 1.0f / 1024 / 1024) + "M";
            holder.tvSize.setText(size);
            // The entry count is formatted into the rs_aos_multi_resources string, e.g. 3 for a
            // three-entry group.
            holder.tvProgress.setText(context.getString(R.string.rs_aos_multi_resources, downloadEtyList.size()));
            holder.tvProgress.setVisibility(View.VISIBLE);
        } else {
            // A single entry whose size is still 0 shows an empty size text instead of 0.0M.
            if (downloadEty.getTotalSize() == 0) {
                holder.tvSize.setText("");
            } else {
                String size = String.format(Locale.CHINA, "%.1f", downloadEty.getTotalSize() * 1.0f / 1024 / 1024) + "M";
                holder.tvSize.setText(size);
                holder.tvProgress.setVisibility(View.GONE);
            }
        }
        // Only a click listener is attached, so setting the ticked state here leaves deleteList
        // unchanged.
        holder.checkBox.setChecked(deleteList.contains(downloadEtyList));
        // Toggles the whole group, not only the entry that is shown, and is recreated on each bind
        // so recycled rows act on their current group.
        holder.checkBox.setOnClickListener(view -> {
            if (deleteList.contains(downloadEtyList)) {
                deleteList.remove(downloadEtyList);
            } else {
                deleteList.add(downloadEtyList);
            }
            if (context instanceof DownloadManagerActivity) {
                ((DownloadManagerActivity) context).updateDeleteList(deleteList);
            }
        });
    }

    @Override
    public DownloadManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadManagerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_download_manager, parent, false));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Row view holder for adapter_download_manager, shared with DownloadDetailAdapter, so both
     * adapters must inflate that layout. Views are looked up once by id; the package-private
     * fields are reachable because both adapters live in this package.
     */
    public static class DownloadManagerHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        ImageView ivCover;
        TextView tvName, tvSize, tvProgress;

        public DownloadManagerHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb_download_manager_item);
            ivCover = v.findViewById(R.id.iv_download_manager_item_cover);
            tvName = v.findViewById(R.id.tv_download_manager_item_name);
            tvSize = v.findViewById(R.id.tv_download_manager_item_size);
            tvProgress = v.findViewById(R.id.tv_download_manager_item_progress);
        }
    }
}
