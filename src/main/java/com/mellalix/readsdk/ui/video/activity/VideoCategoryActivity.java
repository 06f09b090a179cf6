/*
 * Shows one video category: its children as a grid, with the columns configured for it below.
 * onParseIntent reads the id, name and serialized child list sent by the channel page. updateViews
 * then titles the page, starts the column query and fills the grid, and loadSitColumn receives the
 * query result. Tapping a child opens the book list page for that child.
 */
package com.mellalix.readsdk.ui.video.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ui.common.presenter.SiteColumnPresenter;
import com.mellalix.readsdk.ui.common.view.ISiteColumnView;
import com.mellalix.readsdk.ui.common.widget.ColumnFormatView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.widget.category.CategoryView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分类页面
 */
public class VideoCategoryActivity extends PlayBarBaseActivity implements View.OnClickListener, ISiteColumnView {
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;
    /**
     * Defaults to 0 when the extra is absent; it drives the column query and supplies both search
     * ids.
     */
    private long categoryId;
    private String categoryName;

    /**
     * The initial empty list is replaced in onParseIntent by the deserialized extra, which is null
     * if the sender put none.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    private SiteColumnPresenter siteColumnPresenter;

    private CommonLoadView commonLoadView;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_category;
    }

    @Override
    protected void onParseIntent() {
        super.onParseIntent();
        Intent intent = getIntent();
        categoryId = intent.getLongExtra("categoryId", 0);
        categoryName = intent.getStringExtra("categoryName");
        // The unchecked cast assumes the extra holds a List of CategoryInfoEty, as the channel
        // page puts it.
        categoryList = (List<CategoryInfoEty>) intent.getSerializableExtra("categoryContent");
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        ivHeadRight = findViewById(R.id.iv_toolbar_right);
        categoryView = findViewById(R.id.category_view);
        layoutRecContent = findViewById(R.id.ll_recommend_content);
        commonLoadView = findViewById(R.id.common_load_view);

    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(this);
        ivHeadRight.setOnClickListener(this);
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(categoryName);
        // The search icon is hidden here, so a tap cannot reach the search branch in onClick while
        // it stays GONE.
        ivHeadRight.setVisibility(View.GONE);
        siteColumnPresenter = new SiteColumnPresenter(VideoCategoryActivity.this, this);
        // The query is fired before the grid is filled; its result arrives later through
        // loadSitColumn.
        siteColumnPresenter.qryCategoryColumnList(categoryId);
        categoryView.updateView(categoryList);
        // Every child, with or without children of its own, opens the book list page with its id
        // and name.
        categoryView.setCategoryListener(entity -> {
            Intent intent = new Intent();
            intent.putExtra("categoryId", entity.getCategoryId());
            intent.putExtra("categoryName", entity.getCategoryName());
            IntentUtil.gotoBookListAct(activity, intent);
        });
    }

    @Override
    public void onClick(View view) {
        if (view == ivHeadLeft) {
            finish();
        } else if (view == ivHeadRight) {
            // categoryId is passed as both ids that the search page takes.
            IntentUtil.gotoSearchAct(activity, categoryId, categoryId, "1");
        }
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> list) {
        // Hidden before the empty check so an empty result also ends the loading state.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
        layoutRecContent.removeAllViews();
        if (DataUtil.isEmpty(list)) {
            // An empty result leaves the container empty, with no placeholder.
            return;
        }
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
    }
}
