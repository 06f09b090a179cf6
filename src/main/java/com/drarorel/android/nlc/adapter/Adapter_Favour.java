/*
 * Lays out four favourite lists (news, notices, lecture previews, subjects) one after another as a
 * single list and inflates the matching row layout for each position. It uses the same row layouts
 * and position mapping as the collect list but binds only the content, with no selection state.
 * The caller keeps the lists and refreshes the adapter after changing them.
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

public class Adapter_Favour extends BaseAdapter {

	private Context context;
	private ArrayList<NewsCollectBean> newsList;//展示图和新闻
	private ArrayList<NoticeCollectBean> noticeList;//通知
	private ArrayList<TrailerCollectBean> lectureList;//讲座预告
	private ArrayList<SubjectCollectBean> subjectList;//专题
	/**
	 * Section end positions, refreshed on every getView. top1 is the news count, and each later
	 * one adds the next list's size.
	 */
	public int top1;
	public int top2;
	public int top3;
	public int top4;

	public Adapter_Favour(Context context, ArrayList<NewsCollectBean> news, ArrayList<NoticeCollectBean> notice, ArrayList<TrailerCollectBean> lecture, ArrayList<SubjectCollectBean> subject) {
		this.context = context;
		this.newsList = news;
		this.noticeList = notice;
		this.lectureList = lecture;
		this.subjectList = subject;
	}

	@Override
	public int getCount() {
		return newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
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

		// Example: 1 news, 0 notices, 2 lectures and 1 subject give top1 1, top2 1, top3 3 and
		// top4 4. Position 1 skips the empty notice range and maps to lecture index 0, and
		// position 3 maps to subject index 0.
		top1 = newsList.size();
		top2 = top1 + noticeList.size();
		top3 = top2 + lectureList.size();
		top4 = top3 + subjectList.size();

		if(position < top1){
			// A fresh row is inflated each time, and contentView is ignored.
			view = View.inflate(context, R.layout.adapter_collect_nlcnews, null);
			ImageView select = (ImageView)view.findViewById(R.id.select);
			ImageView iv = (ImageView)view.findViewById(R.id.iv);
			ImageView favour = (ImageView)view.findViewById(R.id.favour);
			TextView title = (TextView)view.findViewById(R.id.title);//标题
			TextView date = (TextView)view.findViewById(R.id.date);//时间
			TextView num = (TextView)view.findViewById(R.id.num);//点赞数

			NewsCollectBean bean = newsList.get(position);
			title.setText(bean.title);
			date.setText(bean.pubTime);
			num.setText(bean.praisecount);
			// The image is loaded from bean.src into iv through ImageLoad.
			ImageLoad.newInstance(context).displayImage(bean.src, iv);
		}else if(position >= top1 && position < top2){
			view = View.inflate(context, R.layout.adapter_collect_notice, null);
			ImageView select = (ImageView)view.findViewById(R.id.select);
			TextView tv_tittle = (TextView)view.findViewById(R.id.tv_tittle);//标题
			TextView tv_time = (TextView)view.findViewById(R.id.tv_time);//时间
			TextView tv_praisecount = (TextView)view.findViewById(R.id.tv_praisecount);//点赞数
			NoticeCollectBean bean = noticeList.get(position-top1);
			tv_tittle.setText(bean.title);
			tv_time.setText(bean.pubTime);
			tv_praisecount.setText(bean.praisecount);
		}else if(position >= top2 && position < top3){
			view = View.inflate(context, R.layout.adapter_collect_lecturepreview, null);
			ImageView select = (ImageView)view.findViewById(R.id.select);
			TrailerCollectBean bean = lectureList.get(position-top2);
			TextView tv_tittle_content = (TextView)view.findViewById(R.id.tv_tittle_content);//标题
			TextView tv_speaker_content = (TextView)view.findViewById(R.id.tv_speaker_content);//主讲人
			TextView tv_time_content = (TextView)view.findViewById(R.id.tv_time_content);//时间
			tv_tittle_content.setText(bean.title);
			// Speaker name and speaker are joined with four spaces.
			tv_speaker_content.setText(bean.speakername+"    "+ bean.speaker);
			tv_time_content.setText(bean.speaktime);
		}else if(position >= top3 && position < top4){
			view = View.inflate(context, R.layout.adapter_collect_subject, null);
			ImageView select = (ImageView)view.findViewById(R.id.select);
			TextView title = (TextView)view.findViewById(R.id.title);//标题

			SubjectCollectBean bean = subjectList.get(position-top3);
			title.setText(bean.title);
		}

		return view;
	}

}
