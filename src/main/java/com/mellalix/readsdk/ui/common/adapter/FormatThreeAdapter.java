/*
 * Binds column resources as a ranked list that shares one row layout across all positions. The
 * first row shows the cover and its spacer and hides the rank number. Every other row hides the
 * cover and spacer and shows the rank instead. After the visibility is set, ColumnResHelper fills
 * the content using the COLUMN_FORMAT_THREE type and the list cover size.
 */
package com.mellalix.readsdk.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.common.adapter.holder.FormatThreeHolder;
import com.mellalix.readsdk.ui.common.helper.ColumnResHelper;
import com.mellalix.readsdk.utils.ScreenUtil;

import java.util.List;

/**
 * 书籍格式三（栏目权重、列表）适配器
 */
public class FormatThreeAdapter extends BaseRecyclerAdapter<FormatThreeHolder> {

    private List<ColumnResEty> resList;
    private Context context;
    private int coverWidth = ScreenUtil.getCommonListWidth();
    /**
     * The cover size is the common list size, read once from ScreenUtil when the adapter is
     * created.
     */
    private int coverHeight = ScreenUtil.getCommonListHeight();

    public FormatThreeAdapter(Context context, List<ColumnResEty> resList) {
        this.context = context;
        this.resList = resList;
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public FormatThreeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FormatThreeHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_format_three_view, parent, false));
    }

    @Override
    protected void onBindHolder(FormatThreeHolder holder, int position) {
        ColumnResEty res = resList.get(position);

        //首位展示封面
        if (position == 0) {
            holder.cvCover.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.VISIBLE);
            holder.tvSort.setVisibility(View.GONE);
        } else {
            holder.cvCover.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
            holder.tvSort.setVisibility(View.VISIBLE);
        }

        // Visibility is set before ColumnResHelper runs, so the helper sees the views already
        // shown or hidden for this position.
        ColumnResHelper.setColumnRes(holder, res, ConstantTools.COLUMN_FORMAT_THREE, coverWidth, coverHeight);
    }

}
