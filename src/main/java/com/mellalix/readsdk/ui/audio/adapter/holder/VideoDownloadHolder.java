/*
 * Holds the views of one video download-list row: chapter number, name, progress text, status text
 * and animated status icon, plus the divider the base class finds.
 */
package com.mellalix.readsdk.ui.audio.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.mellalix.readsdk.R;

import pl.droidsonroids.gif.GifImageView;

public class VideoDownloadHolder extends ResBaseHolder {

    public VideoDownloadHolder(View itemView) {
        super(itemView);
        tvNumber = itemView.findViewById(R.id.tv_chapter_number);
        tvName = itemView.findViewById(R.id.tv_chapter_name);
        tvProgress = itemView.findViewById(R.id.tv_chapter_progress);
        tvStatus = itemView.findViewById(R.id.tv_chapter_status);
        ivStatus = itemView.findViewById(R.id.iv_chapter_status);
    }


}
