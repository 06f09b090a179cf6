/*
 * Keeps references to one inflated magazine list row: the cover card, image and frame, the icon
 * row with its type text, and the name, author and intro texts. Each view is looked up once by id,
 * so binding does not search the view tree again. The casts expect the row layout to declare each
 * id with the matching view type.
 */
package com.mellalix.readsdk.ui.magazine.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class MagazineListHolder extends RecyclerView.ViewHolder {
    public CardView cvCover;
    public ImageView ivCover;
    public FrameLayout flCover;
    public LinearLayout llIcon;
    public ImageView ivIcon;
    public TextView tvType, tvName, tvAuthor, tvIntro;

    public MagazineListHolder(View view) {
        super(view);
        cvCover = (CardView) view.findViewById(R.id.cv_book_cover);
        ivCover = (ImageView) view.findViewById(R.id.iv_book_cover);
        // MagazineBrandListAdapter resizes this frame with FrameLayout parameters when it sets the
        // cover size.
        flCover = (FrameLayout) view.findViewById(R.id.fl_book_cover);

        // The binding code gives ivIcon the magazine icon and tvType the category name.
        llIcon = (LinearLayout) view.findViewById(R.id.ll_book_icon);
        ivIcon = (ImageView) view.findViewById(R.id.iv_book_icon);
        tvType = (TextView) view.findViewById(R.id.tv_book_type);

        tvName = (TextView) view.findViewById(R.id.tv_book_name);
        tvAuthor = (TextView) view.findViewById(R.id.tv_book_author);

        tvIntro = (TextView) view.findViewById(R.id.tv_book_intro);
    }
}
