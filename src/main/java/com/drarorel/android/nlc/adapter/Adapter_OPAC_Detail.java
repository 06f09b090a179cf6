/*
 * Shows the holdings of a catalogue record, one row per CollectBean, with location, status, call
 * numbers, barcode and due date. "暂无" appears where a due date or call number is empty. Each row's
 * order button sends clicks to this adapter, which passes them on to the CallBack supplied by the
 * caller, and the button's tag carries the row position. The button is visible only for a
 * logged-in user whose cached role is JS0002, and only when the entry allows holds.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LibraryCollectBean.CollectBean;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import java.util.List;

public class Adapter_OPAC_Detail extends BaseAdapter implements View.OnClickListener {

	private List<CollectBean> list;
	private Context context;
	private CallBack mCallBack;
	private List<String> libraryList;

	public Adapter_OPAC_Detail(Context context, List<CollectBean> list, List<String> libraryList, CallBack mCallBack) {
		this.context = context;
		this.list = list;
		this.libraryList = libraryList;
		this.mCallBack = mCallBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry itself, so a callback can look up the holding from the position stored
		// in the order button's tag.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		CollectBean bean = list.get(position);
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.adapter_opac_detail, null);
			holder = new ViewHolder();
			holder.collection = (TextView) contentView.findViewById(R.id.collection);
			holder.single_state = (TextView) contentView.findViewById(R.id.single_state);
			holder.call_number = (TextView) contentView.findViewById(R.id.call_number);
			holder.return_time = (TextView) contentView.findViewById(R.id.return_time);
			holder.sub_library = (TextView) contentView.findViewById(R.id.sub_library);
			holder.bar_code = (TextView) contentView.findViewById(R.id.bar_code);
			holder.shelf_navigation = (TextView) contentView.findViewById(R.id.shelf_navigation);
			holder.order = (TextView) contentView.findViewById(R.id.order);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		if (bean != null) {
			// The collection field and the sub-library field both show sub_library.
			holder.collection.setText(bean.sub_library);
			holder.single_state.setText(bean.item_status);
			holder.sub_library.setText(bean.sub_library);
			holder.bar_code.setText(bean.barcode);
			if (!TextUtils.isEmpty(bean.loan_due_date)) {
				holder.return_time.setText(bean.loan_due_date);
			} else {
				holder.return_time.setText("暂无");
			}
			if (!TextUtils.isEmpty(bean.call_no_1)) {
				holder.call_number.setText(bean.call_no_1);
			} else {
				holder.call_number.setText("暂无");
			}
			if (!TextUtils.isEmpty(bean.call_no_2)) {
				holder.shelf_navigation.setText(bean.call_no_2);
			} else {
				holder.shelf_navigation.setText("暂无");
			}
			// The listener is the adapter itself, set again on every bind, and it forwards the
			// clicked button to mCallBack.
			holder.order.setOnClickListener(this);
			
			if (LoginDataUtils.isLoginState()) {
				// The cached login bean is read only after isLoginState is true, so the role is
				// checked only for a logged-in user.
				if (LoginDataUtils.getLoginBeanFromCache(context).role.equals("JS0002")) {// 仅此角色显示预约按钮
					if (bean.hold_allowed) {
						holder.order.setVisibility(View.VISIBLE);
						// The tag is set only when the button is shown. A hidden button on a
						// recycled row may still carry an older position, but an invisible view
						// takes no clicks.
						holder.order.setTag(position);
					} else {
						// INVISIBLE keeps the button's space, so the row keeps the same layout
						// whether or not holds are offered.
						holder.order.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.order.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.order.setVisibility(View.INVISIBLE);
			}
		}

		return contentView;
	}

	class ViewHolder {
		TextView collection, single_state, call_number, return_time, sub_library, bar_code, shelf_navigation, order;
	}

	/**
	 * Implemented by the caller to act on an order click. The view it receives is the order
	 * button, whose tag holds the row position as an Integer.
	 */
	public interface CallBack {
		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		// mCallBack must be non-null by the time any order button is visible and can be clicked.
		mCallBack.click(v);
	}

}
