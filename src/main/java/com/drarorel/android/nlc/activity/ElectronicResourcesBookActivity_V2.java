/*
 * Shows one media type's channels as swipeable tabs, with a recommendation page first and then one
 * page per channel. The media type comes from the launching intent's "type" extra. It picks the
 * channel list from the shared app config, and a saved JSON list for that type replaces it when
 * one is stored. refreshView builds one fragment per channel into listFragments, and the adapter
 * maps tab positions onto the recommendation fragment and that list. The channel editor, opened
 * from the menu button, reports back through onActivityResult, which rebuilds the pages if
 * channels were moved and then selects a tab.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.ViewPageBean;
import com.drarorel.android.nlc.bean.ViewPagesGridIcon;
import com.drarorel.android.nlc.fragment.ListFragment;
import com.drarorel.android.nlc.fragment.RecommendFragment;
import com.drarorel.android.nlc.fragment.TabFragment;
import com.drarorel.android.nlc.utils.MediaSourceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子资源
 */
public class ElectronicResourcesBookActivity_V2 extends BaseActivity {

    TabLayout mTabLayout;
    /**
     * Channel list behind tabs 1..n. Tab i shows iconlist.get(i - 1), so this list must keep the
     * same length and order as listFragments.
     */
    List<ViewPagesGridIcon> iconlist = new ArrayList<>();
    ViewPager viewPager2;
    List<Fragment> listFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    View menu;
    /**
     * Tab to select: 0 on first display, then the index returned by the channel editor.
     */
    private int index = 0;
    RecommendFragment recommendFragment;
    int intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicresourcesbook_v2);
        // Defaults to -1 when the extra is missing, so only a config entry whose type is -1 can
        // match.
        intentType = getIntent().getIntExtra("type", -1);
        ImmersionBar.with(this).statusBarColor(R.color.bg_01).init();
        //电子资源原目录
        if (CountryLibraryApplication.listConfig != null) {
            // If several entries share the type, the last one wins, because each match overwrites
            // iconlist.
            for (ViewPageBean viewPageBean : CountryLibraryApplication.listConfig) {
                if (intentType == viewPageBean.type) {
                    iconlist = viewPageBean.data;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("MEDIATYPE", intentType);
        bundle.putInt("PAGETYPE", 1);
        // The single page 0 of this activity, built once and kept across rebuilds of the channel
        // pages.
        recommendFragment = RecommendFragment.getInstance(bundle);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.bar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LongQianSearchActivity_v1.class);
                // The search screen gets the media type plus one, e.g. type 3 is sent as 4, and a
                // missing extra is sent as 0.
                intent.putExtra("type", getIntent().getIntExtra("type", -1) + 1);
                mContext.startActivity(intent);
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getIntent().getStringExtra("title"));
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager2 = (ViewPager) findViewById(R.id.viewpager2);

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ChangeChannelActivity.class);
                intent.putExtra("type", intentType);
                // Request code 21. onActivityResult tests the result code against 21 instead, so
                // the editor has to finish with that result code for anything to happen.
                ElectronicResourcesBookActivity_V2.this.startActivityForResult(intent, 21);
            }
        });
        // Must run before the adapter is created, since getCount and getItem read iconlist and
        // listFragments as soon as the pager lays out.
        refreshView();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (0 == position) {
                    return recommendFragment;
                } else {
                    return listFragments.get(position - 1);
                }
            }

            @Override
            public int getCount() {
                // One extra page for the recommendation tab, e.g. 4 channels give 5 tabs.
                return iconlist.size() + 1;
            }

            @Override
            public long getItemId(int position) {
                // The recommendation page has id -1 and each channel page uses its channel's id,
                // e.g. channel ids 7 and 9 give item ids -1, 7, 9.
                return position == 0 ? -1 : iconlist.get(position - 1).id;
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as changed makes notifyDataSetChanged re-place all pages
                // instead of keeping them at their old positions.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "推荐";
                }
                return iconlist.get(position - 1).name;
            }
        };
        viewPager2.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(viewPager2);
        // index is still 0 here, so the first tab shown is the recommendation page.
        viewPager2.setCurrentItem(index);
    }

    private void refreshView() {
        //获取配置文件
        String config = MediaSourceUtils.getSpString(intentType);
        // An empty or missing saved config keeps the list chosen in onCreate. Otherwise the stored
        // JSON replaces it completely.
        if (!TextUtils.isEmpty(config)) {
            Gson gson = new Gson();
            iconlist = gson.fromJson(config, new TypeToken<List<ViewPagesGridIcon>>() {
            }.getType());
        }
        // Cleared so that a rebuild after the channel editor does not append to the old fragments
        // and shift the position mapping.
        listFragments.clear();
        //列表fragment
        for (int i = 0; i < iconlist.size(); i++) {
            ViewPagesGridIcon e = iconlist.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("CONTENT", e.realname);
            bundle.putString("ORDER", "1");
            bundle.putString("DBTYPE", "0");//未知字段
            bundle.putInt("MEDIATYPE", intentType);
            //有子级的分层级展示，否则为纯列表
            if (e.getChildren() != null && e.getChildren().size() != 0) {
                TabFragment.newInstance(e);
                listFragments.add(TabFragment.newInstance(e));
            } else {
                //纯列表
                bundle.putString("titleType", "freeType");
                ListFragment listFragment = ListFragment.getInstance(bundle);
                listFragments.add(listFragment);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        if (21 == resultCode) {
            // Defaults to -1 when absent, so the selection below becomes page 0, the
            // recommendation tab.
            index = data.getIntExtra("index", -1);
            if (data.getBooleanExtra("isMove", false)) {
                refreshView();
                // FragmentPagerAdapter keeps the fragment it made for each item id, which is the
                // channel's id, so every page is placed anew and each channel keeps its own page.
                mAdapter.notifyDataSetChanged();
            }
            // Channel index k maps to page k + 1 because page 0 is the recommendation page, e.g.
            // index 2 selects the third channel.
            viewPager2.setCurrentItem(index + 1);
        }
    }
}
