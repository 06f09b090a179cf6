/*
 * Shows a paged, pull-to-refresh list of resources in one category and opens a detail screen for a
 * tapped row. updateViews reads the category id and name, attaches the adapter built on resList,
 * and requests page 1. A refresh resets pageNum to 1, and a load-more increments it before asking
 * the presenter again. loadCategoryRes treats page 1 as a fresh list and any other page as an
 * append, so pageNum must still hold the requested page when the result arrives.
 */
package com.mellalix.readsdk.ui.atlas;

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

public class AtlasListActivity extends PlayBarBaseActivity implements ICategoryResView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private CommonLoadView commonLoadView;
    private PullToRefreshRecyclerView recyclerView;
    private CategoryResPresenter categoryResPresenter;
    private FormatOneAdapter audioListAdapter;

    private long categoryId;
    private String categoryName;

    /**
     * Given to the adapter and indexed by the click handler; it is only cleared and appended here,
     * never reassigned.
     */
    private List<ColumnResEty> resList = new ArrayList<>();

    /**
     * Each request asks for 10 items. Pages are numbered from 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_atlas_list;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.rv_audio_list);
        commonLoadView = findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());
        // The refresh and load-more listeners use categoryId and categoryResPresenter, both of
        // which are set in updateViews.
        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            categoryResPresenter.qryCategoryResList(categoryId, pageSize, pageNum);
        });

        recyclerView.setOnLoadMoreListener(() -> {
            // Incremented before the request. An empty page does not undo the increment, so the
            // next load-more asks for the page after it.
            pageNum++;
            categoryResPresenter.qryCategoryResList(categoryId, pageSize, pageNum);
        });
    }

    @Override
    protected void updateViews() {
        categoryId = getIntent().getLongExtra("categoryId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        tvHeadTitle.setText(categoryName);
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioListAdapter = new FormatOneAdapter(activity, resList);
        recyclerView.setAdapter(audioListAdapter);
        audioListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes resList directly, which holds the rows in display order.
                ColumnResEty ety = resList.get(position);
                IntentUtil.gotoDetail(activity, ety);
            }

            @Override
            public void onItemLongClick(View convertView, int position) {

            }
        });

        categoryResPresenter = new CategoryResPresenter(this, this);
        categoryResPresenter.qryCategoryResList(categoryId, pageSize, pageNum);
    }

    @Override
    public void loadCategoryRes(List<ColumnResEty> resEtyList) {
        // Page 1 covers both the first load and a pull-to-refresh, so the old rows are dropped.
        if (pageNum == 1) {
            resList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(resEtyList)) {
                audioListAdapter.notifyDataSetChanged();
                // An empty first page leaves the overlay showing the no-data state and returns.
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
            resList.addAll(resEtyList);
            audioListAdapter.notifyDataSetChanged();
        } else {
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(resEtyList)) {
                // An empty later page only shows a toast; the rows already shown stay in place.
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            // The start index is taken before appending: with 10 rows and 10 new ones, rows 10 to
            // 19 are reported as inserted.
            int position = resList.size();
            resList.addAll(resEtyList);
            audioListAdapter.notifyItemRangeInserted(position, resEtyList.size());
        }
        // Reached only when the page returned data.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
