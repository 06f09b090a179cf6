/*
 * Holder for the format-three row. It is the only holder here that binds all nine shared fields,
 * including space and tvSort, which FormatThreeAdapter shows or hides by position.
 */
package com.mellalix.readsdk.ui.common.adapter.holder;

import android.view.View;

import com.mellalix.readsdk.R;

/**
 * 格式三相关模块属性封装
 */
public class FormatThreeHolder extends FormatHolder {

    public FormatThreeHolder(View view) {
        super(view);
        cvCover = view.findViewById(R.id.cv_book_cover);
        ivCover = view.findViewById(R.id.iv_book_cover);
        ivIcon = view.findViewById(R.id.iv_book_icon);
        tvType = view.findViewById(R.id.tv_book_type);
        space = view.findViewById(R.id.space);
        tvName = view.findViewById(R.id.tv_book_name);
        tvSort = view.findViewById(R.id.tv_book_sort);
        tvAuthor = view.findViewById(R.id.tv_book_author);
        tvIntro = view.findViewById(R.id.tv_book_intro);
    }
}
