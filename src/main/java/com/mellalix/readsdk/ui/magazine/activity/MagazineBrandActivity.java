/*
 * Shows the brands of one magazine category as a paged two-column grid. The category id and name
 * arrive as intent extras; the id feeds every query and the name becomes the toolbar title. Pages
 * of 20 are requested through CategoryResPresenter, with pull-to-refresh resetting pageNum to 1
 * and load-more incrementing it before the request. loadCategoryRes uses pageNum to decide between
 * replacing the list and appending to it. Tapping a brand opens MagazineBrandListActivity for that
 * brand.
 */
package com.mellalix.readsdk.ui.magazine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ui.common.presenter.CategoryResPresenter;
import com.mellalix.readsdk.ui.common.view.ICategoryResView;
import com.mellalix.readsdk.ui.magazine.adapter.MagazineBrandAdapter;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class MagazineBrandActivity extends PlayBarBaseActivity implements ICategoryResView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private PullToRefreshRecyclerView recyclerView;
    private MagazineBrandAdapter magazineBrandAdapter;
    private CategoryResPresenter categoryResPresenter;

    private CommonLoadView commonLoadView;

    private long categotyId;
    private String categotyName;
    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call.
     */
    private List<ColumnResEty> brandList = new ArrayList<>();

    private int pageSize = 20;
    /**
     * One-based page index; it is always set before a request is sent, so loadCategoryRes can tell
     * whether a result is the first page.
     */
    private int pageNum = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_magazine_brand;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_mag_list);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next result take the replace branch in loadCategoryRes.
                pageNum = 1;
                categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
            }
        });
        recyclerView.setOnLoadMoreListener(new PullToRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request, so after the first page the next load-more asks for
                // page 2 and its result is appended.
                pageNum++;
                categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
            }
        });
    }

    @Override
    protected void updateViews() {
        // Missing extras give an id of 0 and a null title.
        categotyId = getIntent().getLongExtra("categoryId", 0);
        categotyName = getIntent().getStringExtra("categoryName");
        tvHeadTitle.setText(categotyName);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        magazineBrandAdapter = new MagazineBrandAdapter(activity, brandList);
        recyclerView.setAdapter(magazineBrandAdapter);
        magazineBrandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Grid items wrap a MagBrandEty, which supplies the brand id and name.
                MagBrandEty magBrandEty = brandList.get(position).getMagBrandEty();
                long brandId = magBrandEty.getBrandId();
                String brandName = magBrandEty.getBrandName();

                Intent intent = new Intent();
                intent.putExtra("brandId", brandId);
                intent.putExtra("categoryId", categotyId);
                // The brand name travels under the "categoryName" key, which the brand list screen
                // reads as its toolbar title.
                intent.putExtra("categoryName", brandName);
                IntentUtil.gotoMagazineListAct(activity, intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // The refresh and load-more listeners call this presenter, so it must exist before either
        // fires; the first request uses the initial pageNum of 1.
        categoryResPresenter = new CategoryResPresenter(this, this);
        categoryResPresenter.qryCategoryResList(categotyId, pageSize, pageNum);
    }

    @Override
    public void loadCategoryRes(List<ColumnResEty> columnResEtyList) {
        // First page: clear old items and stop the refresh indicator; an empty result shows the
        // no-data state and returns without hiding it.
        if (pageNum == 1) {
            brandList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(columnResEtyList)) {
                magazineBrandAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
            brandList.addAll(columnResEtyList);
            magazineBrandAdapter.notifyDataSetChanged();
        } else {
            // Later page: stop the load-more indicator; an empty result only shows a "no more
            // data" toast and leaves the list unchanged.
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(columnResEtyList)) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            int oldSize = brandList.size();
            brandList.addAll(columnResEtyList);
            // Only the new range is announced, e.g. 20 existing items plus 20 new ones gives
            // notifyItemRangeInserted(20, 20).
            magazineBrandAdapter.notifyItemRangeInserted(oldSize, columnResEtyList.size());
        }
        // Reached only after a non-empty page, which hides the loading overlay.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}
