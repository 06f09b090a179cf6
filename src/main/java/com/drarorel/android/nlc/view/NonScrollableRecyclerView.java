package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a scrolling page: as tall as all its rows, so it never scrolls itself.
 */
public class NonScrollableRecyclerView extends RecyclerView {

    public NonScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the outer scrolling parent take all drags and flings.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a height this large makes it measure every row. Integer.MAX_VALUE >> 2
        // still fits a MeasureSpec's size bits.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
