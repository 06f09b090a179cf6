/*
 * Shows one page of a shared list of grid cells, using the page number and page size to turn the
 * adapter's positions into offsets in the full list. getCount trims the last page, and getItem and
 * getItemId add the page offset. getView fills each cell with its title and either a remote icon
 * or a local drawable.
 */
package com.drarorel.android.nlc.griditem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;

import java.util.List;

/**
 * The cells of one page of the home grid: page i shows items i*pageSize .. i*pageSize+pageSize-1.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<GridModel> datas;
    private final int curIndex;
    private final int pageSize;

    public GridViewAdapter(Context context, List<GridModel> datas, int curIndex, int pageSize) {
        this.context = context;
        this.datas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports the rest. With 10 items and
        // pageSize 8, page 0 counts 8 because 10 > 8, and page 1 counts 10 - 8 = 2.
        return datas.size() > (curIndex + 1) * pageSize ? pageSize : datas.size() - curIndex * pageSize;
    }

    @Override
    public GridModel getItem(int position) {
        // With pageSize 8, position 1 on page 1 reads item 1 + 8 = 9.
        return datas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, parent, false);
        }
        GridModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(model.getName());
        ImageView icon = convertView.findViewById(R.id.iv_grid_icon);
        // A url wins over the local icon; when a cell has neither, the image view is left as it
        // was.
        if (!TextUtils.isEmpty(model.getUrl())) {
            Glide.with(context).load(model.getUrl()).into(icon);
        } else if (model.getIconRes() > 0) {
            icon.setImageResource(model.getIconRes());
        }
        return convertView;
    }
}
