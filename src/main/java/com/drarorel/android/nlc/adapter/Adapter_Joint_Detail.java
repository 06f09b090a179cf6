/*
 * Lists libraries grouped by province. Each row shows a library name under a province header, and
 * the header is hidden when the row above has the same province, so a run of rows from one
 * province shows it once. Rows are recycled through a ViewHolder kept in the view's tag. Clicks
 * that reach onClick are handed to the CallBack given at construction.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.JointCollectBean;

import java.util.List;

public class Adapter_Joint_Detail extends BaseAdapter implements View.OnClickListener {
	private List<JointCollectBean> list;
	private Context context;
	private CallBack mCallBack;

	public Adapter_Joint_Detail(Context context,
			List<JointCollectBean> jointSearchList, CallBack mCallBack) {
		this.context = context;
		this.list = jointSearchList;
		this.mCallBack = mCallBack;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		JointCollectBean bean = list.get(position);
		if (view == null) {
			view = View.inflate(context, R.layout.adapter_joint_detail, null);
			holder = new ViewHolder();
			holder.city = (TextView) view.findViewById(R.id.city);
			holder.library = (TextView) view.findViewById(R.id.library);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Visibility is set in every branch because a recycled row may still carry the header
		// state of the position it showed before. Example: provinces A, A, B show the header on
		// rows 0 and 2 only.
		if (position > 0) {// 与上一项同省份时不重复显示省份
			String city = list.get(position - 1).province;
			if (city.equals(bean.province)) {
				holder.city.setVisibility(View.GONE);
			} else {
				holder.city.setVisibility(View.VISIBLE);
			}
		} else {
			holder.city.setVisibility(View.VISIBLE);
		}
		// Text is bound after visibility, so a hidden header still holds the right province if it
		// is shown again.
		if (bean != null) {
			holder.city.setText(bean.province);
			holder.library.setText(bean.name);
		}
		return view;
	}

	class ViewHolder {
		TextView city;
		TextView library;
	}
	public interface CallBack {
		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		// The view is forwarded unchanged, and the adapter keeps no click state of its own.
		mCallBack.click(v);
	}

}
