/*
 * Holds the views of one bookmark row in a RecyclerView list: a cover image and title, page and
 * date text. Each view is looked up once by id in the constructor, so binding code can set the
 * fields directly.
 */
package com.mellalix.readsdk.ui.reader.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class BookmarkHolder extends RecyclerView.ViewHolder {
    public ImageView ivCover;
    public TextView tvTilte;
    public TextView tvPage;
    public TextView tvDate;
    public BookmarkHolder(View itemView) {
        super(itemView);
        ivCover = (ImageView) itemView.findViewById(R.id.iv_bookmark_cover);
        tvTilte = (TextView) itemView.findViewById(R.id.tv_bookmark_title);
        tvPage = (TextView) itemView.findViewById(R.id.tv_bookmark_page);
        tvDate = (TextView) itemView.findViewById(R.id.tv_bookmark_date);
    }

}
