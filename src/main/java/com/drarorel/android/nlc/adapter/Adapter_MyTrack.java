/*
 * Builds rows for MyTrackBean entries, each with a title, a date and an icon chosen by the entry's
 * type. Dates act as section headers: a row shows its date only when it is the first row or when
 * its date differs from the row above. Entries with equal dates therefore read as one section only
 * if the caller keeps them next to each other.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MyTrackBean;

import java.util.ArrayList;

public class Adapter_MyTrack extends BaseAdapter {

	private Context context;
	private ArrayList<MyTrackBean> list;

	public Adapter_MyTrack(Context context, ArrayList<MyTrackBean> list) {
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
		MyTrackBean bean = list.get(position);
		ViewHolder holder = null;
		if (v != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.adapter_mytrack, null);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.date = (TextView) v.findViewById(R.id.date);
			holder.iv = (ImageView) v.findViewById(R.id.iv);
			v.setTag(holder);
		}
		// Position 0 always shows its date. For dates A, A, B the date shows on rows 0 and 2 only.
		// Both branches set visibility because a recycled row keeps its last setting.
		if (position <= 0) {
			holder.date.setVisibility(View.VISIBLE);
		} else {
			String date1 = list.get(position).getDate();
			String date2 = list.get(position - 1).getDate();
			if (date1.equals(date2)) {
				holder.date.setVisibility(View.GONE);
			} else {
				holder.date.setVisibility(View.VISIBLE);
			}
		}
		// Angle brackets are escaped before fromHtml, so tags in the title show as text while
		// entities such as &amp; are still decoded.
		CharSequence title = Html.fromHtml(list.get(position).getTitle().replace("<", "&lt;").replace(">", "&gt;"));
		// The decoded text is turned into a plain string and stripped of leading and trailing
		// whitespace before display.
		holder.title.setText(title.toString().trim());
		holder.date.setText(bean.getDate());
		// The string literal comes first in each comparison, so a null type matches nothing. A
		// type outside the five listed sets no background, and a recycled row keeps its earlier
		// icon.
		if ("news".equals(bean.getType())) {
			holder.iv.setBackgroundResource(R.drawable.news);
		} else if ("notice".equals(bean.getType())) {
			holder.iv.setBackgroundResource(R.drawable.notice);
		} else if ("lecture".equals(bean.getType())) {
			holder.iv.setBackgroundResource(R.drawable.jiangzuo);
		} else if ("subject".equals(bean.getType())) {
			holder.iv.setBackgroundResource(R.drawable.subject);
		} else if ("wenjin".equals(bean.getType())) {
			holder.iv.setBackgroundResource(R.drawable.wenjin);
		}
		return v;
	}

	class ViewHolder {
		TextView title, date;
		ImageView iv;
	}

}
