/*
 * A chapter list that marks the current chapter with a type icon; tapping another row moves the
 * mark and asks the listener to play that chapter.
 */
package com.mellalix.readsdk.ui.audio.adapter;

import android.view.View;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ui.audio.adapter.holder.ResBaseHolder;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;

import java.util.List;

public class ResChapterAdapter extends ResBaseAdapter {

    public ResChapterAdapter(long resId, int resViewType, int index, List<ChapterInfoEty> itemList, IChapterListItemClickListener listener) {
        super(resId, resViewType, index, itemList, listener);
    }

    @Override
    void onBindView(ResBaseHolder holder, final int position) {
        final ChapterInfoEty itemEty = mDataList.get(position);

        if (mIndex == position) {

            // The video icon is the default, and view types 1 and 3 switch to the audio icon.
            int resId =  R.mipmap.ic_book_type_video;

                switch (mResViewType) {
                    case 3:
                    case 1:
                        resId = R.mipmap.ic_book_type_audio;
                        break;
                }

            holder.ivPlay.setBackgroundResource(resId);
        } else {
            // Cleared explicitly, because a recycled holder may still carry the icon from a row
            // that was marked before.
            holder.ivPlay.setBackground(null);
        }
        holder.tvNumber.setText(Integer.toString(position + 1));
        // The number text is filled in but kept hidden.
        holder.tvNumber.setVisibility(View.GONE);
        holder.tvName.setText(itemEty.getChapterName());
        holder.itemView.setOnClickListener(view -> {
            // Tapping the chapter that is already marked does nothing; otherwise mIndex is updated
            // and rows are rebound before the listener is told, so the new mark shows right away.
            if (mListener != null && position != mIndex) {
                mIndex = position;
                notifyDataSetChanged();
                mListener.onChapterPlayClick(position);
            }
        });
    }
}
