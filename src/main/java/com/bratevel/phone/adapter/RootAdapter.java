package com.bratevel.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the magazine SDK's lists: holds the rows, a subclass draws them in getView.
 */
public abstract class RootAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * setData and appendData copy rows in, so later changes to the caller's list do not show here.
     */
    private final List<T> data = new ArrayList<T>();

    public RootAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /** Shows list in place of the rows; null empties the list. */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds a further page of rows. */
    public void appendData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list: changes made through it need notifyDataSetChanged to appear.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Removes the first equal item only; notifies even when nothing matched.
     */
    public void removeItem(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rows are removed.
        return position;
    }
}
