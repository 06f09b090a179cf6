/*
 * Builds news rows from NewsListBean entries using the same row layout and holder fields as the
 * detail list. The publication time is normalised by parsing it as yyyy-MM-dd and formatting it
 * back. An entry with no image source shows a default icon without calling the image loader.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.NLCNewsListBean.NewsListBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_NLCNewsList extends BaseAdapter {

	private Context context;
	private ArrayList<NewsListBean> list;

	public Adapter_NLCNewsList(Context context, ArrayList<NewsListBean> list) {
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
		NewsListBean bean = list.get(position);
		ViewHolder holder = null;
		if (v != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.adapter_nlcnews, null);
			holder.iv = (ImageView) v.findViewById(R.id.iv);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.date = (TextView) v.findViewById(R.id.date);
			holder.favour = (ImageView) v.findViewById(R.id.favour);
			holder.num = (TextView) v.findViewById(R.id.num);
			v.setTag(holder);
		}

		holder.title.setText(bean.title);

		Date date1 = null;
		// parse reads only the leading text it needs, so "2020-01-05 12:00" becomes that day and
		// is shown as "2020-01-05". Parsing is lenient by default, so a month of 13 rolls into
		// January of the next year.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date1 = formatter.parse(bean.pubTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When parsing fails, the exception is printed and the date text is not set, so a recycled
		// row keeps its previous entry's date.
		if (date1 != null) {
			holder.date.setText(formatter.format(date1));
		}

		holder.num.setText(bean.praisecount);

		// An empty src shows the default icon without a load call; a reused row has the image from
		// an earlier load cleared.
		if (TextUtils.isEmpty(bean.src)) {
			holder.iv.setImageDrawable(null);
			holder.iv.setBackgroundResource(R.drawable.news_default_ico);
		} else {
			ImageLoaderFactory.builder(context).load(bean.src, holder.iv, R.drawable.news_default_ico,
					R.drawable.news_default_ico);
		}
		return v;
	}

	class ViewHolder {
		ImageView iv, favour;
		TextView title, date, num;
	}

}
