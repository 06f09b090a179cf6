/*
 * Lays out four collected-item lists (news, notices, lecture previews, subjects) as one continuous
 * list in that order, mapping each position to a list and an index inside it. Each row is inflated
 * fresh with the layout for its kind. When isShow is true a selection icon appears, and its image
 * depends on whether the position is in selectedIndex. The caller owns the lists and the selection
 * list and must call notifyDataSetChanged after changing any of them.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.NewsCollectBean;
import com.drarorel.android.nlc.bean.NoticeCollectBean;
import com.drarorel.android.nlc.bean.SubjectCollectBean;
import com.drarorel.android.nlc.bean.TrailerCollectBean;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.ArrayList;

public class Adapter_Collect extends BaseAdapter {

	/**
	 * When true, every row shows its selection icon. The caller toggles it and then refreshes.
	 */
	public boolean isShow = false;
	public boolean isSelect = false;
	private Context context;
	private ArrayList<NewsCollectBean> newsList;// 展示图和新闻
	private ArrayList<NoticeCollectBean> noticeList;// 通知
	private ArrayList<TrailerCollectBean> lectureList;// 讲座预告
	private ArrayList<SubjectCollectBean> subjectList;// 专题

	/**
	 * Holds global positions across all four lists, not indices within a single list.
	 */
	private ArrayList<Integer> selectedIndex;

	/**
	 * Cumulative end positions of each section. They are recomputed at the start of every getView,
	 * so they reflect the lists only as of the last call.
	 */
	public int top1;
	public int top2;
	public int top3;
	public int top4;

	public Adapter_Collect(Context context,
			ArrayList<NewsCollectBean> news,
			ArrayList<NoticeCollectBean> notice,
			ArrayList<TrailerCollectBean> lecture,
			ArrayList<SubjectCollectBean> subject, ArrayList<Integer> seletedList) {
		this.context = context;
		this.newsList = news;
		this.noticeList = notice;
		this.lectureList = lecture;
		this.subjectList = subject;
		this.selectedIndex = seletedList;
	}

	@Override
	public int getCount() {
		// Total of the four sizes. Positions run from 0 to this total minus one.
		return newsList.size() + noticeList.size() + lectureList.size()
				+ subjectList.size();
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
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		View view = null;

		// Example: 2 news, 3 notices, 1 lecture and 4 subjects give top1 2, top2 5, top3 6 and
		// top4 10. Position 5 then falls in the lecture section at index 5 - top2 = 0.
		top1 = newsList.size();
		top2 = top1 + noticeList.size();
		top3 = top2 + lectureList.size();
		top4 = top3 + subjectList.size();

		if (position < top1) {
			// contentView is not reused. A new row is inflated on every call, since rows differ by
			// kind.
			view = View.inflate(context, R.layout.adapter_collect_nlcnews, null);
			ImageView select = (ImageView) view.findViewById(R.id.select);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			ImageView favour = (ImageView) view.findViewById(R.id.favour);
			TextView title = (TextView) view.findViewById(R.id.title);// 标题
			TextView date = (TextView) view.findViewById(R.id.date);// 时间
			TextView num = (TextView) view.findViewById(R.id.num);// 点赞数

			NewsCollectBean bean = newsList.get(position);
			title.setText(bean.title);
			date.setText(bean.pubTime);
			num.setText(bean.praisecount);
			ImageLoad.newInstance(context).displayImage(bean.src, iv);
			if (isShow) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.GONE);
			}
			// contains boxes the int position, so it matches by value against the stored Integers.
			if (selectedIndex.contains(position)) {
				select.setBackgroundResource(R.drawable.selected);
			} else {
				select.setBackgroundResource(R.drawable.select);
			}
		} else if (position >= top1 && position < top2) {
			view = View.inflate(context, R.layout.adapter_collect_notice, null);
			ImageView select = (ImageView) view.findViewById(R.id.select);
			TextView tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);// 标题
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);// 时间
			TextView tv_praisecount = (TextView) view.findViewById(R.id.tv_praisecount);// 点赞数
			// Subtracting the section start turns the global position into an index within
			// noticeList.
			NoticeCollectBean bean = noticeList.get(position-top1);
			tv_tittle.setText(bean.title);
			tv_time.setText(bean.pubTime);
			tv_praisecount.setText(bean.praisecount);
			if (isShow) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.GONE);
			}
			if (selectedIndex.contains(position)) {
				select.setBackgroundResource(R.drawable.selected);
			} else {
				select.setBackgroundResource(R.drawable.select);
			}
		} else if (position >= top2 && position < top3) {
			view = View
					.inflate(context, R.layout.adapter_collect_lecturepreview,
							null);
			ImageView select = (ImageView) view.findViewById(R.id.select);
			TrailerCollectBean bean = lectureList.get(position-top2);
			TextView tv_tittle_content = (TextView) view
					.findViewById(R.id.tv_tittle_content);// 标题
			TextView tv_speaker_content = (TextView) view
					.findViewById(R.id.tv_speaker_content);// 主讲人
			TextView tv_time_content = (TextView) view
					.findViewById(R.id.tv_time_content);// 时间
			tv_tittle_content.setText(bean.title);
			tv_speaker_content.setText(bean.speakername + "    "
					+ bean.speaker);
			tv_time_content.setText(bean.speaktime);
			if (isShow) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.GONE);
			}
			if (selectedIndex.contains(position)) {
				select.setBackgroundResource(R.drawable.selected);
			} else {
				select.setBackgroundResource(R.drawable.select);
			}
		} else if (position >= top3 && position < top4) {
			view = View.inflate(context, R.layout.adapter_collect_subject, null);
			ImageView select = (ImageView) view.findViewById(R.id.select);
			TextView title = (TextView) view.findViewById(R.id.title);// 标题

			SubjectCollectBean bean = subjectList.get(position-top3);
			title.setText(bean.title);
			if (isShow) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.GONE);
			}
			if (selectedIndex.contains(position)) {
				select.setBackgroundResource(R.drawable.selected);
			} else {
				select.setBackgroundResource(R.drawable.select);
			}
		}

		return view;
	}

}
