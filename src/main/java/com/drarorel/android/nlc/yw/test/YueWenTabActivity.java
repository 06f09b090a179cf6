/*
 * Drives a three-level category browser. Top-level names fill a TabLayout, the selected one's
 * second-level names fill a vertical tab strip, and the selected second level's third-level names
 * fill a horizontal scroll tab. first_pos and second_pos record the selection and are read by
 * getListData, so each listener stores its index before cascading. Picking a level moves every
 * level below to its first item and ends in getListData, which looks up the leaf's secCategoryId
 * and requests its book list; that result is only logged.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.CategoryOne;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class YueWenTabActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout rl_back;
    TabLayout tab_title;
    List<String> tablist = new ArrayList<>();
    ScrollTabV2 scrollTab3;
    private Context context;

    /**
     * Selected index at each level; getListData reads first_pos and second_pos, so they must match
     * the items currently shown.
     */
    private int first_pos, second_pos, third_pos;
    VerticalScrollTabV2 verticalScrollTab;

    /**
     * Category tree from the last makeFirstData call; every lookup by tab position indexes into
     * it, so positions must come from tabs built from this same list.
     */
    private List<CategoryOne> data = new ArrayList<>();
    private boolean mIsDarkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuewen_tab);
        context = this;
        initView();
        initData();
        // Tapping this image opens the detail page through its own listener.
        ImageView view1 = findViewById(R.id.image2);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, YueWenDetailActivity.class);
                startActivity(in);
            }
        });
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_b);
        rl_back.setOnClickListener(this);
        tab_title = findViewById(R.id.tab_layout);
        verticalScrollTab = findViewById(R.id.verticalScrollTab);
        scrollTab3 = findViewById(R.id.scrollTab);
        // Text and selected colours for both tab strips depend on mIsDarkMode and are read only
        // once, here.
        int scrollTextColor = (mIsDarkMode ? R.color.text_color_34 : R.color.gray_99);
        int scrollSelectedColor = (mIsDarkMode ? R.color.text_color_32 : R.color.white);
        scrollTab3.setTabTextColor(mContext.getResources().getColor(scrollTextColor));
        scrollTab3.setTabSelectColor(mContext.getResources().getColor(scrollSelectedColor));
        scrollTab3.setTabTextSize(13);
        scrollTab3.setTabMargin(0, 0, 6, 0);
        scrollTab3.setTabPadding(10, 9, 10, 9);
        scrollTab3.setTabBackgroundResource(R.drawable.selector_attention_scrolltab_v2);

        verticalScrollTab = findViewById(R.id.verticalScrollTab);
        verticalScrollTab.setTabBackgroundResource(R.drawable.selector_left_blue_v2);
        int textColorId = (mIsDarkMode ? R.color.text_color_33 : R.color.gray_66);
        verticalScrollTab.setTabTextColor(mContext.getResources().getColor(textColorId));
        verticalScrollTab.setTabTextSize(13);
        verticalScrollTab.setTabSelectColor(mContext.getResources().getColor(R.color.blu));
        verticalScrollTab.setTabPadding(24, 12, 24, 12);

        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String item = tab.getText().toString();
                // Changing the top level resets the lower indices to 0 before rebuilding, so
                // getListData never reads a second-level index left over from another branch.
                first_pos = tab.getPosition();
                second_pos = 0;
                third_pos = 0;
                LogSuperUtil.i("Tag", "tab=" + item);
                makeSecondData(first_pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //分类左侧列表点击
        verticalScrollTab.setOnTabItemClickListener(new VerticalScrollTabV2.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int postion) {
                // Only second_pos is stored here; makeThirdData rebuilds the third strip and
                // requests its first leaf directly.
                second_pos = postion;
                makeThirdData(first_pos, second_pos);
            }
        });

        //分类右侧顶部列表点击
        scrollTab3.setOnTabItemClickListener(new AbsScrollTabV2.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int postion) {
                // Stores the tapped third-level index and requests that leaf's list; first_pos and
                // second_pos stay as the earlier levels set them.
                String scrollText = scrollTab3.getCurrentItemText();
                //取到二级分类的text选中的那个
                third_pos = postion;
                LogSuperUtil.i("Tag3", "tab=" + scrollText);
                //刷新列表
                getListData(third_pos);
            }
        });
    }

    public void initData() {
        // The search and detail requests here only log their results.
        YWData.getInstance().searchData("玄幻", 1, 10, new YWData.CallBack() {
            @Override
            public void onResult(final String s) {
                LogSuperUtil.i("Tag", "检索ddddd" + s);
            }
        });

        YWData.getInstance().getWyDetail("11669204103876706", new YWData.CallBack() {
            @Override
            public void onResult(final String s) {
                LogSuperUtil.i("Tag", "详情ddddd" + s);
            }
        });


        // Category set "1" is parsed with YWData.parser on the UI thread and handed to
        // makeFirstData, which starts the cascade.
        YWData.getInstance().getCategy("1", new YWData.CallBack() {
            @Override
            public void onResult(final String reult) {
                LogSuperUtil.i("Tag", "列表數據" + reult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CategoryOne> list = YWData.getInstance().parser(reult);
                        makeFirstData(list);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.rl_b) {
            finish();
        } else if (id == R.id.image2) {
            intent = new Intent(mContext, YueWenDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Copies the parsed categories into data and appends one tab per freetypeName in list order.
     * Adding the first tab with setSelected true selects it, which fires onTabSelected and builds
     * the second and third levels for position 0. An empty list adds no tabs, so nothing cascades.
     */
    public void makeFirstData(List<CategoryOne> list) {
        data.clear();
        data.addAll(list);
        for (int p = 0; p < list.size(); p++) {
            String tabTitle = list.get(p).freetypeName;
            tablist.add(tabTitle);
        }
        //tablist赋值一级分类
        for (int p = 0; p < tablist.size(); p++) {
            TabLayout.Tab tab = tab_title.newTab();
            tab.setText(tablist.get(p));
            tab_title.addTab(tab, p == 0);
        }
    }

    /**
     * Rebuilds the vertical strip from the second-level names under top-level pos, highlights the
     * first item and continues with second index 0.
     */
    public void makeSecondData(int pos) {
        List<CategoryOne.CategoryTwo> two = data.get(pos).getCategoryTwos();
        List<String> second_tab = new ArrayList<>();
        for (int k = 0; k < two.size(); k++) {
            second_tab.add(two.get(k).getCategoryName());
        }
        verticalScrollTab.removeAllItemViews();
        verticalScrollTab.addItemViews(second_tab);
        verticalScrollTab.setCurrentItem(0);
        makeThirdData(pos, 0);
    }

    public void makeThirdData(int pos, int pos_second) {
        LogSuperUtil.i("Tag", "ssss=" + verticalScrollTab.getCurrentItemText());
        // Walks data by the given indices, so pos_second must be valid for the strip just built
        // from the same top-level entry.
        List<CategoryOne.CategoryTwo.CategoryThree> three = data.get(pos).getCategoryTwos().get(pos_second).getCategoryThrees();
        LogSuperUtil.i("Tag", "ssss=" + "pos==" + pos + "second_pos==" + pos_second);
        List<String> scrol_three = new ArrayList<>();
        for (int k = 0; k < three.size(); k++) {
            scrol_three.add(three.get(k).getSecCategoryName());
        }
        scrollTab3.removeAllItemViews();
        scrollTab3.addItemViews(scrol_three);
        scrollTab3.setCurrentItem(0);
        // Requests the first leaf's list right after the strip is rebuilt, matching the item
        // highlighted above.
        getListData(0);
    }

    /**
     * Resolves the leaf id from the first_pos and second_pos fields plus the given third index,
     * e.g. first_pos 1, second_pos 2 and pos_three 0 pick data[1], its third second-level entry,
     * then that entry's first leaf. The response is only logged.
     */
    public void getListData(int pos_three) {
        //获取最后一级分类
        String secCategoryId = data.get(first_pos).getCategoryTwos().get(second_pos).getCategoryThrees().get(pos_three).getSecCategoryId();
        LogSuperUtil.i("Tag", "根据id检索列表 =" + secCategoryId);
        YWData.getInstance().getCategyByDetail(secCategoryId, new YWData.CallBack() {
            @Override
            public void onResult(final String s) {
                LogSuperUtil.i("Tag", "检索的列表数据 =" + s);
            }
        });
    }
}
