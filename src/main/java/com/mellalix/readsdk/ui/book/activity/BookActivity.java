/*
 * Builds the book home screen: it reads two navigation ids from the launching intent, starts
 * banner, category and site-column queries through three presenters, and fills the page from their
 * callbacks. loadBanner shows or hides the carousel. loadCategory keeps only the children of
 * category 1 and routes a tap either to the category screen or straight to the book list.
 * loadSitColumn stacks one column view per column plus a rank view. The header buttons close the
 * screen or open search with both ids.
 */
package com.mellalix.readsdk.ui.book.activity;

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
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ui.common.presenter.BannerPresenter;
import com.mellalix.readsdk.ui.common.presenter.CategoryPresenter;
import com.mellalix.readsdk.ui.common.presenter.SiteColumnPresenter;
import com.mellalix.readsdk.ui.common.view.IBannerView;
import com.mellalix.readsdk.ui.common.view.ICategoryView;
import com.mellalix.readsdk.ui.common.view.ISiteColumnView;
import com.mellalix.readsdk.ui.common.widget.ColumnFormatView;
import com.mellalix.readsdk.ui.common.widget.RankView;
import com.mellalix.readsdk.ui.subject.view.ISubjectView;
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
 * Description:图书
 */

public class BookActivity extends PlayBarBaseActivity implements View.OnClickListener, IBannerView, ICategoryView, ISiteColumnView, ISubjectView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private Banner banner;
    private CategoryView categoryView;
    private CommonLoadView commonLoadView;
    private LinearLayout layoutRecContent;

    private BannerPresenter bannerPresenter;
    private CategoryPresenter categoryPresenter;
    private SiteColumnPresenter siteColumnPresenter;

    /**
     * Rebuilt on every loadCategory call; it holds only the children of the category with id 1, or
     * nothing if that category is absent.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    /**
     * Both ids are read from the launching intent in updateViews, defaulting to 0 when the extra
     * is missing, and are reused when opening search.
     */
    private long navRelationId;
    private long navigationId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_book;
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
        // A banner tap hands the clicked entry to BannerUtil together with this activity; the
        // position argument is not used.
        banner.setOnBannerListener((position, ety) -> BannerUtil.onClickBanner(activity, ety));
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(getString(R.string.rs_aos_text_book));
        ivHeadRight.setVisibility(View.VISIBLE);
        ivHeadRight.setImageResource(R.mipmap.icon_head_search);
        navRelationId = getIntent().getLongExtra("navRelationId", 0);   //导航id
        navigationId = getIntent().getLongExtra("navigationId", 0);     //导航类型

        // Each presenter receives this activity for both arguments, and the activity implements
        // the matching view interface, so results come back through loadBanner, loadCategory and
        // loadSitColumn.
        bannerPresenter = new BannerPresenter(this, this);
        categoryPresenter = new CategoryPresenter(this, this);
        siteColumnPresenter = new SiteColumnPresenter(this, this);

        // The three queries are started back to back and nothing here orders their callbacks; only
        // loadCategory hides the loading view.
        bannerPresenter.qryBannerList(navigationId);    //查询banner列表
        categoryPresenter.qryCategoryList(1);
        siteColumnPresenter.qrySiteColumnList(navRelationId, 0, 0); //查询站点栏目信息
    }

    @Override
    public void onClick(View view) {
        if (view == ivHeadLeft) {
            finish();
        } else if (view == ivHeadRight) {
            // Search receives the navigation type, then the navigation id, then the fixed string
            // "1".
            IntentUtil.gotoSearchAct(activity, navigationId, navRelationId, "1");
        }
    }

    @Override
    public void loadBanner(List<BannerEty> list) {
        // An empty list hides the carousel entirely rather than showing any placeholder slide.
        if (DataUtil.isEmpty(list)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerList(list);
            banner.setIndicatorGravity(6);
            // The loader is set before start(), and it turns each slide's path into a string and
            // loads it with the img_book_banner resource passed along.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageLoaderUtil.loadBannerImage(imageView, path.toString(), R.mipmap.img_book_banner);
                }
            });
            banner.start();
        }
    }

    /**
     * 分类
     *
     * @param list
     */
    @Override
    public void loadCategory(List<CategoryInfoEty> list) {
        // Cleared first so that a repeated callback replaces the previous categories instead of
        // appending to them.
        categoryList.clear();
        if (!DataUtil.isEmpty(list)) {
            for (CategoryInfoEty ety : list) {  //图书id=1，过滤其他的
                if (ety.getCategoryId() == 1) {
                    if (ety.getChildren() != null) {
                        categoryList.addAll(ety.getChildren());
                    }
                    // The loop stops at the first category with id 1, so a later duplicate is
                    // ignored; if none matches, the view is updated with an empty list.
                    break;
                }
            }
            // When the incoming list is empty this whole block is skipped, so the category view
            // keeps what it showed before and gets no new listener.
            categoryView.updateView(categoryList);
            categoryView.setCategoryListener(ety -> { //类型点击事件

                if (ety.getChildren() != null && ety.getChildren().size() > 0) {  //存在子类型，跳转分类，否则直接跳转
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", ety.getCategoryId());
                    intent.putExtra("categoryName", ety.getCategoryName());
                    // The cast requires the children list to be Serializable at runtime, otherwise
                    // it throws ClassCastException; BookCategoryActivity reads it back under the
                    // same key.
                    intent.putExtra("categoryContent", (Serializable) ety.getChildren());
                    IntentUtil.gotoBookCategoryAct(activity, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", ety.getCategoryId());
                    intent.putExtra("categoryName", ety.getCategoryName());
                    IntentUtil.gotoBookListAct(activity, intent);
                }
            });
        }
        // Runs on both the empty and the non-empty path, so the loading view is hidden even when
        // no categories arrive.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);   //页面查询动画
    }

    /**
     * 站点栏目资源列表
     *
     * @param list
     */
    @Override
    public void loadSitColumn(List<SiteColumnEty> list) {
        layoutRecContent.removeAllViews();  //清空之前

        if (DataUtil.isEmpty(list)) {   //可能为空，设置默认布局
            RankView rankView = new RankView(activity, 1);   //电子图书
            layoutRecContent.addView(rankView);
        } else {
            for (SiteColumnEty ety : list) {

                ColumnFormatView formatView = new ColumnFormatView(activity);
                formatView.setShowStyle(ety.getShowStyle());
                formatView.setShowContent(ety);
                layoutRecContent.addView(formatView);

                // The lambda captures this iteration's ety, so each column's more button opens
                // that column's own id, code and name.
                formatView.setOnClickMoreListener(() -> {   //更多点击事件
                    Intent intent = new Intent();
                    intent.putExtra("columnId", ety.getColumnId());
                    intent.putExtra("columnCode", ety.getColumnCode());
                    intent.putExtra("columnName", ety.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intent);
                });

            }
            RankView rankView = new RankView(activity, 1);   //电子图书
            // Index 1 puts the rank view right after the first column: with columns A, B, C the
            // order becomes A, rank, B, C, and with a single column it lands last.
            layoutRecContent.addView(rankView, 1);
        }
    }

    @Override
    public void loadSubject(List<SubjectEty> list) {
    }
}
