/*
 * Binds current loans to compact recycled rows, each showing title, due date and a status worked
 * out from CommonUtils.dateInterval on the due date.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.BorrowingBean;
import com.drarorel.android.nlc.utils.CommonUtils;

import java.util.ArrayList;

public class Adapter_HomeShow extends BaseAdapter {
	private Context context;
	private ArrayList<BorrowingBean> list;

	public Adapter_HomeShow(Context context, ArrayList<BorrowingBean> borrowingList) {
		this.context = context;
		this.list = borrowingList;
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder vh ;

		View view ;
		BorrowingBean bean = list.get(position);
		if (convertView != null) {
			view = convertView;
			// Recycled rows keep their ViewHolder in the tag, so the three views are looked up
			// only once per inflated row.
			vh = (ViewHolder) view.getTag();
		} else {
			vh = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_home_borrowing, null);
			vh.title = (TextView) view.findViewById(R.id.title);
			vh.time = (TextView) view.findViewById(R.id.time);
			vh.status = (TextView) view.findViewById(R.id.status);
			view.setTag(vh);
		}

		vh.title.setText(bean.title);
		vh.time.setText("到期时间:"+bean.due_date);

		// The result is read as days remaining. Zero or more shows the count in gray, so the due
		// day itself shows 0 days. A negative value shows the overdue message in red.
		int diff = CommonUtils.dateInterval(bean.due_date);

		if (diff>=0) {
			vh.status.setTextColor(Color.rgb(51, 51, 51));
			vh.status.setText("剩余" + diff + "天");
		} else {
			vh.status.setTextColor(Color.rgb(253, 0, 0));
			vh.status.setText("已超时请尽快还书");
		}

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView status;
	}

}
