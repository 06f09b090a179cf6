/*
 * Holds the views of one book row: cover card, cover image, icon, type text and name text. Each is
 * found once by id in the constructor, so an adapter binds the row through these public fields
 * without repeating the lookups.
 */
package com.mellalix.readsdk.ui.details.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class PreviousHolder extends RecyclerView.ViewHolder {
    public CardView cvCover;
    public ImageView ivCover;
    public ImageView ivIcon;
    public TextView tvType;
    public TextView tvName;

    public PreviousHolder(View itemView) {
        super(itemView);
        cvCover = itemView.findViewById(R.id.cv_book_cover);
        ivCover = itemView.findViewById(R.id.iv_book_cover);
        ivIcon = itemView.findViewById(R.id.iv_book_icon);
        tvType = itemView.findViewById(R.id.tv_book_type);
        tvName = itemView.findViewById(R.id.tv_book_name);
    }
}
