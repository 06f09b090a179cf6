/*
 * Shows a ranking list for one category and rank type, paged with pull-to-refresh and load-more.
 * updateViews reads the ids and title from Intent extras, builds the adapter, creates the
 * presenter and asks for page 1. Results come back through loadRank. The refresh and load-more
 * listeners set pageNum before each query, and loadRank reads it to decide whether to replace
 * rankList or append to it. rankList is the list the adapter displays, so it is edited in place
 * with matching notify calls.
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
import com.mellalix.readsdk.ui.common.presenter.RankingPresenter;
import com.mellalix.readsdk.ui.common.view.IRankingView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends PlayBarBaseActivity implements IRankingView {


    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;
    private FormatOneAdapter rankingAdapter;
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;

    private List<ColumnResEty> rankList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Page of the latest request, starting at 1. loadRank relies on this value still matching that
     * request when the reply arrives.
     */
    private int pageNum = 1;
    private RankingPresenter rankingPresenter;
    private int categoryId;
    private int rankType;
    private String rankName;

    @Override protected int attachLayoutRes() {
        return R.layout.activity_ranking;
    }

    @Override protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.rv_rec_topped);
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
                // Going back to the first page makes loadRank clear the list instead of appending
                // to it.
                pageNum = 1;
                rankingPresenter.qryRanking(categoryId, rankType, pageSize, pageNum);
            }
        });
        recyclerView.setOnLoadMoreListener(new PullToRefreshRecyclerView.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // Advanced before querying. For example, with page 2 loaded, the next pull asks
                // for page 3.
                pageNum++;
                rankingPresenter.qryRanking(categoryId, rankType, pageSize, pageNum);
            }
        });
    }

    @Override protected void updateViews() {
        // Int extras default to 0 when absent, and a missing rank_name leaves the title empty.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        rankType = getIntent().getIntExtra("rank_type", 0);
        rankName = getIntent().getStringExtra("rank_name");
        tvHeadTitle.setText(rankName);

        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // rankList is shared with the adapter, so the item click below can index it by adapter
        // position.
        rankingAdapter = new FormatOneAdapter(activity, rankList);
        recyclerView.setAdapter(rankingAdapter);
        rankingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override public void onItemClick(int position) {
                ColumnResEty columnResEty = rankList.get(position);
                IntentUtil.gotoDetail(RankingActivity.this, columnResEty);
            }

            @Override public void onItemLongClick(View view, int position) {

            }
        });

        rankingPresenter = new RankingPresenter(this, this);
        // rankingPresenter exists only from this point on, and the initEvent listeners call it for
        // every later page.
        rankingPresenter.qryRanking(categoryId, rankType, pageSize, pageNum);
    }


    @Override public void loadRank(List<ColumnResEty> list) {
        // Page 1 clears the old rows and ends the refresh. An empty reply then shows the no-data
        // state and returns before STATUS_HIDE.
        if (pageNum == 1) {
            rankList.clear();
            rankingAdapter.notifyDataSetChanged();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
            rankList.addAll(list);
            rankingAdapter.notifyDataSetChanged();
        } else {
            // Later pages end load-more. An empty reply shows a no-more-data toast and keeps the
            // current rows.
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            // Start index for the range insert. With 20 rows and 10 new ones, positions 20 to 29
            // are reported.
            int size = rankList.size();
            rankList.addAll(list);
            rankingAdapter.notifyItemRangeInserted(size, list.size());
        }
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
