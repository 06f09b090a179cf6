/*
 * Shows the user's liked news as a list and lets them clear all likes in one step. initData shows
 * the loading state and asks GetData to fetch the likes with the user token; the reply reaches the
 * handler as a newsPraise message. The handler parses it into NewsCollectBean items in the list
 * that the adapter also reads, then updates the count and progress state. The clear-all button
 * opens a confirm dialog whose buttons route back to onClick. Confirming sends a clear request,
 * and the reply's "result" flag decides whether the list is emptied. initData and the handler use
 * the views and list built in createView, so it must run first.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_NewsFavor;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NewsCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFavorFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private Adapter_NewsFavor adapter;
	private ArrayList<NewsCollectBean> list;
	private LoadDataProgress progress;
	private TextView num,clear_all;
	/**
	 * Codes handed to GetData so the handler can tell which reply a message carries; they must
	 * stay distinct from each other.
	 */
	private static final int newsPraise = 0;
	private static final int clearnewsPraise = 4;
	private static final int newsPraise_failure = 8;
	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment, so parsing and
	 * view updates run on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String result ;
			switch (msg.what) {
			case newsPraise:
				result = (String) msg.obj;
				try {
					// The reply must be a JSON array; any other body throws JSONException, which
					// is only logged and leaves the list, count and progress as they were.
					JSONArray jsonArray = new JSONArray(result);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						Gson gson = new Gson();
						NewsCollectBean obj = gson.fromJson(jsonObject.toString(), NewsCollectBean.class);
						if(obj != null){						
							// Items are appended to what the list already holds, so each load adds
							// to any earlier items.
							list.add(obj);
						}						
					}
					adapter.notifyDataSetChanged();
					int size = list.size();
					// Shows the total count, e.g. three parsed items give "共3条".
					num.setText("共"+size+"条");
					// State 1 is used for an empty list, which is where the hint text set in
					// createView is shown; state 2 means there are items.
					if(size == 0 ){
						progress.setState(1);
					}else{
						progress.setState(2);
					}
				} catch (JSONException  e) {				
					e.printStackTrace();
				}
				break;
			case clearnewsPraise:
				result = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing "result" key throws JSONException; the count and state below are
					// refreshed even when the server reports false, so they keep matching the
					// unchanged list.
					boolean isSuccess = (Boolean) jsonObject.get("result");
					if(isSuccess){		
						list.clear();					
						adapter.notifyDataSetChanged();
					}
					int size = list.size();
					num.setText("共"+size+"条");
					if(size == 0){
						progress.setState(1);
					}else{
						progress.setState(2);
					}					
				} catch (JSONException e) {			
					e.printStackTrace();
				}
				break;
			case newsPraise_failure:				
				// On a failed fetch, progress goes to state 2 and a toast reports it; the list
				// keeps whatever it held.
				progress.setState(2);
				CommonUtils.show(context, "获取数据失败");
				break;
			default:
				break;
			}
		};
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the hosting activity, which createView needs for inflating and for the progress
		// view.
		context = getActivity();
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		View view = View.inflate(context, R.layout.fragment_newsfavor, null);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		progress.setText("您还没有任何点赞哦，看到喜欢的内容请点赞吧");
		frameLayout.addView(progress);
		num = (TextView) view.findViewById(R.id.num);
		clear_all = (TextView) view.findViewById(R.id.clear_all);
		ListView listView = (ListView) view.findViewById(R.id.listview);	
		clear_all.setOnClickListener(this);
		list = new ArrayList<NewsCollectBean>();			
		adapter = new Adapter_NewsFavor(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes list directly because the adapter was built on this same
				// list.
				NewsCollectBean obj = list.get(position);
				Intent intent = new Intent(context,NLCNewsDetailActivity.class);
				intent.putExtra("newsid", obj.newsid);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void initData() {
		String url = "https://app.library.example/app/user/news/mypraise";
		progress.setState(0);
		// The token comes from the application object, and the two codes tell GetData what to post
		// back to the handler.
		GetData.getPraiseData(handler, url, CountryLibraryApplication.token,newsPraise,newsPraise_failure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_all:
			// The dialog's clear and cancel buttons also use this listener, so their clicks arrive
			// in the cases below.
			showAlterDialog();
			break;
		case R.id.clear:
			dialog.dismiss();
			// The dialog is closed either way; a clear request is only sent when there are items
			// to clear.
			if(list.size() > 0){
				String url = "https://app.library.example/app/user/news/praise/clear";		
				GetData.clearPraiseData(handler, url, CountryLibraryApplication.token, clearnewsPraise);
			}
			break;
		case R.id.cancle:
			dialog.dismiss();
		default:
			break;
		}
	}

	/**
	 * Builds a new Dialog on each call and stores it in the field that onClick dismisses.
	 */
	public void showAlterDialog() {
		View dialogView = View.inflate(context, R.layout.dialog_praise, null);
		TextView clear = (TextView) dialogView.findViewById(R.id.clear);
		TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Both dimensions are set to wrap content so the dialog takes the size of its layout.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}
}
