/*
 * Shows a paged list of a column's resources with pull-to-refresh and load-more. Column and filter
 * ids come from Intent extras in updateViews, which also builds the adapter, creates the presenter
 * and asks for the first page. Results come back through loadColumnRes. The pageNum field is
 * shared state: the refresh and load-more listeners set it before each query, and loadColumnRes
 * reads it to decide whether to replace the list or append to it. moreList is the list the adapter
 * displays, so it is edited in place and followed by matching notify calls.
 */
package com.mellalix.readsdk.ui.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.common.adapter.FormatOneAdapter;
import com.mellalix.readsdk.ui.common.presenter.ColumnResPresenter;
import com.mellalix.readsdk.ui.common.view.IColumnResView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class ColumnMoreActivity extends PlayBarBaseActivity implements IColumnResView {


    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;
    private FormatOneAdapter recommendMoreAdapter;


    private List<ColumnResEty> moreList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * One-based page of the latest request. It is changed before the query is sent, not when the
     * reply arrives.
     */
    private int pageNum = 1;
    private ColumnResPresenter columnResPresenter;
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;

    private long resId;
    private long categotyId;
    private long columnId;
    private String columnCode;
    private String columnName;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_recommend_more;
    }

    @Override protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.rv_rec_more);
        commonLoadView = findViewById(R.id.common_load_view);
    }

    @Override protected void initEvent() {
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override public void onRefresh() {
                // Resetting to 1 makes loadColumnRes treat the reply as a fresh first page and
                // clear the old items.
                pageNum = 1;
                columnResPresenter.qryColumnResList(columnCode, columnId, pageSize, pageNum, categotyId, resId);
            }
        });
        recyclerView.setOnLoadMoreListener(new PullToRefreshRecyclerView.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // Advanced before the query, so loadColumnRes sees a value above 1 and appends.
                // For example, after the first page it asks for page 2.
                pageNum++;
                columnResPresenter.qryColumnResList(columnCode, columnId, pageSize, pageNum, categotyId, resId);
            }
        });
    }

    @Override protected void updateViews() {
        // Missing long extras fall back to 0, and missing string extras give null, so the title
        // can end up empty.
        resId = getIntent().getLongExtra("resId", 0);
        categotyId = getIntent().getLongExtra("categoryId", 0);
        columnId = getIntent().getLongExtra("columnId", 0);
        columnCode = getIntent().getStringExtra("columnCode");
        columnName = getIntent().getStringExtra("columnName");
        tvHeadTitle.setText(columnName);

        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given moreList itself, so the later clear and addAll calls on that list
        // change what it shows.
        recommendMoreAdapter = new FormatOneAdapter(activity, moreList);
        recyclerView.setAdapter(recommendMoreAdapter);
        recommendMoreAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override public void onItemClick(int position) {
                // The click position indexes moreList directly, which works because the adapter
                // displays that same list.
                ColumnResEty columnResEty = moreList.get(position);
                IntentUtil.gotoDetail(ColumnMoreActivity.this, columnResEty);
            }

            @Override public void onItemLongClick(View view, int position) {

            }
        });

        // columnResPresenter is first assigned here, and the listeners set up in initEvent call
        // this same instance for every later page.
        columnResPresenter = new ColumnResPresenter(this, this);
        columnResPresenter.qryColumnResList(columnCode, columnId, pageSize, pageNum, categotyId, resId);
    }


    @Override public void loadColumnRes(List<ColumnResEty> list) {
        // For the first page, the old rows are cleared and the refresh spinner is stopped. An
        // empty reply then shows the no-data state and returns before the STATUS_HIDE at the end.
        if (pageNum == 1) {
            moreList.clear();
            recommendMoreAdapter.notifyDataSetChanged();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
            moreList.addAll(list);
            recommendMoreAdapter.notifyDataSetChanged();
        } else {
            // For a later page, the load-more indicator is stopped. An empty reply only shows a
            // toast and leaves the list and load view as they were.
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            // The old size is where the insert starts. With 10 items shown and a page of 10,
            // positions 10 to 19 are reported as inserted.
            int size = moreList.size();
            moreList.addAll(list);
            recommendMoreAdapter.notifyItemRangeInserted(size, list.size());
        }
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
