/*
 * Builds the magazine home screen from three independent queries: a banner carousel, a category
 * grid and a stack of recommended columns. updateViews reads the two navigation ids from the
 * launching intent, creates one presenter per section and fires all three requests. Each presenter
 * reports back through its own callback (loadBanner, loadCategory, loadSitColumn), which rebuilds
 * only its section. Category taps lead to MagazineBrandActivity, column "more" taps to a column
 * list, and the toolbar icons close the screen or open search.
 */
package com.mellalix.readsdk.ui.magazine.activity;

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

import java.util.ArrayList;
import java.util.List;

public class MagazineActivity extends PlayBarBaseActivity implements View.OnClickListener, IBannerView, ICategoryView, ISiteColumnView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;

    private Banner banner;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;

    private BannerPresenter bannerPresenter;
    private CategoryPresenter categoryPresenter;
    private SiteColumnPresenter siteColumnPresenter;

    private CommonLoadView commonLoadView;

    /**
     * Both ids come from intent extras and default to 0 when absent; navigationId drives the
     * banner query, navRelationId the column query, and both go to search.
     */
    private long navRelationId;
    private long navigationId;

    /**
     * Holds the children of the first top-level category returned; it is emptied at the start of
     * every loadCategory call so a repeated result replaces rather than accumulates.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_magazine;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivHeadRight = (ImageView) findViewById(R.id.iv_toolbar_right);

        banner = (Banner) findViewById(R.id.banner_view);
        categoryView = (CategoryView) findViewById(R.id.category_view);
        layoutRecContent = (LinearLayout) findViewById(R.id.ll_recommend_content);

        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(this);

        ivHeadRight.setOnClickListener(this);
        // The clicked banner's data item is handed straight to BannerUtil, which decides what to
        // open.
        banner.setOnBannerListener((position, data) -> {
            BannerUtil.onClickBanner(activity, data);
        });
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(getString(R.string.rs_aos_text_magazine));
        ivHeadRight.setVisibility(View.VISIBLE);
        ivHeadRight.setImageResource(R.mipmap.icon_head_search);

        navRelationId = getIntent().getLongExtra("navRelationId", 0);
        navigationId = getIntent().getLongExtra("navigationId", 0);

        // Each presenter receives this activity, which implements the matching view interface, so
        // results arrive in the callbacks below.
        bannerPresenter = new BannerPresenter(this, this);
        categoryPresenter = new CategoryPresenter(this, this);
        siteColumnPresenter = new SiteColumnPresenter(this, this);

        // The requests go out back to back, and each callback renders only its own section
        // regardless of which response arrives first.
        bannerPresenter.qryBannerList(navigationId);

        categoryPresenter.qryCategoryList(2);
        siteColumnPresenter.qrySiteColumnList(navRelationId, 0, 0);
    }

    @Override
    public void loadBanner(List<BannerEty> bannerList) {
        // An empty result removes the banner from the layout instead of showing an empty carousel.
        if (DataUtil.isEmpty(bannerList)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerList(bannerList);
            banner.setIndicatorGravity(6);
            // Each banner item's path object is converted with toString and loaded through
            // ImageLoaderUtil together with the img_magazine_banner resource.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageLoaderUtil.loadBannerImage(imageView, path.toString(), R.mipmap.img_magazine_banner);
                }
            });
            // start() comes after the list and image loader are set, so the carousel begins with
            // both in place.
            banner.start();
        }
    }

    @Override
    public void loadCategory(List<CategoryInfoEty> categoryListEty) {
        categoryList.clear();
        if (!DataUtil.isEmpty(categoryListEty)) {
            // Only the first top-level entry's children are shown; any further top-level entries
            // are ignored, and null children leave the grid updated with an empty list.
            if (categoryListEty.get(0).getChildren() != null) {
                categoryList.addAll(categoryListEty.get(0).getChildren());
            }
            categoryView.updateView(categoryList);
            // The category id and name are passed under the extra keys that MagazineBrandActivity
            // reads for its query and title.
            categoryView.setCategoryListener(categoryInfoEty -> {
                Intent intent = new Intent();
                intent.putExtra("categoryId", categoryInfoEty.getCategoryId());
                intent.putExtra("categoryName", categoryInfoEty.getCategoryName());
                IntentUtil.gotoMagazineBrandAct(activity, intent);
            });
        }
        // The loading overlay is hidden here whether or not categories arrived; in this activity
        // no other callback changes it.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> columnList) {
        // Old views are removed first so a repeated callback does not stack duplicate columns.
        layoutRecContent.removeAllViews();
        if (DataUtil.isEmpty(columnList)) {
            // With no columns the section consists solely of a RankView.
            RankView rankView = new RankView(activity, 6);
            layoutRecContent.addView(rankView);
        } else {

            for (final SiteColumnEty siteColumnEty : columnList) {
                // Each column gets its own view, styled by the column's showStyle before its
                // content is set.
                ColumnFormatView columnFormatView = new ColumnFormatView(activity);
                columnFormatView.setShowStyle(siteColumnEty.getShowStyle());
                columnFormatView.setShowContent(siteColumnEty);
                layoutRecContent.addView(columnFormatView);
                // The lambda captures this loop's column, so each "more" button opens the list for
                // its own column id, code and name.
                columnFormatView.setOnClickMoreListener(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("columnId", siteColumnEty.getColumnId());
                    intent.putExtra("columnCode", siteColumnEty.getColumnCode());
                    intent.putExtra("columnName", siteColumnEty.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intent);
                });
            }

            RankView rankView = new RankView(activity, 6);
            // Inserting at index 1 places the ranking after the first column: with three columns
            // the order becomes column0, rank, column1, column2; with one column it simply lands
            // last.
            layoutRecContent.addView(rankView, 1);

        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity: the back arrow finishes the activity and the right-hand
        // icon opens search with both navigation ids and the code "101".
        if (v == ivHeadLeft) {
            finish();
        } else if (v == ivHeadRight) {
            //搜索
            IntentUtil.gotoSearchAct(activity, navigationId, navRelationId, "101");
        }
    }
}
