/*
 * A RecyclerView row holder that only wraps the given item view and looks up no child views.
 */
package com.mellalix.readsdk.ui.reader.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChapterHolder extends RecyclerView.ViewHolder {

    public ChapterHolder(View itemView) {
        super(itemView);

    }
}
