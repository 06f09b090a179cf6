/*
 * Looks up the cover card, cover image, icon, type, name, author and intro views in one row layout
 * and stores them in the fields inherited from FormatHolder. Shared column-binding code can then
 * fill those fields without knowing this layout.
 */
package com.mellalix.readsdk.ui.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ui.common.adapter.holder.FormatHolder;

/*
 * 猜你喜欢viewHolder
 */
public class UserLikeMoreHolder extends FormatHolder {

    public UserLikeMoreHolder(View view) {
        super(view);
        // Each cast assumes the id refers to a view of that type in the inflated row, and an id
        // absent from the row leaves its field null.
        cvCover = (CardView) view.findViewById(R.id.cv_book_cover);
        ivCover = (ImageView) view.findViewById(R.id.iv_book_cover);
        ivIcon = (ImageView) view.findViewById(R.id.iv_book_icon);
        tvType = (TextView) view.findViewById(R.id.tv_book_type);
        tvName = (TextView) view.findViewById(R.id.tv_book_name);
        tvAuthor = (TextView) view.findViewById(R.id.tv_book_author);
        tvIntro = (TextView) view.findViewById(R.id.tv_book_intro);
    }
}
