/*
 * Builds one child view per adapter item inside a single horizontal LinearLayout, so every item
 * exists at once and none is recycled. setAdapter rebuilds that row and wires each item's tap to
 * whatever listener is set when the tap happens, so the listener may be set before or after the
 * adapter.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls sideways: one view per adapter item in a row; a tap reports the item's
 * position to the item click listener.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's only child; every item view is added here.
     */
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // Drops views from an earlier adapter, so a second setAdapter call replaces the row
        // instead of appending to it.
        mRow.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, mRow);
            item.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The listener and item id are read at tap time; the AdapterView argument is
                    // always null.
                    mOnItemClickListener.onItemClick(null, item, position, mAdapter.getItemId(position));
                }
            });
            mRow.addView(item);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
