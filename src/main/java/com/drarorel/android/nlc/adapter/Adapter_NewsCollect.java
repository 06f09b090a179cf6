/*
 * Lists saved news entries, each with an optional selection marker. The caller sets the public
 * isShow flag to show or hide the markers and shares the selectedIndex list of chosen positions.
 * Rows update only when the list redraws them after either changes. No holder is cached, so every
 * bind repeats the view lookups.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.NewsCollectBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.ArrayList;

public class Adapter_NewsCollect extends BaseAdapter {
	private Context context;
	private ArrayList<NewsCollectBean> list;
	/**
	 * Read in getView for every row, so a change shows on the next bind.
	 */
	public boolean isShow = false;
	public boolean isSelect = false;

	/**
	 * Holds the caller's own list, not a copy, of row positions in the current list order.
	 */
	private ArrayList<Integer> selectedIndex;

	public Adapter_NewsCollect(Context context, ArrayList<NewsCollectBean> list, ArrayList<Integer> selectedIndex) {
		super();
		this.context = context;
		this.list = list;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(context, R.layout.adapter_collect_nlcnews, null);
		}

		ImageView select = (ImageView) v.findViewById(R.id.select);
		ImageView iv = (ImageView) v.findViewById(R.id.iv);
		ImageView favour = (ImageView) v.findViewById(R.id.favour);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView date = (TextView) v.findViewById(R.id.date);
		TextView num = (TextView) v.findViewById(R.id.num);

		NewsCollectBean bean = list.get(position);

		title.setText(bean.title);
		// A time of ten characters or fewer sets no text, so a recycled row keeps its earlier
		// date.
		if (bean.time.length() > 10) {
			date.setText(bean.time.substring(0, 10));
		}
		num.setText(bean.praisecount);
		ImageLoaderFactory.builder(context).load(bean.src, iv, R.drawable.news_default_ico,
				R.drawable.news_default_ico);
		if (isShow)
			select.setVisibility(View.VISIBLE);
		else
			select.setVisibility(View.GONE);

		// The int position is boxed to an Integer, so contains matches by value, not by index.
		// Both branches set a background so a recycled row never keeps another row's selected
		// image.
		if (selectedIndex.contains(position)) {
			select.setBackgroundResource(R.drawable.selected);
		} else {
			select.setBackgroundResource(R.drawable.select);
		}

		return v;
	}

}
