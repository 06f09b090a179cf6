/*
 * Shows NLCInformBean entries as rows with a title and a time. A fresh row is inflated from the
 * adapter_borrowremind layout with its two text views cached in a holder tag. A recycled row
 * reuses that holder.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.NLCInformBean;

import java.util.ArrayList;

public class Adapter_NLCInform extends BaseAdapter {

	private Context context;
	private ArrayList<NLCInformBean> list;

	public Adapter_NLCInform(Context context, ArrayList<NLCInformBean> list) {
		super();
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

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		NLCInformBean bean = list.get(position);
		ViewHolder holder = null;
		if (v != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.adapter_borrowremind, null);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.time = (TextView) v.findViewById(R.id.time);
			v.setTag(holder);
		}

		// Both fields are written on every bind, so a recycled row never shows text from an
		// earlier entry.
		holder.title.setText(bean.title);
		holder.time.setText(bean.time);

		return v;
	}

	class ViewHolder {
		TextView title, time;
	}

}
