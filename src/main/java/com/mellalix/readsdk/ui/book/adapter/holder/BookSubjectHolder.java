/*
 * Holds the name text and cover image of one subject row, looked up once from the inflated view so
 * binding can set them directly.
 */
package com.mellalix.readsdk.ui.book.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class BookSubjectHolder extends RecyclerView.ViewHolder {

    public TextView tvName;
    public ImageView ivCover;

    public BookSubjectHolder(View view) {
        super(view);
        tvName = (TextView) view.findViewById(R.id.tv_subject_name);
        ivCover = (ImageView) view.findViewById(R.id.iv_subject_cover);
    }
}
