/*
 * Serves a fixed fragment list as pages. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page
 * on screen reach resumed; the others stop at started. Work that should run when a page becomes
 * visible therefore belongs in its onResume.
 */
package com.drarorel.android.nlc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments (the home tab's "guess you like" tabs).
 */
public class FragmentTViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public FragmentTViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
