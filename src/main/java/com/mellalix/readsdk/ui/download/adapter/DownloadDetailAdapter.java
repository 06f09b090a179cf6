/*
 * Binds a flat list of finished download entries into rows that reuse the download-manager row
 * layout and holder, each with a fixed-size cover, the chapter name and the size in megabytes. In
 * edit mode each row shows a checkbox. Ticking it, or calling selectAll, changes deleteList, and
 * the whole list is then passed to DownloadDetailActivity's updateDeleteList when the context is
 * that activity. setEditMode empties the selection, so each edit session starts with nothing
 * ticked.
 */
package com.mellalix.readsdk.ui.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.activity.DownloadDetailActivity;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 下载完成详情页面 资源适配器
 */
public class DownloadDetailAdapter extends BaseRecyclerAdapter<DownloadManagerAdapter.DownloadManagerHolder> {
    private Context context;
    private List<DownloadEty> data;
    /**
     * Entries the user has ticked; membership is tested with List.contains, so it relies on
     * DownloadEty's equals.
     */
    private List<DownloadEty> deleteList = new ArrayList<>();
    private boolean editMode = false;

    public DownloadDetailAdapter(Context context, List<DownloadEty> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<DownloadEty> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        deleteList.clear();
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void selectAll() {
        deleteList.clear();
        // Copies every current entry, then rebinds so all visible checkboxes show ticked before
        // the activity is told.
        deleteList.addAll(data);
        notifyDataSetChanged();
        if (context instanceof DownloadDetailActivity) {
            ((DownloadDetailActivity) context).updateDeleteList(deleteList);
        }
    }

    @Override
    protected void onBindHolder(DownloadManagerAdapter.DownloadManagerHolder holder, int position) {
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final DownloadEty downloadEty = data.get(position);
        // The cover is 60dp wide with a 4:3 height from integer math, e.g. a width of 180px gives
        // a height of 240px.
        int coverWidth = ScreenUtil.dip2px(60);
        int coverHeight = coverWidth * 4 / 3;
        holder.ivCover.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadSizeImage(holder.ivCover, downloadEty.getCoverUrl(), coverWidth, coverHeight);
        holder.tvName.setText(downloadEty.getChapterName());

        // Bytes to megabytes with one decimal, e.g. 5,242,880 bytes gives 5.0M; Locale.CHINA keeps
        // a dot as the decimal separator.
        String size = String.format(Locale.CHINA, "%.1f", downloadEty.getTotalSize() * 1.0f / 1024 / 1024) + "M";
        holder.tvSize.setText(size);

        // The shared row layout has a progress line, which this adapter always hides for finished
        // entries.
        holder.tvProgress.setVisibility(View.GONE);

        // Only a click listener is used, so setting the ticked state here does not change
        // deleteList.
        holder.checkBox.setChecked(deleteList.contains(downloadEty));
        // Replaced on every bind so a recycled holder toggles the entry it currently shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteList.contains(downloadEty)) {
                    deleteList.remove(downloadEty);
                } else {
                    deleteList.add(downloadEty);
                }
                if (context instanceof DownloadDetailActivity) {
                    ((DownloadDetailActivity) context).updateDeleteList(deleteList);
                }
            }
        });
    }

    @Override
    public DownloadManagerAdapter.DownloadManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadManagerAdapter.DownloadManagerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_download_manager, parent, false));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
