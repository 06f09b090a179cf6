/*
 * Shows a paged list of video resources for one category, with pull-to-refresh and load-more.
 * updateViews reads the category from the intent, wires the adapter to resList and requests page
 * 1. The refresh and load-more listeners set pageNum and query again, and loadCategoryRes uses
 * pageNum to decide whether the result replaces or extends resList. Tapping a row opens that
 * resource's detail page.
 */
package com.mellalix.readsdk.ui.video.activity;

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
 * 视频分类资源列表页面
 */
public class VideoListActivity extends PlayBarBaseActivity implements ICategoryResView {
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;

    private FormatOneAdapter videoListAdapter;
    /**
     * The same list is handed to the adapter and read by position in the click handler, so it is
     * only changed in place, never reassigned.
     */
    private List<ColumnResEty> resList = new ArrayList<>();

    /**
     * Fixed page size; pageNum is 1-based, and loadCategoryRes checks it to tell a first page from
     * an appended one.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private String categotyName;
    private long categotyId;
    private CategoryResPresenter categoryResPresenter;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.rv_video_list);
        commonLoadView = findViewById(R.id.common_load_view);

    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListActivity.this.finish();
            }
        });

        // Both listeners call categoryResPresenter, which is created in updateViews, so they rely
        // on updateViews having run before the first pull.
        recyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the whole list.
                pageNum = 1;
                categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
            }
        });
        recyclerView.setOnLoadMoreListener(new PullToRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the query, so when the reply arrives pageNum is above 1 and
                // the rows are appended.
                pageNum++;
                categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
            }
        });
    }

    @Override
    protected void updateViews() {
        categotyId = getIntent().getLongExtra("categoryId", 0);
        categotyName = getIntent().getStringExtra("categoryName");
        tvHeadTitle.setText(categotyName);
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoListAdapter = new FormatOneAdapter(activity, resList);
        recyclerView.setAdapter(videoListAdapter);
        videoListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes resList, the list backing the rows.
                ColumnResEty columnResEty = resList.get(position);
                IntentUtil.gotoDetail(activity, columnResEty);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
            }

        });

        categoryResPresenter = new CategoryResPresenter(VideoListActivity.this, this);
        // Initial request for page 1, since pageNum starts at 1.
        categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
    }

    @Override
    public void loadCategoryRes(List<ColumnResEty> list) {
        // Page 1 covers both the first load and a refresh, so the old rows are dropped and the
        // refresh indicator is stopped.
        if (pageNum == 1) {
            resList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                // The adapter is notified even for an empty page so the cleared rows disappear,
                // and the no-data state is shown instead of hiding the load view below.
                videoListAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            } else {
                resList.addAll(list);
                videoListAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(list)) {
                // A later page with no items only shows a toast; the existing rows stay.
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            // Appends are reported as a range; for example, 10 rows plus a page of 4 gives
            // notifyItemRangeInserted(10, 4), which covers rows 10 to 13.
            int startPos = resList.size();
            resList.addAll(list);
            videoListAdapter.notifyItemRangeInserted(startPos, list.size());
        }
        // Reached after any non-empty page, hiding the load view.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
