/*
 * Binds each column resource in a plain list, using one row layout for every position. Each row is
 * filled by ColumnResHelper with the fixed COLUMN_FORMAT_ONE type and the shared list cover size,
 * so all rows look alike and no position needs special handling.
 */
package com.mellalix.readsdk.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.common.adapter.holder.FormatOneHolder;
import com.mellalix.readsdk.ui.common.helper.ColumnResHelper;
import com.mellalix.readsdk.utils.ScreenUtil;

import java.util.List;

/**
 * 书籍格式一（栏目权重、列表）适配器
 */
public class FormatOneAdapter extends BaseRecyclerAdapter<FormatOneHolder> {

    private List<ColumnResEty> resList;
    private Context context;
    /**
     * The list cover size is read from ScreenUtil once per adapter and passed unchanged to every
     * bind.
     */
    private int coverWidth = ScreenUtil.getCommonListWidth();
    private int coverHeight = ScreenUtil.getCommonListHeight();

    public FormatOneAdapter(Context context, List<ColumnResEty> resList) {
        this.context = context;
        this.resList = resList;
    }

    @Override
    public int getItemCount() {
        // resList is held by reference and must be non-null; an empty list simply shows no rows.
        return resList.size();
    }

    @Override
    public FormatOneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FormatOneHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_format_one_view, parent, false));
    }

    @Override
    protected void onBindHolder(FormatOneHolder holder, int position) {
        ColumnResEty res = resList.get(position);
        // All of the layout and text work is left to ColumnResHelper; this adapter only chooses
        // the format type and the cover size.
        ColumnResHelper.setColumnRes(holder, res, ConstantTools.COLUMN_FORMAT_ONE, coverWidth, coverHeight);
    }

}
