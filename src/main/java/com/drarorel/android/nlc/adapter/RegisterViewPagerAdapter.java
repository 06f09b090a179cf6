/*
 * Serves the registration screen's fragments as pages. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * resumes only the visible page; the others stay started.
 */
package com.drarorel.android.nlc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 注册界面的页：快速注册和网页注册。
 */
public class RegisterViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;

    public RegisterViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
