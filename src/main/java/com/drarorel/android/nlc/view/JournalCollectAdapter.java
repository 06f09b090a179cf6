/*
 * An adapter over the user's favourite journals. Each entry is a map whose "title" and
 * "thumbnailsmall" values fill a row's text and image. In edit mode, each row also shows a check
 * image, and the image is checked when the row's position is in selectedList. The caller owns both
 * lists: the setters swap in new lists or flip edit mode and then redraw, and remove deletes one
 * map.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.List;
import java.util.Map;

/**
 * @abstract 期刊收藏列表适配器
 */

public class JournalCollectAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so later changes the caller makes to it show after
     * the next notifyDataSetChanged.
     */
    private List<Map<String, Object>> journalCollections;
    /**
     * Holds row positions, not ids. Removing an entry shifts later positions, and this class does
     * not adjust this list to match.
     */
    private List<Integer> selectedList;
    private Context mContext;
    /**
     * Public, so it can also be written directly, but that skips the redraw that setEditable
     * triggers.
     */
    public boolean isEditable = false;

    public JournalCollectAdapter(Context context, List<Map<String, Object>> journalCollections,
                                 List<Integer> selectedList) {
        this.mContext = context;
        this.journalCollections = journalCollections;
        this.selectedList = selectedList;
    }

    public boolean isEditable() {
        return isEditable;
    }

    @Override
    public Object getItem(int position) {
        return journalCollections.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public int getCount() {
        return journalCollections.size();
    }

    public void setData(List<Map<String, Object>> data) {
        journalCollections = data;
        notifyDataSetChanged();
    }

    public void setSelectData(List<Integer> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.journal_collect_shelf, null);
            viewHolder.book = (ImageView) convertView.findViewById(R.id.journal_shelf_imageview);
            viewHolder.cb = (ImageView) convertView.findViewById(R.id.journal_shelf_check);
            viewHolder.title = (TextView) convertView.findViewById(R.id.journal_shelf_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isEditable) {
            viewHolder.cb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cb.setVisibility(View.GONE);
        }

        // Every bind resets the check image, so a recycled row does not keep another row's checked
        // state; outside edit mode the image is always the unchecked one.
        if (selectedList.contains(position) && isEditable) {
            viewHolder.cb.setImageResource(R.drawable.ic_shelf_checked);
        } else {
            viewHolder.cb.setImageResource(R.drawable.ic_shelf_unchecked);
        }
        if (journalCollections.size() > 0) {
            Map<String, Object> map = journalCollections.get(position);
            if (map != null) {
                Object object1 = map.get("thumbnailsmall");
                Object object2 = map.get("title");
                if (object2 != null) {
                    viewHolder.title.setText(object2.toString());
                }
                if (object1 != null) {
                    // The thumbnail value is converted to a string and passed to ImageLoad for
                    // display.
                    ImageLoad.newInstance(mContext).displayImage(object1.toString(), viewHolder.book);
                }
            }
        }
        return convertView;
    }


    class ViewHolder {
        ImageView book, cb;
        TextView title;
    }

    /**
     * List.remove(Object) removes the first map that is equal to the argument and does nothing if
     * none matches; the adapter redraws in every case.
     */
    public void remove(Map<String, Object> map) {
        if (journalCollections.size() > 0) {
            journalCollections.remove(map);
        }
        notifyDataSetChanged();
    }

}
