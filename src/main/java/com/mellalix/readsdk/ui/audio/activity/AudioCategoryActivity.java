/*
 * Sub-category screen for listening. It takes a category id, a name and a child list from Intent
 * extras, shows the children in a category grid, and loads that category's site columns through
 * the presenter. Tapping a child opens a book list for it, and a column's "more" tap opens the
 * column-more screen.
 */
package com.mellalix.readsdk.ui.audio.activity;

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
 * 听书-分类
 */
public class AudioCategoryActivity extends PlayBarBaseActivity implements View.OnClickListener, ISiteColumnView {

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
     * Replaced in onParseIntent by the list from the Intent, so the initial empty list does not
     * survive.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_audio_category;
    }

    @Override
    protected void onParseIntent() {
        super.onParseIntent();

        Intent intent = getIntent();
        categoryId = intent.getLongExtra("categoryId", 0);
        categoryName = intent.getStringExtra("categoryName");
        // getSerializableExtra returns null when the extra is absent; the unchecked cast assumes
        // the sender put a list of CategoryInfoEty there.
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
        // The right button is hidden here, so the search branch of onClick is never reached by a
        // tap.
        ivHeadRight.setVisibility(View.GONE);

        siteColumnPresenter = new SiteColumnPresenter(this, this);
        // The column query is asynchronous; its result arrives later in loadSitColumn.
        siteColumnPresenter.qryCategoryColumnList(categoryId);


        // The grid is filled straight from the extras while the column query is still pending.
        categoryView.updateView(categoryList);
        categoryView.setCategoryListener(ety -> {
            Intent intentCategory = new Intent();
            intentCategory.putExtra("categoryId", ety.getCategoryId());
            intentCategory.putExtra("categoryName", ety.getCategoryName());
            // Child taps go to the book list with only the child's id and name, and no further
            // sub-categories are passed.
            IntentUtil.gotoBookListAct(activity, intentCategory);
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ivHeadLeft) {
            finish();
        } else if (v == ivHeadRight) {
            // The single category id is passed for both id parameters, together with the literal
            // "1".
            IntentUtil.gotoSearchAct(activity, categoryId, categoryId, "1");
        }
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> infoEtyList) {

        // Hidden before the emptiness check, so an empty result still clears the loading state.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
        // Removes earlier columns so that a repeated result replaces the section instead of
        // appending to it.
        layoutRecContent.removeAllViews();

        if (DataUtil.isEmpty(infoEtyList)) {
            return;
        }
        for (SiteColumnEty ety : infoEtyList) {
            ColumnFormatView columnFormatView = new ColumnFormatView(activity);
            columnFormatView.setShowStyle(ety.getShowStyle());
            columnFormatView.setShowContent(ety);
            layoutRecContent.addView(columnFormatView);

            // Each lambda captures its own ety, so the "more" tap carries that column's id, code
            // and name.
            columnFormatView.setOnClickMoreListener(() -> {
                Intent intentMore = new Intent();
                intentMore.putExtra("columnId", ety.getColumnId());
                intentMore.putExtra("columnCode", ety.getColumnCode());
                intentMore.putExtra("columnName", ety.getName());
                IntentUtil.gotoColumnMoreAct(activity, intentMore);
            });
        }
    }
}
