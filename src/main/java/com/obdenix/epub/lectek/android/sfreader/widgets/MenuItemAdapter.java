/*
 * Adapts MenuItem objects to grid cells, each a centred TextView with the item's icon resource
 * drawn above its name. setNightMode only changes the text colour used by the next getView, so the
 * owner refreshes the grid after calling it.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.epub.lectek.android.sfreader.model.MenuItem;

import java.util.List;

/** The reader menu's grid cells: each MenuItem as its icon over its name, in day or night colours. */
public class MenuItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MenuItem> mItems;
    private boolean mNightMode;

    public MenuItemAdapter(Context context, List<MenuItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position, so ids stay with items when the list
        // order changes.
        return mItems.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused only when they are TextViews; anything else is replaced.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        MenuItem item = getItem(position);
        view.setGravity(Gravity.CENTER);
        view.setText(item.name);
        view.setTextColor(mNightMode ? Color.LTGRAY : Color.DKGRAY);
        // The icon goes in the top slot, so it sits above the label at its own size.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        return view;
    }
}
