/*
 * Puts a fixed gap to the left of every item and shifts the RecyclerView left by the same amount,
 * so items at the left edge line up where the list would otherwise start.
 */
package com.drarorel.android.nlc.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public GridSpaceItemDecoration(int space, RecyclerView recyclerView) {
        mSpace = space;
        getRecyclerViewOffsets(recyclerView);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the left side is set; the other sides keep the zero that the default implementation
        // gives.
        outRect.left = mSpace;
    }

    /**
     * The RecyclerView must already have LinearLayout.LayoutParams, which holds when its parent is
     * a LinearLayout; any other type throws ClassCastException. Any existing left margin is
     * overwritten.
     */
    private void getRecyclerViewOffsets(RecyclerView recyclerView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView
                .getLayoutParams();
        layoutParams.leftMargin = -mSpace;
        recyclerView.setLayoutParams(layoutParams);
    }
}
