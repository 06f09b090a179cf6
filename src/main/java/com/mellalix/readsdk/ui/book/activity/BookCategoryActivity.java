/*
 * Shows one book category: the launching intent supplies the category id, its name and its child
 * categories. The children are listed in the category view, while the category's columns are
 * fetched through SiteColumnPresenter and stacked in the content area. Tapping a child always
 * opens the book list for that child, and the back button closes the screen.
 */
package com.mellalix.readsdk.ui.book.activity;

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

public class BookCategoryActivity extends PlayBarBaseActivity implements View.OnClickListener, ISiteColumnView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private ImageView ivHeadRight;
    private CategoryView categoryView;
    private LinearLayout layoutRecContent;
    private CommonLoadView commonLoadView;

    private SiteColumnPresenter siteColumnPresenter;

    /**
     * Replaced in onParseIntent by the list sent under "categoryContent"; getSerializableExtra
     * returns null when that extra is absent, and the value is handed to the category view as is.
     */
    private List<CategoryInfoEty> categoryList = new ArrayList<>();

    private String categoryName;
    private long categoryId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_book_category;
    }

    /**
     * Reads the extras sent by BookActivity's category tap; updateViews depends on categoryId,
     * categoryName and categoryList being set here.
     */
    @Override
    protected void onParseIntent() {
        super.onParseIntent();
        Intent intent = getIntent();
        categoryId = intent.getLongExtra("categoryId", 0);
        categoryName = intent.getStringExtra("categoryName");
        categoryList = (List<CategoryInfoEty>) intent.getSerializableExtra("categoryContent");
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivHeadRight = (ImageView) findViewById(R.id.iv_toolbar_right);
        categoryView = (CategoryView) findViewById(R.id.category_view);
        layoutRecContent = (LinearLayout) findViewById(R.id.ll_recommend_content);
        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(this);
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(categoryName);
        ivHeadRight.setVisibility(View.GONE);

        siteColumnPresenter = new SiteColumnPresenter(this, this);
        // The column query is keyed by the category id alone, and its result arrives in
        // loadSitColumn.
        siteColumnPresenter.qryCategoryColumnList(categoryId);  //查询站点栏目资源列表

        categoryView.updateView(categoryList);
        // No check for further children is made here, so every tap goes straight to the book list
        // with the child's id and name.
        categoryView.setCategoryListener(ety -> { //类型点击事件
            Intent intent = new Intent();
            intent.putExtra("categoryId", ety.getCategoryId());
            intent.putExtra("categoryName", ety.getCategoryName());
            IntentUtil.gotoBookListAct(activity, intent);
        });
    }

    @Override
    public void onClick(View view) {
        if (view == ivHeadLeft) {
            finish();
        } else if (view == ivHeadRight) {
            IntentUtil.gotoSearchAct(activity, categoryId, categoryId, "1");
        }
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> list) {
        // The loading view is hidden before the list is checked, so it disappears even when no
        // columns come back.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);   //页面查询动画

        layoutRecContent.removeAllViews();  //清空之前

        if (DataUtil.isEmpty(list)) {   //可能为空，不设置默认布局

        } else {
            // One ColumnFormatView per column, appended in list order; each more-button lambda
            // captures its own ety.
            for (SiteColumnEty ety : list) {
                ColumnFormatView formatView = new ColumnFormatView(activity);
                formatView.setShowStyle(ety.getShowStyle());
                formatView.setShowContent(ety);
                layoutRecContent.addView(formatView);

                formatView.setOnClickMoreListener(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("columnId", ety.getColumnId());
                    intent.putExtra("columnCode", ety.getColumnCode());
                    intent.putExtra("columnName", ety.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intent);
                });
            }
        }
    }
}
