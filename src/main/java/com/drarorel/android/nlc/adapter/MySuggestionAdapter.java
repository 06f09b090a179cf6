/*
 * Binds MySuggestionBean items to rows showing the suggestion's content, its time and a reply
 * line. It builds on BaseCommonAdapter, which routes getView here and holds the data list.
 */
package com.drarorel.android.nlc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonAdapter;
import com.drarorel.android.nlc.bean.MySuggestionBean;

import java.util.List;

/**
 * 我的建议列表：内容、提交时间和馆员的回复（没有回复时隐藏）。
 */
public class MySuggestionAdapter extends BaseCommonAdapter<MySuggestionBean> {

	public MySuggestionAdapter(Activity context, List<MySuggestionBean> dataList) {
		super(context, dataList);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_my_suggestion, null);
		}
		MySuggestionBean bean = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_content_suggestion)).setText(bean.content);
		((TextView) convertView.findViewById(R.id.tv_time_suggestion)).setText(bean.time);
		TextView answer = (TextView) convertView.findViewById(R.id.tv_answer_suggestion);
		// An empty or null answer hides the reply line. The text is still set, so a recycled row
		// never keeps an earlier reply.
		answer.setVisibility(TextUtils.isEmpty(bean.answer) ? View.GONE : View.VISIBLE);
		answer.setText(bean.answer);
		return convertView;
	}
}
