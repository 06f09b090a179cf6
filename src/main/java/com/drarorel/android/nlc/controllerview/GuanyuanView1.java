/*
 * Shows a RecommendModule as a home-page block: a header with the module's title and image, and up
 * to three of its books in a horizontal row. The module-taking constructor stores the module and
 * then runs initData. initData reads the views that initView looked up, so those lookups must
 * already be done. Books with state 0 are dropped before the first three are taken. If no module
 * was given or no books remain, the view hides itself. The more link and the header button open a
 * list screen with the module's raw JSON.
 */
package com.drarorel.android.nlc.controllerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.GuanyuanMoreBookActivity_V1;
import com.drarorel.android.nlc.base.BaseControllerView;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.view.HorizontalBookView;

import java.util.ArrayList;
import java.util.List;

public class GuanyuanView1 extends BaseControllerView implements View.OnClickListener {
    private HorizontalBookView horizontalBookView;
    private TextView more_gy;
    private ImageFilterView iv;
    private TextView tv_gy1;
    private ImageFilterButton ivgy;
    /**
     * Null when the view is built from XML attributes; only the module constructor sets it.
     */
    private final RecommendModule module;

    public GuanyuanView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.module = null;
    }

    public GuanyuanView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.module = null;
    }


    public GuanyuanView1(Context context, RecommendModule module) {
        super(context);
        this.module = module;
        initData();
    }

    //渲染UI
    @Override
    protected void initView() {
        horizontalBookView = mControllerview.findViewById(R.id.horizontal_book_view);
        more_gy = mControllerview.findViewById(R.id.more_gy1);
        iv = mControllerview.findViewById(R.id.gy);
        tv_gy1 = mControllerview.findViewById(R.id.tv_gy1);
        ivgy = mControllerview.findViewById(R.id.ivgy1);
        more_gy.setOnClickListener(this);
        ivgy.setOnClickListener(this);
        // Tapping a book in the row opens the details screen for that book's bean.
        horizontalBookView.setOnBookClickListener((position, bean) ->
                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(
                mContext, bean, 0));
    }

    @Override
    protected void initData() {
        if (module == null) {
            this.setVisibility(GONE);
            return;
        }
        // 解析模块数据
        tv_gy1.setText(module.name);
        if (!TextUtils.isEmpty(module.image)) {
            Glide.with(mContext).load(module.image).skipMemoryCache(true).into(iv);
        }
        // A module that has sub-modules shows only its title and image here; its own book list is
        // not rendered.
        if (module.hasSubModules()) {
            return;
        }

        List<MediaSourceBean> realData = new ArrayList<>(module.books);
        // Removes state-0 books in place. The --i step makes the loop recheck the element that
        // shifted into the freed slot. For example, states [0,0,1] become [1] instead of the
        // second 0 being skipped.
        for (int i = 0; i < realData.size(); i++) {
            if (realData.get(i).getBookState() == 0) {
                realData.remove(i);
                --i;
            }
        }
        // At most three books are shown; with five left, only the first three are passed on.
        List<MediaSourceBean> dataList = realData.size() >= 3 ?
                realData.subList(0, 3) : new ArrayList<>(realData);
        horizontalBookView.setData(dataList);
        if (dataList.isEmpty()) {
            this.setVisibility(GONE);
        }
    }


    @Override
    protected void initListener() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_gy1 || id == R.id.ivgy1) {
            // Without a module or its raw JSON the click does nothing.
            if (module == null || TextUtils.isEmpty(module.rawJson)) return;
            Intent intent = new Intent(mContext, GuanyuanMoreBookActivity_V1.class);
            intent.putExtra("json", module.rawJson);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_gc1;
    }
}
