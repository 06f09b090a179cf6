/*
 * Lists the reader's browsing history, which is read from LoginDataUtils under the key "track".
 * Each stored string holds id, date, title and type joined by "_._". Tapping an item opens the
 * detail activity chosen by its type. The edit button opens a small dialog whose clear action
 * deletes the stored history and empties the list. The list and the adapter share one ArrayList,
 * so each change to it is followed by notifyDataSetChanged.
 */
package com.drarorel.android.nlc.person.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.activity.WenjinReadActivity;
import com.drarorel.android.nlc.adapter.Adapter_MyTrack;
import com.drarorel.android.nlc.bean.MyTrackBean;
import com.drarorel.android.nlc.swipeback.SwipeBackActivity;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;

import java.util.ArrayList;

/**
 * 个人中心--我的足迹
 */
public class MyTrack extends SwipeBackActivity implements View.OnClickListener{

	private Context mContext;
	private LoadDataProgress progress;
	private ArrayList<MyTrackBean> list;
	private Adapter_MyTrack adapter;
	/**
	 * Set by showAlterDialog and dismissed in onClick. The cancle and clear cases assume the
	 * dialog has already been shown.
	 */
	private Dialog dialog;
	
	/**
	 * activity开启
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrack);
		mContext=this;
		
		setKindDetailId("13", "7", "我的足迹");
		initView();
		initData();
	}
	
	/**
	 * 视图初始化
	 */
	private void initView() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(this);
		// This text belongs to the progress view and is shown when the list ends up empty.
		progress.setText("您还没有浏览记录哦，去首页逛逛吧");
		frameLayout.addView(progress);
		list= new ArrayList<MyTrackBean>();
		LinearLayout back=(LinearLayout) findViewById(R.id.back);
		TextView edit =(TextView) findViewById(R.id.edit);
		ListView listview=(ListView) findViewById(R.id.listview);
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		// The adapter holds this same list instance, so initData and the clear action only change
		// the list and then notify.
		adapter=new Adapter_MyTrack(mContext, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				MyTrackBean item=list.get(arg2);
				// Each known type opens its own activity with the id under a different extra key;
				// for "wenjin" the id goes in as "date". An item with any other type does nothing
				// on tap.
				if("news".equals(item.getType())){
					//国图新闻
					Intent intent=new Intent(mContext,NLCNewsDetailActivity.class);
					intent.putExtra("newsid", item.getId());
					startActivity(intent);
				}else if("notice".equals(item.getType())){
					//通知公告
					Intent intent=new Intent(mContext, NoticeDetailActivity.class);
					intent.putExtra("noticeid", item.getId());
					intent.putExtra("type", "mytrack");
					startActivity(intent);
				}else if("lecture".equals(item.getType())){
					//讲座预告
					Intent intent=new Intent(mContext, LecturePreviewDetailActivity.class);
					intent.putExtra("trailerid", item.getId());
					startActivity(intent);
				}else if("subject".equals(item.getType())){
					//专题活动
					Intent intent=new Intent(mContext, SubjectDetailActivity.class);
					intent.putExtra("subjectid", item.getId());
					intent.putExtra("index", 0);
					startActivity(intent);
				}else if("wenjin".equals(item.getType())){
					//精品文津
					Intent intent=new Intent(mContext, WenjinReadActivity.class);
					intent.putExtra("date", item.getId());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		ArrayList<String> track=LoginDataUtils.getMyTrack(mContext, "track");
		for(int i=0;i<track.size();i++){
			// split takes a regular expression, so "_._" matches an underscore, any character,
			// then another underscore. For example "a1_._d_._t_._news" gives four parts.
			String[] item=track.get(i).split("_._");
			// An entry that does not split into exactly four parts is skipped without notice.
			if(item.length==4){
				MyTrackBean itembean=new MyTrackBean();
				itembean.setId(item[0]);
				itembean.setDate(item[1]);
				itembean.setTitle(item[2]);
				itembean.setType(item[3]);
				list.add(itembean);
			}
		}
		// setState(1) is used for an empty list and setState(2) for a list with entries.
		if(list.size()==0){
			progress.setState(1);
		}else{
			progress.setState(2);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		// The cancle and clear views live in the dialog layout. They reach this switch because
		// showAlterDialog registers this activity as their listener.
		case R.id.cancle:
			dialog.dismiss();
			break;
		case R.id.clear:
			dialog.dismiss();
			// Deletes the stored history first and then empties the list in memory, so both stay
			// in step. The progress state is not updated here.
			LoginDataUtils.deleteMyTrack(mContext, "track");
			list.clear();
			adapter.notifyDataSetChanged();
			break;
		case R.id.edit:
			showAlterDialog();
			break;
		default:
			break;
		}

	}
	
	public void showAlterDialog() {
		View view = View.inflate(mContext, R.layout.dialog_mytrack, null);
		TextView clear=(TextView) view.findViewById(R.id.clear);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// A new dialog is made on every edit tap and replaces the one in the field.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// The window attributes are changed after show so that the dialog wraps its content in
		// both directions.
		dialog.show();
		WindowManager.LayoutParams parameters = dialog.getWindow()
				.getAttributes();
		parameters.height = WindowManager.LayoutParams.WRAP_CONTENT;
		parameters.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(parameters);
	}
	
	
}
