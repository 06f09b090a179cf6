/*
 * Binds borrowing-history rows to recycled list items. Each item shows title and author, the
 * formatted return and due date-times, and the branch library.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.BorrowHistoryBean;

import java.util.ArrayList;

public class Adapter_History extends BaseAdapter {

	private Context context;
	private ArrayList<BorrowHistoryBean> list;

	public Adapter_History(Context context, ArrayList<BorrowHistoryBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder vh = null;
		BorrowHistoryBean bean = list.get(position);
		if (convertView != null) {
			// Reused rows already hold their ViewHolder in the tag from the first inflate.
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_history, null);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.return_time = (TextView) convertView.findViewById(R.id.return_time);
			vh.due_time = (TextView) convertView.findViewById(R.id.due_time);
			vh.lib = (TextView) convertView.findViewById(R.id.lib);
			convertView.setTag(vh);
		}

		vh.title.setText(bean.title+"/"+bean.author);
		// Both dates go through formatDate, and then the hour is appended after a space.
		vh.return_time.setText("归还时间："+formatDate(bean.returned_date)+" "+bean.returned_hour);
		vh.due_time.setText("应还时间："+formatDate(bean.due_date)+" "+bean.due_hour);
		vh.lib.setText("分馆："+bean.sub_library);

		return convertView;
	}

	/**
	 * 将yyyyMMdd格式的日期字符串转为yyyy/MM/dd格式
	 */
	private String formatDate(String time) {
		// Example: "20150302" becomes "2015/03/02". The input must be non-null and at least 6
		// characters long, and everything after the sixth character is kept as the day part.
		return time.substring(0, 4) + "/" + time.substring(4, 6) + "/"
				+ time.substring(6);
	}

	class ViewHolder {
		TextView title;
		TextView return_time;
		TextView due_time;
		TextView lib;
	}
}
