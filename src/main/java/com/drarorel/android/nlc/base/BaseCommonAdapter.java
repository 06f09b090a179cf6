/*
 * Base list adapter that holds the context and the data list and forwards getView to getItemView,
 * which each subclass implements. getCount treats a null list as empty, getItem is typed to T, and
 * ids equal positions.
 */
package com.drarorel.android.nlc.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据，子类在 getItemView 中绑定每一项。
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;

    public BaseCommonAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only forwards the call, so each subclass handles row recycling itself, as
        // MySuggestionAdapter does with convertView.
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
