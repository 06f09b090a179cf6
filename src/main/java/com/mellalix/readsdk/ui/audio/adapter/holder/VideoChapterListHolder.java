/*
 * Holds the views of one video chapter-list row, looking up the chapter number, name and play icon
 * on top of the divider found by the base class.
 */
package com.mellalix.readsdk.ui.audio.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalix.readsdk.R;

public class VideoChapterListHolder extends ResBaseHolder {

    public VideoChapterListHolder(View itemView) {
        super(itemView);
        tvNumber = itemView.findViewById(R.id.tv_chapter_number);
        tvName = itemView.findViewById(R.id.tv_chapter_name);
        ivPlay = itemView.findViewById(R.id.tv_chapter_time);
    }


}
