/*
 * Shows comments in a list row by row: avatar, username, date and content, with the content color
 * picked from the reading-mode preference read once at construction. The list can be replaced,
 * extended at either end, or given a single new comment at the top. When showTotal is false, at
 * most four rows are shown. getItem returns null and getItemId returns 0, so callers need their
 * own list to map positions to comments.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.CommentSubBean;
import com.bratevel.phone.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflate;
	/**
	 * Read only in the constructor, so a later mode change needs a new adapter.
	 */
	private boolean night;
	private List<CommentSubBean> beanList;
	private boolean showTotal = true;//是否显示全部

	/**
	 * Keeps the caller's list itself, so later edits through addData also change that list.
	 */
	public void setData(List<CommentSubBean> beanList) {
		this.beanList = beanList;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param list
	 * @param type
	 *            true:加至底部 false:加至顶部
	 */
	public void addData(List<CommentSubBean> list, boolean type) {
		// Creates the list lazily, so adding works before setData is ever called.
		if (beanList == null) beanList = new ArrayList<CommentSubBean>();
		if (type) {
			if (list != null) beanList.addAll(list);
		} else {
			// Inserting at index 0 puts the whole batch above the existing comments in its own
			// order.
			if (list != null) beanList.addAll(0, list);
		}
		notifyDataSetChanged();
	}

	/**
	 * The refresh runs even for a null bean, which is then ignored.
	 */
	public void addData(CommentSubBean bean) {
		if (bean != null) {
			if (beanList == null) beanList = new ArrayList<CommentSubBean>();
			beanList.add(0, bean);
		}
		notifyDataSetChanged();
	}

	public CommentListAdapter(Context mContext, boolean showTotal) {
		super();
		this.mContext = mContext;
		this.night = PreferencesUtil.getReadModel(mContext);
		inflate = LayoutInflater.from(mContext);
		this.showTotal = showTotal;
	}

	@Override
	public int getCount() {
		// For example, 7 comments with showTotal false give 4 rows and 3 give 3; without data the
		// count is 0.
		if (!showTotal && beanList != null) return beanList.size() > 4 ? 4 : beanList.size();
		return beanList != null ? beanList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.item_magzine_comment_list, null);
			holder = new ViewHolder();
			holder.picIv = (ImageView) convertView.findViewById(R.id.item_magzine_comment_iv_pic);
			holder.usernameTv = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_username);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_date);
			holder.contentTv = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_content);
			// The color is applied only when a row is inflated, which is enough because night
			// never changes after construction.
			if (night) {
				holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.grey_line_color));
			} else {
				holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.grey_dark_color));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentSubBean bean = beanList.get(position);
		holder.usernameTv.setText(bean.username);
		holder.timeTv.setText(bean.date);
		holder.contentTv.setText(bean.content);
		// An avatar string of 20 characters or fewer, or a null one, falls back to the default
		// picture instead of being loaded.
		if (bean.avatar!=null && bean.avatar.length() > 20) {
			BitmapLoadUtil.display(holder.picIv, bean.avatar);
		} else {
			holder.picIv.setImageResource(R.drawable.ic_comment_default_pic);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView picIv;
		TextView usernameTv;
		TextView timeTv;
		TextView contentTv;
	}

}
