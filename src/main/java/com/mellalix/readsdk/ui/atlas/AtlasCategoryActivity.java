/*
 * Shows one atlas category: a grid of its sub-categories taken from the launching intent, and a
 * list of columns fetched for the category id. onParseIntent reads the id, name and serialized
 * child list into fields. updateViews sets the title, starts the column query and fills the grid
 * from those fields. loadSitColumn receives the column result, hides the loading overlay and
 * rebuilds the column list. Tapping a sub-category opens a book list with that sub-category's id
 * and name.
 */
package com.mellalix.readsdk.ui.atlas;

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

public class AtlasCategoryActivity extends PlayBarBaseActivity implements View.OnClickListener, ISiteColumnView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;
    private CommonLoadView commonLoadView;

    private long categoryId;
    private String categoryName;
    private SiteColumnPresenter siteColumnPresenter;
    /**
     * Replaced in onParseIntent by the list stored under categoryContent, so this empty list is
     * only the starting value.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_atlas_category;
    }

    @Override
    protected void onParseIntent() {
        super.onParseIntent();
        Intent intent = getIntent();
        categoryId = intent.getLongExtra("categoryId", 0);
        categoryName = intent.getStringExtra("categoryName");
        // The extra is the child list AtlasActivity puts in as a Serializable; the cast to a typed
        // List is unchecked.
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
        // Title and category id come from the fields filled in onParseIntent.
        tvHeadTitle.setText(categoryName);
        // The search icon is hidden on this screen.
        ivHeadRight.setVisibility(View.GONE);

        siteColumnPresenter = new SiteColumnPresenter(this, this);
        // The column result is delivered to loadSitColumn.
        siteColumnPresenter.qryCategoryColumnList(categoryId);
        // The grid is filled from the intent's child list, with no query.
        categoryView.updateView(categoryList);
        categoryView.setCategoryListener(categoryInfoEty -> {
            Intent intent = new Intent();
            intent.putExtra("categoryId", categoryInfoEty.getCategoryId());
            intent.putExtra("categoryName", categoryInfoEty.getCategoryName());
            IntentUtil.gotoBookListAct(activity, intent);
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ivHeadLeft) {
            finish();
        } else if (v == ivHeadRight) {
            IntentUtil.gotoSearchAct(activity, categoryId, categoryId, "1");
        }
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> siteColumnEtyList) {
        // The overlay is hidden before the empty check, so an empty result leaves a blank content
        // area rather than the loading state.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
        // Clearing first keeps a repeated result from stacking a second copy of the columns.
        layoutRecContent.removeAllViews();
        if (DataUtil.isEmpty(siteColumnEtyList)) {
            return;
        }
        for (SiteColumnEty siteColumnEty : siteColumnEtyList) {
            ColumnFormatView mView = new ColumnFormatView(activity);
            mView.setShowStyle(siteColumnEty.getShowStyle());
            mView.setShowContent(siteColumnEty);
            layoutRecContent.addView(mView);
            // Each listener captures its own siteColumnEty and opens that column's 'more' page
            // with its id, code and name.
            mView.setOnClickMoreListener(() -> {
                Intent intent = new Intent();
                intent.putExtra("columnId", siteColumnEty.getColumnId());
                intent.putExtra("columnCode", siteColumnEty.getColumnCode());
                intent.putExtra("columnName", siteColumnEty.getName());
                IntentUtil.gotoColumnMoreAct(activity, intent);
            });
        }
    }
}
