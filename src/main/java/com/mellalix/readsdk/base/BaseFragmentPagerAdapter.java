/*
 * Serves a caller-owned list of fragments to a ViewPager, one page per list entry in list order.
 */
package com.mellalix.readsdk.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment页面适配器
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the visible page is moved to RESUMED; any other page the pager keeps stops at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
