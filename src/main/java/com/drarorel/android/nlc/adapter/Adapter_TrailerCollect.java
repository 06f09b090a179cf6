/*
 * Lists saved lecture trailers, each showing its title, its speaker line and its time, with a
 * selection icon. Callers set the public isShow flag to show or hide the icon for every row.
 * selectedIndex holds the selected row positions and picks the checked or unchecked drawable, and
 * the flags take effect on the next getView call.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.TrailerCollectBean;

import java.util.ArrayList;

public class Adapter_TrailerCollect extends BaseAdapter {
	private ArrayList<TrailerCollectBean> list;
	private Context context;
	/**
	 * When false, getView hides the selection icon with GONE, so it takes no space.
	 */
	public boolean isShow=false;
	/**
	 * Holds the positions of selected rows. It is the caller's list, not a copy, so the caller's
	 * edits decide which icons show as checked.
	 */
	private ArrayList<Integer> selectedIndex;
	public boolean isSelect=false;
	public Adapter_TrailerCollect(Context context,
			ArrayList<TrailerCollectBean> list,
			ArrayList<Integer> selectedIndex) {
		this.context = context;
		this.list = list;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No holder is cached, so each bind looks up all four views again, even on recycled rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_collect_lecturepreview,  null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.select);
		
		TrailerCollectBean trailerCollectBean= list.get(position);

		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_tittle_content);
		TextView tv_speaker = (TextView) convertView.findViewById(R.id.tv_speaker_content);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time_content);
		tv_title.setText(trailerCollectBean.title);

		// The speaker line joins speakername and speaker with four spaces; for example, "Host" and
		// "Li" give "Host    Li".
		tv_speaker.setText(trailerCollectBean.speakername+"    " + trailerCollectBean.speaker);
		tv_time.setText(trailerCollectBean.speaktime);
if(isShow){
	img.setVisibility(View.VISIBLE);
}else{
	img.setVisibility(View.GONE);
}
// The int position is boxed to Integer here, so contains compares values, not list indexes.
if(selectedIndex.contains(position)){
	img.setBackgroundResource(R.drawable.selected);
}else{
	img.setBackgroundResource(R.drawable.select);
}
		return convertView;
	}
}
