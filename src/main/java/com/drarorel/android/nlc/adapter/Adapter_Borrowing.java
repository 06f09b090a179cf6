/*
 * Binds BorrowingBean rows of current loans to recycled list items. Each item shows title and
 * author, due date and hour, and a status line in red when overdue or gray for the days remaining.
 * The renew button's look and visibility come from no_renewal. Tapping it hands the row position
 * and the button to the BorrowCallBack supplied by BorrowingFragment, so the renew request itself
 * happens outside the adapter.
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
import com.drarorel.android.nlc.fragment.BorrowingFragment;

import java.util.ArrayList;

public class Adapter_Borrowing extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
	 */
	private ArrayList<BorrowingBean> list;
	private BorrowingFragment.BorrowCallBack borrowCallBack;

	public Adapter_Borrowing(Context context,
			ArrayList<BorrowingBean> borrowingList, BorrowingFragment.BorrowCallBack callBack) {
		this.context = context;
		this.list = borrowingList;
		this.borrowCallBack = callBack;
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
		ViewHolder vh = null;
		View view = null;

		BorrowingBean bean = list.get(position);
		// A recycled view carries its ViewHolder in its tag, set when it was first inflated.
		if (convertView != null) {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		} else {
			vh = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_borrowing, null);
			vh.title = (TextView) view.findViewById(R.id.title);
			vh.time = (TextView) view.findViewById(R.id.time);
			vh.status = (TextView) view.findViewById(R.id.status);
			vh.renew = (TextView) view.findViewById(R.id.renew);
			view.setTag(vh);
		}

		vh.title.setText(bean.title + "/" + bean.author);
		vh.time.setText("应还日期:"+bean.due_date+"  "+bean.due_hour);

		// status must be non-null. "2" marks an overdue loan.
		if (bean.status.equals("2")) {
			vh.status.setTextColor(Color.rgb(253, 0, 0));
			vh.status.setText("已逾期" + bean.diffDays + "天，请尽快还书");
			vh.renew.setVisibility(View.GONE);
		} else {
			vh.status.setTextColor(Color.rgb(51, 51, 51));
			vh.status.setText("剩余" + bean.diffDays + "天");
			vh.renew.setVisibility(View.VISIBLE);
		}

		String z30_barcode = bean.z30_barcode;

		// This block runs after the status block and decides the renew button's final visibility.
		// "0" shows a red renew button, "-1" hides it, and any other value, null included, shows
		// the renewed state.
		if ("0".equals(bean.no_renewal)) {
			vh.renew.setBackgroundResource(R.drawable.red_bg);
			vh.renew.setText("续借");
			vh.renew.setVisibility(View.VISIBLE);
		} else if ("-1".equals(bean.no_renewal)) {
			vh.renew.setVisibility(View.GONE);
		} else {
			vh.renew.setBackgroundResource(R.drawable.renew_no_bg);
			vh.renew.setText("已续借");
			vh.renew.setVisibility(View.VISIBLE);
		}

		final ViewHolder vh2 = vh;
		vh.renew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps on a button already showing the renewed text are ignored, so a renewed loan
				// is not sent to the callback again.
				if (!"已续借".equals(vh2.renew.getText().toString())) {
					borrowCallBack.callback(position, vh2.renew);
				}
			}
		});

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView status;
		TextView renew;
	}
}
