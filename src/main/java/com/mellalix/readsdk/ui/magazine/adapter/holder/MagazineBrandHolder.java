/*
 * Looks up the cover card, the cover image, the name view and the author view once from an
 * inflated brand row, so that binding only writes to these fields. The casts expect the row layout
 * to declare these ids with matching view types.
 */
package com.mellalix.readsdk.ui.magazine.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class MagazineBrandHolder extends RecyclerView.ViewHolder {
    public CardView cvCover;
    public ImageView ivCover;
    public TextView tvName, tvAuthor;

    public MagazineBrandHolder(View view) {
        super(view);

        cvCover = (CardView) view.findViewById(R.id.cv_book_cover);
        ivCover = (ImageView) view.findViewById(R.id.iv_book_cover);
        tvName = (TextView) view.findViewById(R.id.tv_book_name);
        tvAuthor = (TextView) view.findViewById(R.id.tv_book_author);
    }
}
