/*
 * Binds column resources as a grid of cover cells, each inflated from one layout. ColumnResHelper
 * fills a cell using the COLUMN_FORMAT_TWO type and the common grid cover size. Afterwards the
 * title width is pinned to that same cover width, so every cell is exactly as wide as its cover.
 */
package com.mellalix.readsdk.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.common.adapter.holder.FormatTwoHolder;
import com.mellalix.readsdk.ui.common.helper.ColumnResHelper;
import com.mellalix.readsdk.utils.ScreenUtil;

import java.util.List;

/**
 * 书籍格式二（栏目权重、网格）适配器
 */
public class FormatTwoAdapter extends BaseRecyclerAdapter<FormatTwoHolder> {

    private List<ColumnResEty> resList;
    private Context context;
    private int coverWidth = ScreenUtil.getCommonGridWidth();
    /**
     * The grid cover width and height are read from ScreenUtil once per adapter instance.
     */
    private int coverHeight = ScreenUtil.getCommonGridHeight();

    public FormatTwoAdapter(Context context, List<ColumnResEty> resList) {
        this.context = context;
        this.resList = resList;
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public FormatTwoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FormatTwoHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_format_two_view, parent, false));
    }

    @Override
    protected void onBindHolder(FormatTwoHolder holder, int position) {
        ColumnResEty res = resList.get(position);
        ColumnResHelper.setColumnRes(holder, res, ConstantTools.COLUMN_FORMAT_TWO, coverWidth, coverHeight);

        // The title width matches the cover width, so long names wrap inside the cell instead of
        // widening it; the height still follows the text.
        holder.tvName.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
