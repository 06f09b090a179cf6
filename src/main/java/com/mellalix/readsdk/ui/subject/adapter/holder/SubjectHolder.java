/*
 * Holds the views of one subject row: name, brief, end text, cover frame and cover image. They are
 * looked up by id once, when the holder is created, so binding does not search the view tree
 * again.
 */
package com.mellalix.readsdk.ui.subject.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class SubjectHolder extends RecyclerView.ViewHolder {

    public TextView tvName;
    public TextView tvBrief;
    public TextView tvEnd;
    public FrameLayout flCover;
    public ImageView ivCover;

    public SubjectHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated layout has no view with that id.
        this.tvName = (TextView) itemView.findViewById(R.id.tv_subject_name);
        this.tvBrief = (TextView) itemView.findViewById(R.id.tv_subject_brief);
        this.tvEnd = (TextView) itemView.findViewById(R.id.tv_subject_end);
        this.flCover = (FrameLayout) itemView.findViewById(R.id.fl_subject_cover);
        this.ivCover = (ImageView) itemView.findViewById(R.id.iv_subject_cover);
    }

}
