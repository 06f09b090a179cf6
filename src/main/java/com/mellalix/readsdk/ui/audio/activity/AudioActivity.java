/*
 * Home screen of the listening section. It reads two navigation ids from the Intent and fires
 * three presenter queries: banners, categories and site columns. Each result fills its own part of
 * the page through a view callback, so the results can arrive in any order. The loading view is
 * hidden only when the category result arrives. Banner taps are handed to BannerUtil. Category
 * taps open either a sub-category screen or a list screen, column "more" taps open the column-more
 * screen, and the right header button opens search.
 */
package com.mellalix.readsdk.ui.audio.activity;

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
 * 听书-首页
 */
public class AudioActivity extends PlayBarBaseActivity implements View.OnClickListener, IBannerView,
        ICategoryView, ISiteColumnView {
    /**
     * Used for the banner query and passed on to search.
     */
    private long navigationId;
    /**
     * Used for the site-column query and passed on to search.
     */
    private long navRelationId;
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private CommonLoadView commonLoadView;
    private Banner banner;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;

    private BannerPresenter bannerPresenter;
    private CategoryPresenter categoryPresenter;
    private SiteColumnPresenter siteColumnPresenter;
    /**
     * Rebuilt on every category result from the children of the matching top-level entry.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_audio;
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

        // The banner's data object is passed unchanged to BannerUtil, which decides what a tap
        // does.
        banner.setOnBannerListener((position, data) -> BannerUtil.onClickBanner(activity, data));
    }

    @Override
    protected void updateViews() {

        tvHeadTitle.setText(getString(R.string.rs_aos_text_audio));
        ivHeadRight.setVisibility(View.VISIBLE);
        ivHeadRight.setImageResource(R.mipmap.icon_head_search);

        // Both ids default to 0 when the extra is missing, and 0 is then sent to the presenters.
        navRelationId = getIntent().getLongExtra("navRelationId", 0);
        navigationId = getIntent().getLongExtra("navigationId", 0);

        // The presenters are created here because they call back into this activity's view
        // methods, which use the views found in initViews.
        bannerPresenter = new BannerPresenter(this, this);
        categoryPresenter = new CategoryPresenter(this, this);
        siteColumnPresenter = new SiteColumnPresenter(this, this);

        bannerPresenter.qryBannerList(navigationId);
        categoryPresenter.qryCategoryList(1);
        siteColumnPresenter.qrySiteColumnList(navRelationId, 0, 0);
    }


    @Override
    public void loadBanner(List<BannerEty> bannerEtyList) {

        // When DataUtil reports the list as empty, the banner is hidden and never started.
        if (DataUtil.isEmpty(bannerEtyList)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);

            banner.setBannerList(bannerEtyList);
            banner.setIndicatorGravity(6);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Each path is converted with toString and loaded with img_audio_banner as the
                    // placeholder image.
                    ImageLoaderUtil.loadBannerImage(imageView, path.toString(), R.mipmap.img_audio_banner);
                }
            });
            banner.start();
        }

    }

    @Override
    public void loadCategory(List<CategoryInfoEty> infoEtyList) {

        // Cleared first so that a second result does not append duplicate entries.
        categoryList.clear();
        if (!DataUtil.isEmpty(infoEtyList)) {
            for (CategoryInfoEty ety : infoEtyList) {
                // Only the first top-level entry with id 4 is used, and its children fill the
                // grid. If no entry matches, the grid gets an empty list.
                if (ety.getCategoryId() == 4) {
                    if (ety.getChildren() != null) {
                        categoryList.addAll(ety.getChildren());
                    }
                    break;
                }
            }
            // Only reached with non-empty input; an empty result leaves the category view's
            // previous content in place.
            categoryView.updateView(categoryList);
            categoryView.setCategoryListener(ety -> {
                // An entry with children opens a screen that receives them serialized under the
                // same keys AudioCategoryActivity reads. The cast requires the runtime list to be
                // Serializable. A leaf entry opens a list screen with only its id and name.
                if (ety.getChildren() != null && ety.getChildren().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", ety.getCategoryId());
                    intent.putExtra("categoryName", ety.getCategoryName());
                    intent.putExtra("categoryContent", (Serializable) ety.getChildren());
                    IntentUtil.gotoAudioCategoryAct(activity, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", ety.getCategoryId());
                    intent.putExtra("categoryName", ety.getCategoryName());
                    IntentUtil.gotoAudioListAct(activity, intent);
                }
            });
        }

        // Hidden whenever the category result arrives, even if it was empty.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> siteColumnEtyList) {
        // Clears earlier columns so that a reload does not stack a second set.
        layoutRecContent.removeAllViews();

        if (DataUtil.isEmpty(siteColumnEtyList)) {
            // With no columns, the section shows only the rank view.
            RankView rankView = new RankView(activity, 4);
            layoutRecContent.addView(rankView);
        } else {
            for (SiteColumnEty ety : siteColumnEtyList) {
                ColumnFormatView columnFormatView = new ColumnFormatView(activity);
                columnFormatView.setShowStyle(ety.getShowStyle());
                columnFormatView.setShowContent(ety);
                layoutRecContent.addView(columnFormatView);
                // Each lambda captures its own ety, so every "more" tap opens the column it
                // belongs to.
                columnFormatView.setOnClickMoreListener(() -> {
                    Intent intentMore = new Intent();
                    intentMore.putExtra("columnId", ety.getColumnId());
                    intentMore.putExtra("columnCode", ety.getColumnCode());
                    intentMore.putExtra("columnName", ety.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intentMore);
                });
            }
            RankView rankView = new RankView(activity, 4);
            // Inserted at index 1, after the first column. For example, columns A, B, C become A,
            // Rank, B, C. This branch always adds at least one column first, so index 1 is valid.
            layoutRecContent.addView(rankView, 1);
        }

    }

    @Override
    public void onClick(View v) {

        if (v == ivHeadLeft) {
            finish();
        } else if (v == ivHeadRight) {
            // Passes the two navigation ids to search together with the literal "4".
            IntentUtil.gotoSearchAct(activity, navigationId, navRelationId, "4");
        }
    }
}
