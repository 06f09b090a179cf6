/*
 * Holds the views of one chapter-list row: the base constructor finds the divider, then this one
 * adds the chapter number, name and play icon from the row layout.
 */
package com.mellalix.readsdk.ui.audio.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalix.readsdk.R;

public class AudioChapterListHolder extends ResBaseHolder {

    public AudioChapterListHolder(View itemView) {
        super(itemView);
        tvNumber = itemView.findViewById(R.id.tv_chapter_number);
        tvName = itemView.findViewById(R.id.tv_chapter_name);
        ivPlay = itemView.findViewById(R.id.tv_chapter_time);
    }


}
