/*
 * A list adapter over (label, id) pairs. Each row shows the pair's first element, and getItemId
 * returns its second element, which must be a non-null Integer. Rows are reused by keeping their
 * TextView in the view's tag.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

import java.util.List;

public class GeneralPopupMenuListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	List<Pair<String, Object>> data;

	public GeneralPopupMenuListAdapter(Context context, List<Pair<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position).first;
	}

	@Override
	public long getItemId(int position) {
		// Unboxing cast: a second element that is not an Integer throws ClassCastException, and a
		// null throws NullPointerException.
		return (Integer) data.get(position).second;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.general_popup_menu_row, null);
			tv = (TextView) convertView.findViewById(R.id.general_popup_menu_row_content);
			// The tag holds the TextView, so recycled rows skip findViewById.
			convertView.setTag(tv);
		} else
			tv = (TextView) convertView.getTag();
		tv.setText(data.get(position).first);
		return convertView;
	}

}
