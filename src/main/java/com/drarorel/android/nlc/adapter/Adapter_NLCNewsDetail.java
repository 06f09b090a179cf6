/*
 * Renders NewsListBean entries as news rows with a title, a praise count, a publication date and
 * an image loaded through ImageLoaderFactory. The holder is created once for each inflated row and
 * read back from the tag when the list hands in a recycled view. The date is the pubTime string
 * cut to its first ten characters when it is longer than that.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.NLCNewsListBean.NewsListBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.ArrayList;

public class Adapter_NLCNewsDetail extends BaseAdapter {

	private Context context;
	private ArrayList<NewsListBean> list;

	public Adapter_NLCNewsDetail(Context context, ArrayList<NewsListBean> list) {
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
		// A null convertView means no row is available for reuse, so a row is inflated and a
		// holder attached to it.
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
		holder.num.setText(bean.praisecount);
		holder.title.setText(bean.title);
		
		// Only a time longer than 10 characters is cut to its first 10, e.g. "2020-01-05 12:00"
		// becomes "2020-01-05"; shorter values are shown as they are.
		if (bean.pubTime.length()>10) {
			String substring = bean.pubTime.substring(0, 10);
			holder.date.setText(substring);
		} else {
			holder.date.setText(bean.pubTime);
		}
		// Called on every bind with the current entry's src, so the reused ImageView is given the
		// new URL each time, with the default news icon passed in both drawable slots.
		ImageLoaderFactory.builder(context).load(bean.src, holder.iv, R.drawable.news_default_ico,R.drawable.news_default_ico);
		return v;
	}

	class ViewHolder {
		ImageView iv, favour;
		TextView title, date, num;
	}

}
