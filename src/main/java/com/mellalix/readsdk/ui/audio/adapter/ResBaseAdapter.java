/*
 * Shared base for chapter-list adapters over ChapterInfoEty rows. It picks the row layout and
 * holder from one view type fixed at construction, hides the divider on the last row, and leaves
 * the rest of the binding to subclasses through onBindView. mIndex marks the highlighted chapter,
 * and setCurIndex moves that mark with a full refresh. mResId is public so subclasses and callers
 * can tie row lookups to one resource.
 */
package com.mellalix.readsdk.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ui.audio.adapter.holder.AudioChapterListHolder;
import com.mellalix.readsdk.ui.audio.adapter.holder.AudioDownloadHolder;
import com.mellalix.readsdk.ui.audio.adapter.holder.ResBaseHolder;
import com.mellalix.readsdk.ui.audio.adapter.holder.VideoChapterListHolder;
import com.mellalix.readsdk.ui.audio.adapter.holder.VideoDownloadHolder;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;

import java.util.List;

public abstract class ResBaseAdapter extends RecyclerView.Adapter<ResBaseHolder> {

    public  long                     mResId;//资源id
    protected List<ChapterInfoEty>   mDataList;//章节数据
    protected Context                mContext;
    protected IChapterListItemClickListener mListener;
    protected int                    mIndex;//播放的章节的位置
    /**
     * One view type used for every row and chosen by the caller; onCreateViewHolder maps it to a
     * layout.
     */
    protected int mResViewType;

    /**
     * Rebinds every row, because both the previously marked row and the newly marked row change.
     */
    public void setCurIndex(int index) {
        this.mIndex = index;
        notifyDataSetChanged();
    }

    public ResBaseAdapter(long mResId, int mResViewType, int mIndex, List<ChapterInfoEty> mDataList, IChapterListItemClickListener mListener) {
        this.mResId = mResId;
        this.mResViewType = mResViewType;
        this.mDataList = mDataList;
        this.mIndex = mIndex;
        this.mListener = mListener;
    }

    /**
     * Leaves mIndex at its Java default of 0.
     */
    public ResBaseAdapter(long mResId, int mResViewType, List<ChapterInfoEty> mDataList, IChapterListItemClickListener mListener) {
        this.mResId = mResId;
        this.mResViewType = mResViewType;
        this.mDataList = mDataList;
        this.mListener = mListener;
    }

    @Override
    public ResBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent, so it is set only once the first holder is
        // created.
        mContext = parent.getContext();
        ResBaseHolder holder = null;
        switch (viewType) {
            // Types 1, 5 and 6 share the audio download layout, while 2, 3 and 4 each have their
            // own layout.
            case 1: //音频下载列表
            case 5:
            case 6:
                holder = new AudioDownloadHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_audio_download_layout, parent, false));
                break;
            case 2: //视频下载列表
                holder = new VideoDownloadHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_video_download_layout, parent, false));
                break;
            case 3: //音频章节列表
                holder = new AudioChapterListHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_audio_chapter_layout, parent, false));
                break;
            case 4: //视频章节列表
                holder = new VideoChapterListHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_video_chapter_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so one adapter only ever creates a single kind of
        // holder.
        return mResViewType;
    }

    @Override
    public void onBindViewHolder(final ResBaseHolder holder, final int position) {
        if (holder == null)
            return;
        // With 5 chapters, position 4 is the last row and gets GONE, while positions 0 to 3 get
        // VISIBLE.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        onBindView(holder, position);
    }

    abstract void onBindView(ResBaseHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mDataList == null ? 0 : mDataList.size();
    }

}
