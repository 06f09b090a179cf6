/*
 * Holder for the format-two grid cell; it binds only the cover, icon, type and name, and leaves
 * the other fields null.
 */
package com.mellalix.readsdk.ui.common.adapter.holder;

import android.view.View;

import com.mellalix.readsdk.R;

/**
 * 格式二相关模块属性封装
 */
public class FormatTwoHolder extends FormatHolder {

    public FormatTwoHolder(View view) {
        super(view);
        cvCover = view.findViewById(R.id.cv_book_cover);
        ivCover = view.findViewById(R.id.iv_book_cover);
        ivIcon = view.findViewById(R.id.iv_book_icon);
        tvType = view.findViewById(R.id.tv_book_type);
        tvName = view.findViewById(R.id.tv_book_name);
    }
}
