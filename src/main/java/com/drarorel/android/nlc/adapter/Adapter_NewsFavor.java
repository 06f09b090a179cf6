/*
 * Shows saved news entries in the same row layout as the selectable collection list, but with no
 * selection state. Each bind inflates a row only when none is handed in, looks the views up again,
 * and fills the title, date, praise count and image.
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

public class Adapter_NewsFavor extends BaseAdapter {
	private Context context;
	private ArrayList<NewsCollectBean> list;

	public Adapter_NewsFavor(Context context, ArrayList<NewsCollectBean> list) {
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
		// Only a time longer than ten characters is shown, cut to its first ten: "2020-01-05
		// 12:00" gives "2020-01-05". For shorter times the date text keeps what the layout or a
		// recycled row had.
		if (bean.time.length() > 10) {
			date.setText(bean.time.substring(0, 10));
		}
		num.setText(bean.praisecount);
		ImageLoaderFactory.builder(context).load(bean.src, iv, R.drawable.news_default_ico,
				R.drawable.news_default_ico);

		return v;
	}
}
