/*
 * Holds the image and caption views of one banner item so a binder can set them without repeated
 * lookups. Either field is null if the layout lacks that id.
 */
package com.drarorel.android.nlc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;

/**
 * A banner page: its image and its caption.
 */
public class ImageTitleHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView title;

    public ImageTitleHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
        title = view.findViewById(R.id.bannerTitle);
    }
}
