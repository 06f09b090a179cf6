/*
 * Binds a list of column resources into a staggered feed in which positions 0 to 2 show as cover
 * grid cells and every later position shows as a coverless list row spanning the full width.
 * getItemViewType, onBindHolder and onViewAttachedToWindow each repeat the same "position > 2"
 * test, so the inflated layout, the format type passed to ColumnResHelper and the full-span flag
 * stay in step. Changing the split point means editing all three places.
 */
package com.mellalix.readsdk.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.common.adapter.holder.FormatFourHolder;
import com.mellalix.readsdk.ui.common.helper.ColumnResHelper;
import com.mellalix.readsdk.utils.ScreenUtil;

import java.util.List;

/**
 * 书籍格式四（栏目权重、瀑布列表）适配器
 */
public class FormatFourAdapter extends BaseRecyclerAdapter<FormatFourHolder> {

    /**
     * 瀑布列表分为两种：前三项为带封面的网格项，之后的项为无封面的列表项并占满整行
     */
    static final private int TYPE_WITH_COVER = 0, TYPE_WITHOUT_COVER = 1;
    /**
     * The grid cover size is read from ScreenUtil once, when the adapter is created, and is also
     * used as the title width for cover cells.
     */
    private int coverWidth = ScreenUtil.getCommonGridWidth();
    private int coverHeight = ScreenUtil.getCommonGridHeight();

    private List<ColumnResEty> resList;
    private Context context;

    public FormatFourAdapter(Context context, List<ColumnResEty> resList) {
        this.context = context;
        // The list is kept by reference and must be non-null, because getItemCount calls size() on
        // it without a check.
        this.resList = resList;
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public FormatFourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so TYPE_WITH_COVER is only requested for positions
        // 0 to 2.
        if (viewType == TYPE_WITH_COVER) {
            return new FormatFourHolder(LayoutInflater.from(context).inflate(R.layout.adapter_format_grid_four_view, parent, false));
        } else {
            return new FormatFourHolder(LayoutInflater.from(context).inflate(R.layout.adapter_format_list_four_view, parent, false));
        }
    }

    @Override
    protected void onBindHolder(FormatFourHolder holder, int position) {
        ColumnResEty res = resList.get(position);
        final int type;
        //格式类型：4为带封面，5为无封面
        if (position > 2) {
            type = ConstantTools.COLUMN_FORMAT_LIST_FOUR;
        } else {
            type = ConstantTools.COLUMN_FORMAT_GRID_FOUR;
            // The title is pinned to the cover width so that long names wrap under the cover
            // instead of widening the grid cell.
            holder.tvName.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ColumnResHelper.setColumnRes(holder, res, type, coverWidth, coverHeight);
    }

    @Override
    public void onViewAttachedToWindow(FormatFourHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The params can be null before the view is laid out, and only StaggeredGridLayoutManager
        // params offer setFullSpan, so under any other layout manager this step does nothing.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Rows after the third span every column and stack as a list, while the first three
            // share the row as grid cells.
            if (holder.getLayoutPosition() > 2) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position > 2) {
            return TYPE_WITHOUT_COVER;
        } else {
            return TYPE_WITH_COVER;
        }
    }
}
