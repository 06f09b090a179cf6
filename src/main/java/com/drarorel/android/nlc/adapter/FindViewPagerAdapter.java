/*
 * Feeds a ViewPager2 from a fixed fragment list. Each position returns the caller's existing
 * fragment, and the item count is the list size.
 */
package com.drarorel.android.nlc.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The pages of a ViewPager2, one fragment each.
 */
public class FindViewPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> mFragments;

    public FindViewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored fragment, so the list must not change while the pager uses it.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
