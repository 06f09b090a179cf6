/*
 * Shows a help screen: a ScrollTab strip over a ViewPager, with one "常见问题" tab and one FAQ
 * fragment. The tab label list and the fragment list must match in length and order. Tab clicks
 * move the pager and page changes move the tab, which keeps the two in step. The selected page is
 * saved to SPUtil under "last_index_suggestion" in onDestroy and restored at the end of onCreate.
 * The edit link opens SuggestionEditActivity.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.SuggestionViewPagerAdapter;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.fragment.FAQFragment;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.view.ScrollTab;

import java.util.ArrayList;
import java.util.List;

public class SuggestionActivity extends BaseCommonActivity implements View.OnClickListener {
    private ScrollTab mScrollTab;
    private ViewPager mViewPager;
    private LinearLayout mLinEdit;
    private List<Fragment> mFragmentList;
    private SuggestionViewPagerAdapter mPagerAdapter;
    private int mLastIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setDefaultInit();
        // Runs last because refreshData needs mViewPager and its adapter, which initView and
        // initData set up.
        refreshData();
    }

    @Override
    protected void initView() {
        mScrollTab = (ScrollTab) findViewById(R.id.scrolltab_suggestion);
        mScrollTab.setTabBackgroundResource(R.drawable.tabitem_bg);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_suggestion);
        mLinEdit = (LinearLayout) findViewById(R.id.lin_edit_suggestion);
        setCommonLeftText("常见问题");

    }

    @Override
    protected void initData() {
        setKindDetailId("13", "10", "意见反馈");
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("常见问题");
        // Each label here becomes one tab and must line up with the fragment at the same position
        // in mFragmentList.
        mScrollTab.addItemViews(strings);

        mFragmentList = new ArrayList<Fragment>();
        FAQFragment faqFragment = new FAQFragment();
        mFragmentList.add(faqFragment);

        mPagerAdapter = new SuggestionViewPagerAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
        mLinEdit.setOnClickListener(this);
        mScrollTab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int position) {
                // Tab positions map one to one onto pager pages.
                mViewPager.setCurrentItem(position);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mScrollTab.setCurrentItem(position);
                // Tracks the shown page so that onDestroy can persist it.
                mLastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_edit_suggestion:
                toActivity(SuggestionEditActivity.class);
                break;
            default:
                break;
        }
    }

    private void refreshData(){
        // ViewPager clamps an out-of-range item to its first or last page. A stored index larger
        // than the current page count therefore still lands on a valid page.
        mLastIndex = SPUtil.getInstance().getInt("last_index_suggestion");
        mViewPager.setCurrentItem(mLastIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last selected page, or the restored index if the user never changed page, so
        // the next launch reopens on it.
        SPUtil.getInstance().putInt("last_index_suggestion",mLastIndex);
    }
}
