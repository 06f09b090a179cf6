/*
 * Shared RecyclerView row holder whose public fields cover every view used by the chapter-list and
 * download-list rows; only the divider is looked up here, and each subclass fills in the fields
 * its own layout has.
 */
package com.mellalix.readsdk.ui.audio.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

import pl.droidsonroids.gif.GifImageView;

public class ResBaseHolder extends RecyclerView.ViewHolder {
    public View divider;
    /**
     * Subclasses assign this from findViewById, so the view with that id in their layout must be a
     * GifImageView or a ClassCastException follows.
     */
    public GifImageView ivStatus;
    public ImageView ivPlay;
    public TextView tvName;
    public TextView tvNumber;
    public TextView tvProgress;
    public TextView tvStatus;


    public ResBaseHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.view_divide);
    }
}
