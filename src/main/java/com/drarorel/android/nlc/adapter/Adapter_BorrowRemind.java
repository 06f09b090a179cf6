/*
 * Binds MessageBean items to rows that show a title and a time. Recycled rows are reused through a
 * ViewHolder kept in the view's tag. The list is held by reference, so the owner's changes show
 * after the adapter is notified.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MessageBean;

import java.util.ArrayList;

/**
 * 消息列表（到期提醒）：每条显示标题和时间。
 */
public class Adapter_BorrowRemind extends BaseAdapter {

	private Context context;
	private ArrayList<MessageBean> list;

	public Adapter_BorrowRemind(Context context, ArrayList<MessageBean> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions and change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		MessageBean bean = list.get(position);
		ViewHolder holder;
		// A recycled row already carries the holder set in the inflate branch, so each row view
		// does its findViewById lookups only once.
		if (v != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.adapter_borrowremind, null);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.time = (TextView) v.findViewById(R.id.time);
			v.setTag(holder);
		}
		holder.title.setText(bean.title);
		holder.time.setText(bean.time);
		return v;
	}

	class ViewHolder {
		TextView title, time;
	}
}
