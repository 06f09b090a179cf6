/*
 * Lists saved notices with a selection marker that the caller controls. isShow toggles the marker
 * for every row, and the shared selectedIndex list marks which positions are chosen. Each bind
 * inflates only when no recycled view is given, and otherwise looks the four views up again.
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
import com.drarorel.android.nlc.bean.NoticeCollectBean;

import java.util.ArrayList;

public class Adapter_NoticeCollect extends BaseAdapter {
	private Context context;
	private ArrayList<NoticeCollectBean> list;
	public boolean isShow = false;
	public boolean isSelect = false;

	private ArrayList<Integer> selectedIndex;

	public Adapter_NoticeCollect(Context context, ArrayList<NoticeCollectBean> list, ArrayList<Integer> selectedIndex) {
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
			v = View.inflate(context, R.layout.adapter_collect_notice, null);
		}
		ImageView select = (ImageView) v.findViewById(R.id.select);
		TextView title = (TextView) v.findViewById(R.id.tv_tittle);
		TextView time = (TextView) v.findViewById(R.id.tv_time);
		TextView praiseCount = (TextView) v.findViewById(R.id.tv_praisecount);

		NoticeCollectBean bean = list.get(position);
		// Brackets are escaped so tags in a title show as text; entities are still decoded, and
		// the result is trimmed before display.
		CharSequence tittle = Html.fromHtml(
				bean.title.replace("<", "&lt;").replace(">", "&gt;"));

		title.setText(tittle.toString().trim());
		// Times of ten characters or fewer set no text; longer times are cut to their first ten,
		// as in "2020-01-05 12:00" to "2020-01-05".
		if (bean.time.length() > 10) {
			time.setText(bean.time.substring(0, 10));
		}

		praiseCount.setText(bean.praisecount);

		if (isShow)
			select.setVisibility(View.VISIBLE);
		else
			select.setVisibility(View.GONE);

		// The position is boxed, so contains compares values. Setting a background in both
		// branches keeps a recycled row from showing another row's selection.
		if (selectedIndex.contains(position)) {
			select.setBackgroundResource(R.drawable.selected);
		} else {
			select.setBackgroundResource(R.drawable.select);
		}

		return v;
	}

}
