/*
 * Holds the views of one download-list row, adding the chapter number, name, progress text, status
 * text and animated status icon to the divider found by the base class.
 */
package com.mellalix.readsdk.ui.audio.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.mellalix.readsdk.R;

import pl.droidsonroids.gif.GifImageView;

public class AudioDownloadHolder extends ResBaseHolder {

    public AudioDownloadHolder(View itemView) {
        super(itemView);
        tvNumber = itemView.findViewById(R.id.tv_chapter_number);
        tvName = itemView.findViewById(R.id.tv_chapter_name);
        tvProgress = itemView.findViewById(R.id.tv_chapter_progress);
        tvStatus = itemView.findViewById(R.id.tv_chapter_status);
        ivStatus = itemView.findViewById(R.id.iv_chapter_status);
    }

}
