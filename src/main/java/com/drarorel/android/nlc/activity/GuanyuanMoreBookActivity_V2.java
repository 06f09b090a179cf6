package com.drarorel.android.nlc.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.fragment.MoreGuanyuanFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * All books of a recommendation module with topics (extra "json"): one tab per topic, each with
 * that topic's books.
 */
public class GuanyuanMoreBookActivity_V2 extends GuanyuanMoreBookActivity_V1 {

    @Override
    protected void showBooks() {
        // This replaces the superclass version, which is not called. The tab strip and pager
        // therefore stay visible, and only the single-list container is hidden.
        findViewById(R.id.fl_content).setVisibility(View.GONE);
        ViewPager pager = findViewById(R.id.viewpager2);
        // Count, pages and titles all come from module.subModules: one tab per topic, and an empty
        // list gives no tabs. Only the page on screen is resumed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return MoreGuanyuanFragment.getInstance(module.subModules.get(position).recommenListJson);
            }

            @Override
            public int getCount() {
                return module.subModules.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                RecommendModule topic = module.subModules.get(position);
                return topic.name;
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }
}
