/*
 * Holder for the format-one row; it binds the cover, icon, type, name, author and intro, and
 * leaves space and tvSort null.
 */
package com.mellalix.readsdk.ui.common.adapter.holder;

import android.view.View;

import com.mellalix.readsdk.R;

/**
 * 格式一相关模块属性封装
 */
public class FormatOneHolder extends FormatHolder {

    public FormatOneHolder(View view) {
        super(view);
        cvCover = view.findViewById(R.id.cv_book_cover);
        ivCover = view.findViewById(R.id.iv_book_cover);
        ivIcon = view.findViewById(R.id.iv_book_icon);
        tvType = view.findViewById(R.id.tv_book_type);
        tvName = view.findViewById(R.id.tv_book_name);
        tvAuthor = view.findViewById(R.id.tv_book_author);
        tvIntro = view.findViewById(R.id.tv_book_intro);
    }
}
