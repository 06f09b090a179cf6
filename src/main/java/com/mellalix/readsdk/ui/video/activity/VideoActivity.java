/*
 * Builds the video channel page: a banner, a category grid and a stack of recommended columns,
 * each filled from its own presenter. updateViews reads the navigation ids from the launching
 * intent, creates the three presenters and fires their three queries. The presenters answer
 * through loadBanner, loadCategory and loadSitColumn, and each callback only touches its own part
 * of the layout. The load view is hidden only when the category result arrives. The header back
 * and search icons share one onClick, and search reuses the navigation ids read at start.
 */
package com.mellalix.readsdk.ui.video.activity;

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

/**
 * 视频频道
 */
public class VideoActivity extends PlayBarBaseActivity implements View.OnClickListener,
        IBannerView, ICategoryView, ISiteColumnView {
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private Banner banner;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;

    /**
     * Holds only the children of the matching top-level category and is rebuilt on every
     * loadCategory call.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();
    /**
     * Both ids default to 0 when the launching intent lacks them; navigationId drives the banner
     * query, navRelationId the column query, and both are passed on to search.
     */
    private long navigationId;
    private long navRelationId;
    private BannerPresenter bannerPresenter;
    private CategoryPresenter categoryPresenter;
    private SiteColumnPresenter siteColumnPresenter;


    private CommonLoadView commonLoadView;

    /**
     * Convenience entry with no extras, so both navigation ids fall back to 0.
     */
    public static void start(Context context) {
        VideoActivity.start(context, null);
    }

    public static void start(Context context, Intent intent) {
        Intent intent1 = new Intent();
        intent1.setClass(context, VideoActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an instance already in the task to the front and
        // finishes the activities above it, instead of stacking a second copy.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null) {
            // Copies all extras of the caller's intent, which is how navigationId and
            // navRelationId reach updateViews.
            intent1.putExtras(intent);
        }
        context.startActivity(intent1);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        ivHeadRight = findViewById(R.id.iv_toolbar_right);
        banner = findViewById(R.id.banner_view);
        categoryView = findViewById(R.id.category_view);
        layoutRecContent = findViewById(R.id.ll_recommend_content);
        commonLoadView = findViewById(R.id.common_load_view);

    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(this);
        ivHeadRight.setOnClickListener(this);
        // Banner taps hand the clicked item object to BannerUtil, which decides where to go.
        banner.setOnBannerListener((position, object) -> BannerUtil.onClickBanner(activity, object));
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(getString(R.string.rs_aos_text_video));
        ivHeadRight.setVisibility(View.VISIBLE);
        ivHeadRight.setImageResource(R.mipmap.icon_head_search);
        navRelationId = getIntent().getLongExtra("navRelationId", 0);
        navigationId = getIntent().getLongExtra("navigationId", 0);
        bannerPresenter = new BannerPresenter(VideoActivity.this, this);
        categoryPresenter = new CategoryPresenter(this, this);
        siteColumnPresenter = new SiteColumnPresenter(this, this);
        // The three queries are independent of each other; each result comes back through its own
        // callback below.
        bannerPresenter.qryBannerList(navigationId);
        categoryPresenter.qryCategoryList(1);
        siteColumnPresenter.qrySiteColumnList(navRelationId, 0, 0);
    }

    @Override
    public void loadBanner(List<BannerEty> list) {
        // An empty or missing list hides the whole banner rather than showing an empty carousel.
        if (DataUtil.isEmpty(list)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerList(list);
            // 设置指示器位置
            banner.setIndicatorGravity(6);
            // 设置自定义的图片加载器
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageLoaderUtil.loadBannerImage(imageView, path.toString(), R.mipmap.img_video_banner);
                }
            });
            //开始轮播
            banner.start();
        }
    }

    @Override
    public void loadCategory(List<CategoryInfoEty> list) {
        // Cleared first so a repeated result replaces the old categories instead of appending to
        // them.
        categoryList.clear();
        if (!DataUtil.isEmpty(list)) {
            for (CategoryInfoEty entity : list) {
                // Only entries with id 5 contribute, and only through their children; if several
                // match, their children are concatenated in order, and a matching entry with null
                // children is skipped.
                if (entity.getCategoryId() == 5L && entity.getChildren() != null) {
                    categoryList.addAll(entity.getChildren());
                }
            }
            // When the incoming list is empty this whole block is skipped, so the grid keeps
            // whatever it showed before.
            categoryView.updateView(categoryList);
            categoryView.setCategoryListener(entity -> {
                // A category with children opens the sub-category page and passes the children as
                // a serialized list; a leaf opens the resource list directly with just its id and
                // name.
                if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", entity.getCategoryId());
                    intent.putExtra("categoryName", entity.getCategoryName());
                    intent.putExtra("categoryContent", (Serializable) entity.getChildren());
                    IntentUtil.gotoVideoCategoryAct(activity, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", entity.getCategoryId());
                    intent.putExtra("categoryName", entity.getCategoryName());
                    IntentUtil.gotoVideoListAct(activity, intent);
                }
            });
        }
        // Runs on empty results too, so the loading state always ends once the category query
        // answers.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }


    @Override
    public void loadSitColumn(List<SiteColumnEty> list) {
        // Cleared first so a repeated result replaces the old columns.
        layoutRecContent.removeAllViews();
        if (DataUtil.isEmpty(list)) {
            // With no columns the page still shows the rank block on its own.
            RankView rankView = new RankView(activity, 5);
            layoutRecContent.addView(rankView);
        } else {
            for (SiteColumnEty siteColumnEty : list) {
                ColumnFormatView columnFormatView = new ColumnFormatView(activity);
                columnFormatView.setShowStyle(siteColumnEty.getShowStyle());
                columnFormatView.setShowContent(siteColumnEty);
                layoutRecContent.addView(columnFormatView);
                // The lambda captures this iteration's column, so each More button opens its own
                // column.
                columnFormatView.setOnClickMoreListener(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("columnId", siteColumnEty.getColumnId());
                    intent.putExtra("columnCode", siteColumnEty.getColumnCode());
                    intent.putExtra("columnName", siteColumnEty.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intent);
                });
            }
            RankView rankView = new RankView(activity, 5);
            // Inserted at index 1, just after the first column; for example, columns A, B, C end
            // up as A, rank, B, C. Index 1 is valid because this branch has already added at least
            // one view.
            layoutRecContent.addView(rankView, 1);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the two header icons.
        if (view == ivHeadLeft) {
            finish();
        } else if (view == ivHeadRight) {
            // Search reuses both navigation ids read in updateViews.
            IntentUtil.gotoSearchAct(activity, navigationId, navRelationId, "5");
        }
    }

}
