/*
 * Feeds a list of title fragments to a ViewPager by index, taking each tab label from the
 * fragment's own getPageTitle.
 */
package cn.pelrito.memory.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.pelrito.memory.main.fragment.BaseTitleFragment;

import java.util.ArrayList;

/**
 * Pages of fragments that carry their own tab titles.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as given, not copied; the page count is its size.
     */
    private final ArrayList<BaseTitleFragment> mFragments;

    public TitleFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseTitleFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getPageTitle();
    }
}
