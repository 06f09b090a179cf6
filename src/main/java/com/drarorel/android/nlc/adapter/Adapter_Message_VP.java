/*
 * Serves a fixed list of fragments as ViewPager pages. The page count is the list size, and
 * getItem returns the caller's own fragment instance for each position.
 */
package com.drarorel.android.nlc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 借阅页的 ViewPager 适配器：每页一个 Fragment。
 */
public class Adapter_Message_VP extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public Adapter_Message_VP(ArrayList<Fragment> fragments, FragmentManager fm) {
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
