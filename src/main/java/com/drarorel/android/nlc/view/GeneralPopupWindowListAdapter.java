/*
 * Feeds a list of label and id pairs to a list view and shows each label in an inflated row.
 * getItem returns the label and getItemId returns the id. Rows are recycled by storing their
 * TextView as the row's tag.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

import java.util.List;


public class GeneralPopupWindowListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * In each pair, the first value is the row label and the second is its id.
     */
    List<Pair<String, Object>> bookclass;

    private int right_margin = 0;

    public boolean editing = false;
    public boolean text_editing = false;
    /**
     * -1 means no row is being edited, which is the state endEdit restores.
     */
    public int in_edit_position = -1;

    public GeneralPopupWindowListAdapter(Context context, List<Pair<String, Object>> bookclass) {
        this.mInflater = LayoutInflater.from(context);
        this.bookclass = bookclass;
    }

    public void endEdit() {
        in_edit_position = -1;
        editing = false;
        text_editing = false;
    }


    public int getCount() {
        return bookclass.size();
    }

    public String getItem(int position) {
        return bookclass.get(position).first;
    }

    public long getItemId(int position) {
        // The cast unboxes the second value, so it must be a non-null Integer or the call throws.
        return (int) bookclass.get(position).second;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        TextView holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.general_popup_window_row, null);

            holder = (TextView) convertView.findViewById(R.id.general_popup_window_row_content);

            // The TextView is kept as the tag so recycled rows skip the findViewById lookup.
            convertView.setTag(holder);
        } else {

            holder = (TextView) convertView.getTag();
        }

        holder.setText(bookclass.get(position).first);

        return convertView;
    }

}
