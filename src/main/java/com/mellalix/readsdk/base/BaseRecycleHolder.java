/*
 * Plain ViewHolder that only wraps an item view, for adapters needing no extra fields.
 */
package com.mellalix.readsdk.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecycleHolder extends RecyclerView.ViewHolder {

    public BaseRecycleHolder(View itemView) {
        super(itemView);
    }
}
