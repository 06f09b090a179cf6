/*
 * Adapts ReadStyleItem objects to square image swatches in a grid. The selected state lives in the
 * items themselves. setSeleted rewrites it on every item and refreshes the grid, and getView reads
 * it to draw the frame.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdenix.epub.lectek.android.sfreader.model.ReadStyleItem;

import java.util.List;

/** The reading theme grid: one swatch per ReadStyleItem, the chosen one framed. */
public class ReadStyleItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ReadStyleItem> mItems;

    public ReadStyleItemAdapter(Context context, List<ReadStyleItem> items) {
        mContext = context;
        mItems = items;
    }

    /** Makes the item at position the only chosen one. */
    public void setSeleted(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            // A position outside the list leaves no item selected.
            mItems.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ReadStyleItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the item, not from its position.
        return mItems.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // Each swatch is 40 dp square in pixels, which is 80 px at density 2.
        int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ReadStyleItem item = getItem(position);
        view.setImageResource(item.drawableRes);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The selected swatch is inset by a tenth of its size, 8 px of 80, so the coloured
        // background below shows as a frame.
        int frame = item.isSelected ? size / 10 : 0;
        view.setPadding(frame, frame, frame, frame);
        // Unselected swatches get a transparent background and no padding, so recycled views lose
        // any earlier frame.
        view.setBackgroundColor(item.isSelected ? Color.rgb(0xE6, 0x51, 0x00) : Color.TRANSPARENT);
        return view;
    }
}
