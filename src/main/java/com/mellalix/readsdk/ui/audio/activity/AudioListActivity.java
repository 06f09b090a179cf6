/*
 * Shows a paged, pull-to-refresh list of resources for one category, which comes from the
 * "categoryId" and "categoryName" extras of the launching Intent. updateViews builds the adapter
 * over the shared resList, creates the presenter and requests page 1. The refresh listener resets
 * pageNum before requesting again, and the load-more listener advances it. The presenter answers
 * through loadCategoryRes, which reads pageNum to decide whether to replace or append rows, so
 * pageNum must already hold the requested page when the result arrives. Tapping a row opens that
 * resource's detail screen.
 */
package com.mellalix.readsdk.ui.audio.activity;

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

public class AudioListActivity extends PlayBarBaseActivity implements ICategoryResView {

    /**
     * Assigned in updateViews; the refresh and load-more listeners registered in initEvent call
     * it, so it must be set before either of them fires.
     */
    private CategoryResPresenter categoryResPresenter;

    private ImageView ivHeadLeft;
    private TextView  tvHeadTitle;
    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;

    private long categoryId;
    private String categoryName;

    /**
     * Backing list handed to audioListAdapter; loadCategoryRes changes it in place and then
     * notifies the adapter, and the shown code never reassigns it.
     */
    private List<ColumnResEty> resList = new ArrayList<>();
    private FormatOneAdapter audioListAdapter;

    /**
     * Sent with every request alongside pageNum; only pageNum changes between requests.
     */
    private int pageSize = 10;
    private int pageNum  = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_audio_list;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView)findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView)findViewById(R.id.tv_toolbar_title);
        recyclerView = (PullToRefreshRecyclerView)findViewById(R.id.rv_audio_list);
        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());

        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            categoryResPresenter.qryCategoryResList(categoryId, pageSize, pageNum);
        });

        // pageNum is advanced before the request, so loadCategoryRes sees a value other than 1 and
        // appends the result after the existing rows instead of replacing them.
        recyclerView.setOnLoadMoreListener(() -> {
            pageNum++;
            categoryResPresenter.qryCategoryResList(categoryId, pageSize, pageNum);
        });
    }


    @Override
    protected void updateViews() {
        // A missing "categoryId" extra yields 0, and that value is still sent to the presenter.
        categoryId = getIntent().getLongExtra("categoryId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        tvHeadTitle.setText(categoryName);

        recyclerView.addItemDecoration(new DividerListItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(AudioListActivity.this));
        audioListAdapter = new FormatOneAdapter(activity, resList);

        recyclerView.setAdapter(audioListAdapter);
        audioListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // The click position indexes resList directly, which is valid because the adapter
                // was built over this same list.
                ColumnResEty resEty = resList.get(postion);
                IntentUtil.gotoDetail(activity, resEty);
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });

        //加载此分类下的资源信息
        categoryResPresenter = new CategoryResPresenter(this, this);
        categoryResPresenter.qryCategoryResList(categoryId, pageSize, pageNum);
    }


    @Override
    public void loadCategoryRes(List<ColumnResEty> resList) {
        // Page 1 covers both the initial load and a pull-to-refresh, and it replaces the list
        // contents; any later page appends.
        if(pageNum == 1){
            this.resList.clear();
            recyclerView.refreshFinish();
            if(DataUtil.isEmpty(resList)){
                // Empty first page shows load status 2 and returns without setting status 0; the
                // cleared list is re-notified to the adapter.
                audioListAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }else{
                this.resList.addAll(resList);
                audioListAdapter.notifyDataSetChanged();
            }
        }else{
            recyclerView.loadMoreFinish();
            // An empty later page keeps the current rows and leaves pageNum at its advanced value,
            // showing only a no-more-data toast.
            if(DataUtil.isEmpty(resList)){
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }else{
                // With 10 existing rows and a page of 10, positions 10 to 19 are reported as
                // inserted, so only the new range is bound instead of the whole list.
                int originalSize = this.resList.size();
                this.resList.addAll(resList);
                audioListAdapter.notifyItemRangeInserted(originalSize, resList.size());
            }
        }
        // Reached only when rows were added, because both empty-result branches return early.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

}
