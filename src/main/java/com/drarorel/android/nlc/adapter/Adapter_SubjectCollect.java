/*
 * Shows collected subjects by title, with a selection marker on each row that is visible only
 * while isShow is true. selectedIndex is the caller's list of chosen positions, shared by
 * reference. The caller edits that list and refreshes the adapter to redraw the markers.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.SubjectCollectBean;

import java.util.ArrayList;

/**
 * 专题收藏列表：标题；编辑状态（isShow）下显示选择框，选中的位置在 selectedIndex 中。
 */
public class Adapter_SubjectCollect extends BaseAdapter {

	private Context context;
	private ArrayList<SubjectCollectBean> list;
	private ArrayList<Integer> selectedIndex;
	/**
	 * Public so the owning screen can switch edit mode. The change appears the next time rows are
	 * bound.
	 */
	public boolean isShow = false;

	public Adapter_SubjectCollect(Context context, ArrayList<SubjectCollectBean> list, ArrayList<Integer> selectedIndex) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(context, R.layout.adapter_collect_subject, null);
		}
		ImageView select = (ImageView) v.findViewById(R.id.select);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(list.get(position).title);
		select.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Selection is by position, so selectedIndex must be adjusted whenever items are removed
		// from the list. The marker drawable is set even while hidden, so it is already correct
		// when edit mode turns on.
		if (selectedIndex.contains(position)) {
			select.setBackgroundResource(R.drawable.selected);
		} else {
			select.setBackgroundResource(R.drawable.select);
		}
		return v;
	}
}
