/*
 * Holds one article row's name text and lock image, found once by id in the constructor so an
 * adapter can bind them through public fields.
 */
package com.mellalix.readsdk.ui.details.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class ArticleHolder extends RecyclerView.ViewHolder {
    public TextView tvName;
    public ImageView ivLock;

    public ArticleHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_article_name);
        ivLock = itemView.findViewById(R.id.iv_is_must_login);
    }
}
