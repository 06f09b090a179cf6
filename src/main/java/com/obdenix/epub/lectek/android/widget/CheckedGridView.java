/*
 * Lets a listener veto check-state changes in a GridView. When a choice mode and a listener are
 * set, a click first asks onPreItemCheckedStateChange with the state the item would take. Only if
 * the listener agrees does GridView handle the click, after which the listener is told the
 * resulting state.
 */
package com.obdenix.epub.lectek.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose item clicks toggle the check state, asking the listener first: a tap only checks
 * (or unchecks) an item when onPreItemCheckedStateChange returns true.
 */
public class CheckedGridView extends GridView {

    public interface OnItemCheckedStateChangeListener {
        void onItemCheckedStateChange(AdapterView<?> parent, int position, boolean isChecked);

        boolean onPreItemCheckedStateChange(AdapterView<?> parent, int position, boolean isChecked);
    }

    private OnItemCheckedStateChangeListener mListener;

    public CheckedGridView(Context context) {
        super(context);
    }

    public CheckedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemCheckedStateChangeListener(OnItemCheckedStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // With no choice mode or no listener, the click behaves exactly as in a plain GridView.
        if (getChoiceMode() == CHOICE_MODE_NONE || mListener == null) {
            return super.performItemClick(view, position, id);
        }
        // This is the state the click would produce: tapping an unchecked item asks with true.
        boolean isChecked = !isItemChecked(position);
        if (!mListener.onPreItemCheckedStateChange(this, position, isChecked)) {
            // A veto skips the GridView click entirely, so the check state does not change and the
            // item click listener does not run.
            return false;
        }
        boolean handled = super.performItemClick(view, position, id);
        // Reports the state read back after GridView has handled the click, not the one asked
        // about, so the listener sees what the grid actually holds.
        mListener.onItemCheckedStateChange(this, position, isItemChecked(position));
        return handled;
    }
}
