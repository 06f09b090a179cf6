package com.catalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;

/**
 * One row of the EPUB chapter catalogue: the chapter name and the arrow of a node with children.
 */
public class DirectoryViewHolder extends RecyclerView.ViewHolder {
    final TextView name;
    final ImageView arrow;

    public DirectoryViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_directory_name);
        arrow = itemView.findViewById(R.id.iv_directory_arrow);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
