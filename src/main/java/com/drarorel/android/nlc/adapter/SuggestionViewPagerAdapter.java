/*
 * Serves a fixed list of fragments as ViewPager pages. Each position returns the caller's own
 * instance, and the count is the list size.
 */
package com.drarorel.android.nlc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 意见反馈页的 ViewPager 适配器：每页一个 Fragment。
 */
public class SuggestionViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public SuggestionViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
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
