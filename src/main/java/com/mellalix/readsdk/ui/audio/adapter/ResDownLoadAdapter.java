/*
 * A download list that shows each chapter's stored download state and routes taps on the status
 * text or icon to the listener with a downType code. The state is looked up from DownloadDao by
 * mResId and chapter id each time a row is bound.
 */
package com.mellalix.readsdk.ui.audio.adapter;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ui.audio.adapter.holder.ResBaseHolder;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;

import java.util.List;

public class ResDownLoadAdapter extends ResBaseAdapter {

    public ResDownLoadAdapter(long resId, int resViewType, List<ChapterInfoEty> itemList, IChapterListItemClickListener listener) {
        super(resId, resViewType, itemList, listener);
    }

    @Override
    void onBindView(ResBaseHolder holder, final int position) {
        ChapterInfoEty itemEty = mDataList.get(position);

        holder.tvNumber.setText(Integer.toString(position + 1));
        holder.tvName.setText(itemEty.getChapterName());

        // downType is 1 when there is no record or the download is paused, stays 2 while waiting
        // or downloading, and is 0 when finished or the status is unrecognised; 0 disables both
        // clickable views.
        int downType = 2; //0 时不可点击

        // Queried on every bind, so a row shows the stored state as of its latest bind, for
        // example after notifyDataSetChanged.
        DownloadEty downloadEty = DownloadDao.getDownloadEty(mResId, itemEty.getChapterId());
        if (downloadEty == null) {

            holder.tvProgress.setText("");
            holder.tvStatus.setText("下载");
            holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_not_start);
            downType = 1;

        } else {
            switch (downloadEty.getDownStatus()) {
                case 0://等待下载
                    holder.tvProgress.setText("");
                    holder.tvStatus.setText("等待下载");
                    holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_downloading);
                    break;

                case 1://正在下载
                    holder.tvProgress.setText("");
                    holder.tvStatus.setText("正在下载");
                    holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_downloading);
                    break;
                case 2://下载完成
                    holder.tvProgress.setText("");
                    holder.tvStatus.setText("已下载");
                    holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_finish);
                    downType = 0;
                    break;
                // Statuses 3 and 4 share the paused display and downType 1.
                case 3://暂停
                case 4:
                    holder.tvProgress.setText("");
                    holder.tvStatus.setText("已暂停");
                    holder.ivStatus.setImageResource(R.mipmap.ic_sdk_download_pause);
                    downType = 1;
                    break;
                // An unrecognised status sets no text or icon, so the row keeps whatever a
                // recycled holder last showed; clicks are still disabled.
                default:
                    downType = 0;
                    break;
            }
        }

        // Copied to a final local for the lambdas; for example, a waiting download passes 2.
        final int curDownType = downType;

        // The listener is attached even to a disabled view, but a disabled view delivers no
        // clicks, so a downType of 0 never reaches it.
        holder.tvStatus.setEnabled(downType > 0);
        holder.tvStatus.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onChapterDownloadClick(position, curDownType);
        });
        holder.ivStatus.setEnabled(downType > 0);
        holder.ivStatus.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onChapterDownloadClick(position, curDownType);
        });
    }
}
