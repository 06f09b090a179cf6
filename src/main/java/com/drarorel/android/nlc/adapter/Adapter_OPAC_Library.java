/*
 * Shows one text row per entry by pairing each string in the first list with the string at the
 * same index in the second list, rendered as "value(collection)". The two lists are read in step
 * by position, and the row count comes from the first list alone.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

import java.util.ArrayList;

public class Adapter_OPAC_Library extends BaseAdapter
{
    /**
     * Main text of each row; its size sets the row count.
     */
    private ArrayList<String> array;
    /**
     * Read at the same index as array, so it must be at least as long as array or getView fails.
     */
    private ArrayList<String> title;
    private Context context;

    public Adapter_OPAC_Library(Context context, ArrayList<String> array, ArrayList<String> title)
    {
        this.context = context;
        this.array = array;
        this.title = title;
    }


    @Override
    public int getCount()
    {
        return array.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns no item object, so callers can only work with the position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String data=array.get(position).trim();
        String z30_collection=title.get(position).trim();
        // Inflates a new row on every call and ignores convertView, so no row view is reused.
        convertView = View.inflate(context, R.layout.adapter_pw_book, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        // Each part is trimmed first, so data " Main " with collection " Stacks " shows
        // "Main(Stacks)".
        tv.setText((data + "(" + z30_collection + ")").trim());
        return convertView;
    }
}
