/*
 * Adapts a list of TOCItem to rows of plain TextViews for a list view. The owner sets the current
 * chapter, night mode and the reversed flag on it. getView reads all three on each redraw, so a
 * setter's change shows after the list is next refreshed.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.epub.lectek.bookformats.TOCItem;

import java.util.List;

/**
 * The reader's table of contents: one row per TOCItem, the current chapter marked. The position
 * given is the chapter's index in reading order; when the list is shown reversed it is mapped to
 * its row.
 */
public class CatalogAdapter extends BaseAdapter {

    private final Activity mActivity;
    private List<TOCItem> mItems;
    /**
     * Index of the current chapter in reading order, not the row index, whichever way the list
     * runs.
     */
    private int mCurrentPosition;
    private final boolean mIsOnline;
    private boolean mNightMode;
    private boolean mReversed;

    public CatalogAdapter(Activity activity, List<TOCItem> items, int currentPosition, boolean isOnline) {
        mActivity = activity;
        mItems = items;
        mCurrentPosition = currentPosition;
        mIsOnline = isOnline;
    }

    public void setCurrentCatalogPosition(int position) {
        mCurrentPosition = position;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    public void setReversed(boolean reversed) {
        mReversed = reversed;
    }

    /**
     * Swaps the list only; the caller must call notifyDataSetChanged for the rows to change.
     */
    public void setDataList(List<TOCItem> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public TOCItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        // Padding of 12 dp, converted to pixels with the screen density.
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        TOCItem item = getItem(position);
        view.setText(item.getNavLabel());
        // Maps the reading-order index to its row when reversed: with 10 items and current 2, the
        // marked row is 7.
        int current = mReversed ? getCount() - 1 - mCurrentPosition : mCurrentPosition;
        // The current chapter takes the highlight first, so it is never greyed even when it still
        // needs buying.
        if (position == current) {
            view.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        } else if (mIsOnline && item.needBuy()) {
            view.setTextColor(Color.GRAY);
        } else {
            view.setTextColor(mNightMode ? Color.LTGRAY : Color.DKGRAY);
        }
        return view;
    }
}
