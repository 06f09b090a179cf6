/*
 * Fills a grid with one cell per BratevelBean, each showing a small thumbnail loaded through
 * ImageLoad, a title and an issue. setNewData swaps the whole list and tells the grid to redraw.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.BratevelBean;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.ArrayList;

public class Adapter_Home_Gridview extends BaseAdapter {
	/**
	 * This holds the caller's list by reference, and setNewData replaces it the same way, so
	 * getCount and getView always read whichever list was passed in last.
	 */
	private ArrayList<BratevelBean> list;
	private Context context;



	public Adapter_Home_Gridview(Context context, ArrayList<BratevelBean> list) {
		this.context = context;
		this.list = list;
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

	public void setNewData(ArrayList<BratevelBean> latestBooks) {
		this.list = latestBooks;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BratevelBean bean = list.get(position);
		// A new cell is inflated on every call and convertView is ignored, so no state from an
		// earlier item can carry over.
		View view = View.inflate(context, R.layout.adapter_home_gridview, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView date = (TextView) view.findViewById(R.id.date);
		// 去掉缩略图地址中 "@" 之后的部分
	    String thumUrl = bean.thumbnail_small;
	    String specialUrl="@";
	    int number=0;
	   // Example: "a.jpg@200w" becomes "a.jpg", because substring keeps the characters before the
	   // first "@". A URL without "@" is used whole.
	   if (thumUrl.contains(specialUrl)){
	    number = thumUrl.indexOf("@");
	     thumUrl = thumUrl.substring(0,number);
	   }
		ImageLoad.newInstance(context).displayImage(thumUrl,iv);
		title.setText(bean.title);
		date.setText(bean.issue);
		return view;
	}

}
