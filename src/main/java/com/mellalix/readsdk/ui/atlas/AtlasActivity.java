/*
 * Builds the atlas home screen from three separate queries: a banner list, a category tree and a
 * list of site columns, each answered through its own view callback. updateViews reads the
 * navigation ids from the intent, creates the three presenters with this activity as their view,
 * and fires all three queries. loadBanner, loadCategory and loadSitColumn then each fill their own
 * part of the screen. Only loadCategory hides the loading overlay. Taps on categories, column
 * headers, the back button and the search icon open other screens through IntentUtil, passing ids
 * as intent extras.
 */
package com.mellalix.readsdk.ui.atlas;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ui.common.presenter.BannerPresenter;
import com.mellalix.readsdk.ui.common.presenter.CategoryPresenter;
import com.mellalix.readsdk.ui.common.presenter.SiteColumnPresenter;
import com.mellalix.readsdk.ui.common.view.IBannerView;
import com.mellalix.readsdk.ui.common.view.ICategoryView;
import com.mellalix.readsdk.ui.common.view.ISiteColumnView;
import com.mellalix.readsdk.ui.common.widget.ColumnFormatView;
import com.mellalix.readsdk.ui.common.widget.RankView;
import com.mellalix.readsdk.utils.BannerUtil;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;
import com.mellalix.readsdk.widget.category.CategoryView;
import com.mellalix.readsdk.widget.load.CommonLoadView;
import com.obdenix.banner.Banner;
import com.obdenix.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AtlasActivity extends PlayBarBaseActivity implements View.OnClickListener, IBannerView, ICategoryView, ISiteColumnView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private CommonLoadView commonLoadView;
    private Banner banner;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;

    /**
     * Both ids default to 0 when the intent lacks them; they feed the queries and the search
     * screen.
     */
    private long navigationId;
    private long navRelationId;
    private BannerPresenter bannerPresenter;
    private CategoryPresenter categoryPresenter;
    private SiteColumnPresenter siteColumnPresenter;

    /**
     * Holds the children of the category whose id is 3; it is emptied and refilled on each
     * loadCategory call.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_atlas;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        ivHeadRight = findViewById(R.id.iv_toolbar_right);
        commonLoadView = findViewById(R.id.common_load_view);
        banner = findViewById(R.id.banner_view);
        categoryView = findViewById(R.id.category_view);
        layoutRecContent = findViewById(R.id.ll_recommend_content);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(this);
        ivHeadRight.setOnClickListener(this);
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(getString(R.string.rs_aos_text_atlas));
        ivHeadRight.setVisibility(View.VISIBLE);
        ivHeadRight.setImageResource(R.mipmap.icon_head_search);
        navRelationId = getIntent().getLongExtra("navRelationId", 0);
        navigationId = getIntent().getLongExtra("navigationId", 0);

        // Each presenter gets this activity both as its context and as the view that receives its
        // result.
        bannerPresenter = new BannerPresenter(this, this);
        categoryPresenter = new CategoryPresenter(this, this);
        siteColumnPresenter = new SiteColumnPresenter(this, this);

        bannerPresenter.qryBannerList(navigationId);
        categoryPresenter.qryCategoryList(1);
        siteColumnPresenter.qrySiteColumnList(navRelationId, 0, 0);
    }


    @Override
    public void loadBanner(List<BannerEty> bannerList) {
        // An empty or missing list hides the banner entirely; no placeholder is shown.
        if (DataUtil.isEmpty(bannerList)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerList(bannerList);
            banner.setIndicatorGravity(6);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // The path object is turned into a string with toString, and a fallback image
                    // is given for the load.
                    ImageLoaderUtil.loadBannerImage(imageView, path.toString(), R.mipmap.img_audio_banner);
                }
            });
            // A tap hands the tapped banner entity to BannerUtil.onClickBanner.
            banner.setOnBannerListener((position, bannerEty) -> {
                BannerUtil.onClickBanner(activity, bannerEty);
            });
            // start is called only after the list, image loader and listener are in place.
            banner.start();
        }
    }

    @Override
    public void loadCategory(List<CategoryInfoEty> categoryEtyList) {
        // Cleared first so that a repeated result does not append to the previous one.
        categoryList.clear();
        if (!DataUtil.isEmpty(categoryEtyList)) {
            for (CategoryInfoEty categoryEty : categoryEtyList) {
                // Only the first entry with id 3 is used, and only its children reach the grid.
                // For input ids 1, 3, 5 the loop takes the children of 3 and stops. If no id
                // matches, the grid is updated with an empty list.
                if (categoryEty.getCategoryId() == 3) {
                    if (categoryEty.getChildren() != null) {
                        categoryList.addAll(categoryEty.getChildren());
                    }
                    break;
                }
            }
            categoryView.updateView(categoryList);
            categoryView.setCategoryListener(categoryInfoEty -> {
                // A category with children passes them serialized under categoryContent, the key
                // AtlasCategoryActivity reads back. A leaf passes only its id and name, the extras
                // AtlasListActivity reads.
                if (categoryInfoEty.getChildren() != null && categoryInfoEty.getChildren().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", categoryInfoEty.getCategoryId());
                    intent.putExtra("categoryName", categoryInfoEty.getCategoryName());
                    intent.putExtra("categoryContent", (Serializable) categoryInfoEty.getChildren());
                    IntentUtil.gotoAtlasCategoryAct(activity, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", categoryInfoEty.getCategoryId());
                    intent.putExtra("categoryName", categoryInfoEty.getCategoryName());
                    IntentUtil.gotoAtlasListAct(activity, intent);
                }
            });
        }
        // Runs whether or not categories came back, so the overlay goes as soon as this result
        // arrives.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> siteColumnEtyList) {
        // Old views are removed so that a repeated result rebuilds the list from scratch.
        layoutRecContent.removeAllViews();
        if (DataUtil.isEmpty(siteColumnEtyList)) {
            // With no columns, the ranking view is the only child.
            RankView rankView = new RankView(activity, 3);
            layoutRecContent.addView(rankView);
        } else {
            for (SiteColumnEty siteColumnEty : siteColumnEtyList) {
                ColumnFormatView mView = new ColumnFormatView(activity);
                mView.setShowStyle(siteColumnEty.getShowStyle());
                mView.setShowContent(siteColumnEty);
                layoutRecContent.addView(mView);
                // The lambda captures this pass's siteColumnEty, so each column's 'more' link
                // opens that column with its own id, code and name.
                mView.setOnClickMoreListener(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("columnId", siteColumnEty.getColumnId());
                    intent.putExtra("columnCode", siteColumnEty.getColumnCode());
                    intent.putExtra("columnName", siteColumnEty.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intent);
                });
            }
            RankView rankView = new RankView(activity, 3);
            // Inserted at index 1, after the first column view: with columns A, B and C the order
            // becomes A, ranking, B, C.
            layoutRecContent.addView(rankView, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivHeadLeft) {
            finish();
        } else if (v == ivHeadRight) {
            IntentUtil.gotoSearchAct(activity, navigationId, navRelationId, "3");
        }
    }
}
