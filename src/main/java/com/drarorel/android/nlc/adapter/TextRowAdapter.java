/*
 * Base for lists in which each row is a single TextView filled with the string a subclass picks
 * from its item through text. All rows share one layout and are reused through convertView.
 * getCount reports 0 for a null list, so the list views never ask getView or getItem for rows in
 * that case.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

import java.util.List;

/**
 * A list whose rows each show one text of their item (the adapter_pw_book row).
 */
public abstract class TextRowAdapter<T> extends BaseAdapter
{
    protected List<T> array;
    protected Context context;

    public TextRowAdapter(Context context, List<T> array)
    {
        this.context = context;
        this.array = array;
    }

    /**
     * Called each time a row is bound. For example, Adapter_Mail returns item.tittle.
     */
    protected abstract String text(T item);

    @Override
    public int getCount()
    {
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position)
    {
        return array.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.adapter_pw_book, null);
        }
        // Looked up on every bind, since no holder is cached on the row.
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(text(array.get(position)));
        return convertView;
    }
}
