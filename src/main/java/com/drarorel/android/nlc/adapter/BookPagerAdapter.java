/*
 * Pairs a fragment list with a title list for a tabbed ViewPager. Both lists are read at the same
 * position, so titles needs at least as many entries as fragments. getPageTitle serves the plain
 * titles, and getTabView builds a custom tab view instead.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drarorel.android.nlc.R;

import java.util.List;

/**
 * 消息页的 ViewPager 适配器：每页一个 Fragment，标签为自定义视图（标题加小红点）。
 */
public class BookPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<Fragment> fragments;
	private List<String> titles;

	public BookPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	/**
	 * Each call inflates a new view and sets only its title text. The caller attaches the view to
	 * its tab.
	 */
	public View getTabView(int position) {
		View view = View.inflate(context, R.layout.tab_message_item, null);
		TextView title = (TextView) view.findViewById(R.id.tv_tab_title);
		title.setText(titles.get(position));
		return view;
	}
}
