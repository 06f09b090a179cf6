/*
 * Builds one TextView per floor name in a vertical LinearLayout inside the ScrollView, and keeps
 * that view list parallel to the name list so that an index means the same floor in both. Every
 * selection path ends in select, which restyles all rows, so exactly one row or none looks
 * selected.
 */
package com.velsanix.map.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor picker: a scrolling column of floor names. Tapping a name selects it and reports its
 * index; setSeletion marks a floor by name without reporting.
 */
public class DXIndoorFloorSwitchView extends ScrollView {
    public interface OnIndoorFloorSwitchListener {
        void onSelected(int index);
    }

    private static final int COLOR_NORMAL_TEXT = Color.DKGRAY;
    private static final int COLOR_NORMAL_BG = Color.WHITE;
    private static final int COLOR_SELECTED_TEXT = Color.WHITE;
    private static final int COLOR_SELECTED_BG = Color.rgb(0x3c, 0x88, 0xee);

    private final LinearLayout mColumn;
    private final List<TextView> mItemViews = new ArrayList<TextView>();
    private List<String> mItems = new ArrayList<String>();
    private int mSelectedIndex = -1;
    private OnIndoorFloorSwitchListener mListener = null;

    public DXIndoorFloorSwitchView(Context context) {
        super(context);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        addView(mColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnIndoorFloorSwitchListener(OnIndoorFloorSwitchListener listener) {
        mListener = listener;
    }

    public void setItems(List<String> items) {
        // The names are copied, so later changes to the caller's list do not shift the indexes; a
        // null list throws here.
        mItems = new ArrayList<String>(items);
        mItemViews.clear();
        mColumn.removeAllViews();
        mSelectedIndex = -1;
        for (int i = 0; i < mItems.size(); i++) {
            // index is captured per row so that each click reports its own position.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(mItems.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 12, 0, 12);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is styled before the listener runs, so the listener sees the new
                    // selection already shown.
                    select(index);
                    if (mListener != null) {
                        mListener.onSelected(index);
                    }
                }
            });
            mItemViews.add(item);
            mColumn.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A fresh list starts with no floor selected.
        select(-1);
    }

    /** Marks the floor named name as the selected one. */
    public void setSeletion(String name) {
        // A name not in the list gives indexOf -1, which clears the selection; with duplicate
        // names the first matching row is chosen.
        select(mItems.indexOf(name));
    }

    private void select(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mItemViews.size(); i++) {
            TextView item = mItemViews.get(i);
            item.setSelected(i == index);
            item.setTextColor(i == index ? COLOR_SELECTED_TEXT : COLOR_NORMAL_TEXT);
            item.setBackgroundColor(i == index ? COLOR_SELECTED_BG : COLOR_NORMAL_BG);
        }
    }
}
