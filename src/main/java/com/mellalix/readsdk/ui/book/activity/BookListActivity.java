/*
 * Pages through the resources of one category. The id and name come from the launching intent,
 * CategoryResPresenter fetches pages of ten, and loadCategoryRes either replaces the list for page
 * 1 or appends to it. Pull-to-refresh resets to page 1 and load-more requests the next page, and
 * the shared pageNum tells the callback which case it is handling. Tapping an item opens its
 * detail screen.
 */
package com.mellalix.readsdk.ui.book.activity;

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
import com.mellalix.readsdk.ui.common.presenter.CategoryResPresenter;
import com.mellalix.readsdk.ui.common.view.ICategoryResView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图书列表
 * <p>
 * 图书列表界面
 */

public class BookListActivity extends PlayBarBaseActivity implements ICategoryResView {

    private CategoryResPresenter categoryResPresenter;

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private CommonLoadView commonLoadView;
    private PullToRefreshRecyclerView recyclerView;
    private FormatOneAdapter bookListAdapter;

    /**
     * Backing list for the adapter and for item-click lookups; it is changed only in
     * loadCategoryRes.
     */
    private List<ColumnResEty> resList = new ArrayList<>();

    private String categotyName;    //分类名称
    private long categotyId;        //分类id

    private int pageSize = 10;
    /**
     * One-based: reset by refresh, pre-incremented by load more, and read by loadCategoryRes to
     * choose between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_book_list);
        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());
        // Both listeners call categoryResPresenter, which is created only in updateViews, so they
        // rely on that having run first.
        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // ++pageNum increments before the call, so from page 1 the request is for page 2.
            categoryResPresenter.qryCategoryResList(categotyId, pageSize, ++pageNum);
        });
    }

    @Override
    protected void updateViews() {

        categotyId = getIntent().getLongExtra("categoryId", 0);
        categotyName = getIntent().getStringExtra("categoryName");

        tvHeadTitle.setText(categotyName);

        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookListAdapter = new FormatOneAdapter(activity, resList);
        recyclerView.setAdapter(bookListAdapter);

        bookListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes resList, the same list the adapter was built with, so it
                // matches the row that was tapped.
                ColumnResEty ety = resList.get(position);
                IntentUtil.gotoDetail(activity, ety);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        categoryResPresenter = new CategoryResPresenter(this, this);
        // The first load uses pageNum 1, so its result takes the replace branch of
        // loadCategoryRes.
        categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum); //查询资源列表
    }

    @Override
    public void loadCategoryRes(List<ColumnResEty> list) {
        // Page 1 stops the refresh indicator and replaces the data; later pages stop the load-more
        // indicator and append.
        if (pageNum == 1) {
            resList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                // An empty first page shows load status 2 and returns before status 0 is set. The
                // adapter is notified after the clear.
                bookListAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            } else {
                resList.addAll(list);
                bookListAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.loadMoreFinish();
            // An empty later page only shows the no-more-data toast and returns, leaving the
            // loading view's status as it was.
            if (DataUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            } else {
                // With 10 rows shown and 10 new ones, start is 10 and rows 10 to 19 are reported
                // as inserted instead of rebinding the whole list.
                int start = resList.size();
                resList.addAll(list);
                bookListAdapter.notifyItemRangeInserted(start, list.size());
            }
        }
        // Reached only when a page brought data.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
