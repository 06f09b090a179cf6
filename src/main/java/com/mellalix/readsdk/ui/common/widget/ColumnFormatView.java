/*
 * A FrameLayout that shows one column: a header with name, icon and a "more" link, and a
 * RecyclerView whose layout manager, decoration and adapter are picked by a style number.
 * setShowStyle must run before any content arrives, because loadColumnRes calls
 * notifyDataSetChanged on baseAdapter, which only setShowStyle creates. setShowContent fills the
 * header and asks ColumnResPresenter for the column's resources. The presenter is built with this
 * view as its IColumnResView. setUserLike instead passes a ready list straight to loadColumnRes.
 * The adapters are built on the resList field, which loadColumnRes empties and refills.
 */
package com.mellalix.readsdk.ui.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.RecyclerFormatFourDecoration;
import com.mellalix.readsdk.base.RecyclerFormatTwoDecoration;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ui.common.adapter.FormatFourAdapter;
import com.mellalix.readsdk.ui.common.adapter.FormatOneAdapter;
import com.mellalix.readsdk.ui.common.adapter.FormatThreeAdapter;
import com.mellalix.readsdk.ui.common.adapter.FormatTwoAdapter;
import com.mellalix.readsdk.ui.common.listener.OnClickMoreListener;
import com.mellalix.readsdk.ui.common.presenter.ColumnResPresenter;
import com.mellalix.readsdk.ui.common.view.IColumnResView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <栏目样式视图>
 *
 */
public class ColumnFormatView extends FrameLayout implements IColumnResView {
    /**
     * Style numbers handled by setShowStyle; its switch has a case only for these four values.
     */
    public static final int FORMAT_ONE = 1;
    public static final int FORMAT_TWO = 2;
    public static final int FORMAT_THREE = 3;
    public static final int FORMAT_FOUR = 4;

    private TextView tvLeft;
    private ImageView imgLeft;
    private TextView tvRight;
    private RecyclerView recyclerView;

    private Context context;
    private ColumnResPresenter columnResPresenter;
    private BaseRecyclerAdapter baseAdapter;
    /**
     * Handed to the adapter that setShowStyle creates, and also read by the item click handler to
     * find the tapped resource by position.
     */
    private List<ColumnResEty> resList = new ArrayList<>();
    private OnClickMoreListener moreListener;

    /**
     * Total resources the column holds, compared in loadColumnRes with the loaded count to decide
     * whether the "more" link shows.
     */
    private int resTotalNum;
    private boolean isUserLike = false;

    /**
     * The order matters: initEvent attaches a listener to tvRight, which exists only after
     * initView has inflated the layout.
     */
    public ColumnFormatView(Context context) {
        super(context);
        init(context);
        initView();
        initEvent();
    }

    private void init(Context context) {
        this.context = context;
        columnResPresenter = new ColumnResPresenter(context, this);
    }

    private void initView() {
        // Inflated without a parent and then added as the only child of this FrameLayout.
        View view = View.inflate(context, R.layout.layout_format_view, null);
        tvLeft = view.findViewById(R.id.tv_sort_left);
        imgLeft = view.findViewById(R.id.img_sort_left);
        tvRight = view.findViewById(R.id.tv_sort_right);
        recyclerView = view.findViewById(R.id.rv_format_view);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        addView(view);
    }

    private void initEvent() {
        tvRight.setOnClickListener(view -> {
            // The listener is called without a check, so setOnClickMoreListener must have been
            // called before the link can be tapped.
            moreListener.onClickMore();
        });
    }

    public void setOnClickMoreListener(OnClickMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Every layout manager built here overrides canScrollVertically to return false, so the list
     * itself never scrolls vertically. Each call adds one more item decoration, and earlier ones
     * stay on the RecyclerView.
     */
    public void setShowStyle(int showStyle) {
        RecyclerView.ItemDecoration dividerItemDecoration = null;
        RecyclerView.LayoutManager layoutManager = null;
        switch (showStyle) {
            case FORMAT_ONE:
                dividerItemDecoration = new DividerListItemDecoration(context, 1);
                layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                baseAdapter = new FormatOneAdapter(context, resList);
                break;
            case FORMAT_TWO:
                dividerItemDecoration = new RecyclerFormatTwoDecoration();
                // Three-column grid; the decoration handles spacing between cells.
                layoutManager = new GridLayoutManager(context, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                baseAdapter = new FormatTwoAdapter(context, resList);
                break;
            case FORMAT_THREE:
                dividerItemDecoration = new DividerListItemDecoration(context, 1);
                layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                baseAdapter = new FormatThreeAdapter(context, resList);
                break;
            case FORMAT_FOUR:
                dividerItemDecoration = new RecyclerFormatFourDecoration(context);
                final RecyclerView.LayoutManager finalLayoutManager = new GridLayoutManager(context, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                layoutManager = finalLayoutManager;
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        // Items in the first row take one span each, and every later item spans
                        // the whole width. For example, positions 0, 1 and 2 each get span 1 and
                        // share the first row, while position 3 gets span 3 and fills a row alone.
                        return i < ((GridLayoutManager) finalLayoutManager).getSpanCount() ? 1 : ((GridLayoutManager) finalLayoutManager).getSpanCount();
                    }
                });
                baseAdapter = new FormatFourAdapter(context, resList);

                break;
        }
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(baseAdapter);
        // A tap opens the detail for the resource at the same position in resList, so the context
        // given to the constructor must be an Activity for the cast to succeed.
        baseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ColumnResEty resEty = resList.get(position);
                IntentUtil.gotoDetail((Activity) context, resEty);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * The header shows the column's name and icon. The expected total counts both ordinary
     * resources and topics.
     */
    public void setShowContent(SiteColumnEty columnEty) {
        tvLeft.setText(columnEty.getName());
        ImageLoaderUtil.loadColumnImage(imgLeft, columnEty.getIconUrl());
        resTotalNum = columnEty.getTotal() + columnEty.getTopicTotal();

        // Style 2 always asks for six items, which is two full rows of the three-column grid.
        // Other styles use the column's own showResNum.
        int resNum = columnEty.getShowStyle() == 2 ? 6 : columnEty.getShowResNum();
        columnResPresenter.qryColumnResList(columnEty.getColumnCode(), columnEty.getColumnId(), resNum, 1, 0L, 0L);
    }

    /**
     * Shows a list that is already loaded, under a fixed title, in the three-column grid style.
     */
    public void setUserLike(List<ColumnResEty> resList) {
        tvLeft.setText("猜你喜欢");
        setShowStyle(FORMAT_TWO);

        // The total is set one above the list size, so the "more" link always shows for this list.
        // For example, 6 items give a total of 7, and 6 < 7 keeps the link visible.
        resTotalNum = resList.size() + 1;
        loadColumnRes(resList);
    }

    @Override
    public void loadColumnRes(List<ColumnResEty> resList) {
        // When the list is empty, the method returns early, so the items shown before and the
        // link's visibility stay unchanged.
        if (DataUtil.isEmpty(resList))
            return;
        // The link shows only when fewer items arrived than the column holds. For example, a total
        // of 20 with 6 loaded shows it, while 6 of 6 hides it.
        tvRight.setVisibility(resList.size() < resTotalNum ? VISIBLE : GONE);
        // The list is refilled in place rather than reassigned, so the same list object given to
        // the adapter in setShowStyle is kept.
        this.resList.clear();
        this.resList.addAll(resList);
        baseAdapter.notifyDataSetChanged();
    }
}
