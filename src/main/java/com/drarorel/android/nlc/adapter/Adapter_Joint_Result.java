/*
 * Shows joint-search results as rows of title, author, year, publisher and type. The first match
 * of the current keyword in the title is wrapped in red font markup and rendered with
 * Html.fromHtml. setKeyWord stores the keyword that setColor reads on later getView calls, so a
 * new keyword shows once the rows are bound again. Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.JointResultBean;

import java.util.ArrayList;

public class Adapter_Joint_Result extends BaseAdapter{
	private Context context;
	private ArrayList<JointResultBean> list;

	public Adapter_Joint_Result(Context context, ArrayList<JointResultBean> jointSearchList) {
		this.context = context;
		this.list = jointSearchList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		JointResultBean beans = list.get(position);
		View view = convertView;
		ViewHolder gview;
		if (view == null) {
			view = View.inflate(context, R.layout.adapter_joint_result, null);
			gview = new ViewHolder();
			gview.tittle = (TextView) view.findViewById(R.id.tv_tittle);
			gview.author = (TextView) view.findViewById(R.id.author);
			gview.time = (TextView) view.findViewById(R.id.time);
			gview.publisher = (TextView) view.findViewById(R.id.tv_publisher);
			gview.dataType=(TextView)view.findViewById(R.id.tv_data_type);
			view.setTag(gview);
		} else {
			gview = (ViewHolder) view.getTag();
		}
		// Binding happens only when both the bean and its name are present, because setColor calls
		// methods on the name.
		if (null != beans&&null!=beans.name) {
			String s=beans.name;
			String content = setColor(s);

			gview.tittle.setText(Html.fromHtml(content));
			gview.author.setText(beans.author);
			// Each optional field sets its visibility in both branches, because a recycled row may
			// have hidden that field for an earlier item.
			if (!TextUtils.isEmpty(beans.year)){
				gview.time.setText(beans.year);
				gview.time.setVisibility(View.VISIBLE);
			}else {
				gview.time.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(beans.press)){
				gview.publisher.setText(beans.press);
				gview.publisher.setVisibility(View.VISIBLE);
			}else {
				gview.publisher.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(beans.type)){
				gview.dataType.setText(beans.type);
				gview.dataType.setVisibility(View.VISIBLE);
			}else {
				gview.dataType.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * This stays null until setKeyWord is called, and while it is null setColor returns titles
	 * unchanged.
	 */
	private String keyword;

	/**
	 * The match ignores case: both strings are lowercased to find the index, but the pieces are
	 * cut from the original title, so its case is kept. Example: title "Java Basics" with keyword
	 * "java" gives index 0 and returns the red-font-wrapped "Java" followed by " Basics". Only the
	 * first occurrence is marked. An empty keyword or no match returns the title as it was.
	 */
	private String setColor(String s2) {
		String s=s2.toLowerCase();
		String source;
		if (keyword != null && !keyword.equals("")) {
			String s1=keyword.toLowerCase();
			int index = s.indexOf(s1);
			if(index>=0){
				String str1=s2.substring(0, index );
				String str2=s2.substring(index,this.keyword.length()+index);
				String str3=s2.substring(index+this.keyword.length(),s2.length());
				String str4 = "<font color=\"#FF0000\">" + str2 + "</font>";
				source=str1+str4+str3;
				return source;
			}
		}
		return s2;
	}

	public void setKeyWord(String keyWord) {
		this.keyword = keyWord;
	}

	class ViewHolder {
		TextView tittle;
		TextView author;
		TextView time;
		TextView publisher;
		TextView dataType;
	}
}
