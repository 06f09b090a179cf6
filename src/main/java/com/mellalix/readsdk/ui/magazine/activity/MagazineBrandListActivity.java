/*
 * Lists the magazines of one brand within a category, page by page, in a vertical list with
 * dividers. The brand id, category id and title come from the intent that MagazineBrandActivity
 * builds. Pages of 10 are requested from MagazineBrandPresenter; pull-to-refresh resets pageNum to
 * 1, load-more increments it first, and loadMagBrand either replaces or appends according to
 * pageNum. Tapping a magazine opens its details screen by resource id.
 */
package com.mellalix.readsdk.ui.magazine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ui.magazine.adapter.MagazineBrandListAdapter;
import com.mellalix.readsdk.ui.magazine.presenter.MagazineBrandPresenter;
import com.mellalix.readsdk.ui.magazine.view.IMagazineBrandView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class MagazineBrandListActivity extends PlayBarBaseActivity implements IMagazineBrandView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private PullToRefreshRecyclerView recyclerView;

    private MagazineBrandPresenter magazineBrandPresenter;
    private MagazineBrandListAdapter magazineListAdapter;

    private long brandId;
    private long categoryId;
    private String categoryName;
    /**
     * Shared with the adapter, which is created over this same list; mutate it only together with
     * a notify call.
     */
    private List<MagBrandEty> magazineList = new ArrayList<>();

    private CommonLoadView commonLoadView;
    private int pageSize = 10;
    /**
     * One-based page index read by loadMagBrand to choose between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_magazine_brand_list;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_mag_list);

        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());

        recyclerView.setOnRefreshListener(() -> {
            // Back to the first page, so the result replaces the current list.
            pageNum = 1;
            magazineBrandPresenter.qryMagsListByBrand(brandId, categoryId, pageSize, pageNum);
        });

        recyclerView.setOnLoadMoreListener(() -> {
            // Incremented before the request, so page 1 is followed by page 2, and so on.
            pageNum++;
            magazineBrandPresenter.qryMagsListByBrand(brandId, categoryId, pageSize, pageNum);
        });
    }

    @Override
    protected void updateViews() {
        // Missing extras give ids of 0 and a null title; the title holds the brand name passed
        // from the brand grid.
        brandId = getIntent().getLongExtra("brandId", 0);
        categoryId = getIntent().getLongExtra("categoryId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        tvHeadTitle.setText(categoryName);

        // The divider decoration is given the same vertical orientation as the layout manager set
        // next.
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        magazineListAdapter = new MagazineBrandListAdapter(activity, magazineList);
        recyclerView.setAdapter(magazineListAdapter);

        magazineListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter displays, so the tapped item's
                // resId is sent to the details screen.
                MagBrandEty magBrandEty = magazineList.get(position);

                Intent intent = new Intent();
                intent.putExtra("resId", magBrandEty.getResId());
                intent.putExtra("assetsType", 2);
                IntentUtil.gotoDetailsAct(activity, intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Both paging listeners call this presenter, so it must exist before either can fire; the
        // first request uses page 1.
        magazineBrandPresenter = new MagazineBrandPresenter(this, this);
        magazineBrandPresenter.qryMagsListByBrand(brandId, categoryId, pageSize, pageNum);
    }

    @Override
    public void loadMagBrand(List<MagBrandEty> magBrandEtyList) {
        // First page: clear old items and stop the refresh indicator; an empty result leaves the
        // no-data state showing and returns early.
        if (pageNum == 1) {
            magazineList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(magBrandEtyList)) {
                magazineListAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
            magazineList.addAll(magBrandEtyList);
            magazineListAdapter.notifyDataSetChanged();
        } else {
            // Later page: stop the load-more indicator; an empty result only shows a toast and
            // keeps the current items.
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(magBrandEtyList)) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            int oldSize = magazineList.size();
            magazineList.addAll(magBrandEtyList);
            // Only the appended range is announced, e.g. 10 existing items and 10 new ones gives
            // notifyItemRangeInserted(10, 10).
            magazineListAdapter.notifyItemRangeInserted(oldSize, magBrandEtyList.size());
        }
        // The loading overlay is hidden only once a non-empty page has been shown.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
