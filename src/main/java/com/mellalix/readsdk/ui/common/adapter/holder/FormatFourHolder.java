/*
 * Holder for the format-four layouts; it binds every shared field except space, which stays null.
 */
package com.mellalix.readsdk.ui.common.adapter.holder;

import android.view.View;

import com.mellalix.readsdk.R;

/**
 * 格式四相关模块属性封装
 */
public class FormatFourHolder extends FormatHolder {

    public FormatFourHolder(View view) {
        super(view);
        cvCover = view.findViewById(R.id.cv_book_cover);
        ivCover = view.findViewById(R.id.iv_book_cover);
        ivIcon = view.findViewById(R.id.iv_book_icon);
        tvType = view.findViewById(R.id.tv_book_type);
        tvName = view.findViewById(R.id.tv_book_name);
        tvSort = view.findViewById(R.id.tv_book_sort);
        tvAuthor = view.findViewById(R.id.tv_book_author);
        tvIntro = view.findViewById(R.id.tv_book_intro);
    }
}
