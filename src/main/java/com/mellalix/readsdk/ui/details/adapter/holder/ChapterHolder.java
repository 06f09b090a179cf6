package com.mellalix.readsdk.ui.details.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

/**
 * Holds the views of one chapter row; ivCacheStatus is an ImageView that shows cache state.
 */
public class ChapterHolder extends RecyclerView.ViewHolder {
    public TextView tvName;

    public ImageView ivCacheStatus;

    public ChapterHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_chapter_name);
        ivCacheStatus = itemView.findViewById(R.id.tv_chapter_cache_status);
    }
}
