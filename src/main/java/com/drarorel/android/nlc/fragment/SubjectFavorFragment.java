/*
 * Shows the subjects the user has praised in a list and lets the user clear all of them at once
 * after confirming. initData starts the load. handler parses the JSON array reply into
 * SubjectCollectBean rows appended to list, which the adapter shares, then updates the count label
 * and the progress state. Tapping a row opens its detail screen. clear_all opens a dialog whose
 * buttons come back through onClick, and confirming sends the clear request; its reply empties
 * list when result is true.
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
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_SubjectFavor;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.SubjectCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectFavorFragment extends BaseFragment implements View.OnClickListener{
	
	private Context context;
	private Adapter_SubjectFavor adapter;
	private ArrayList<SubjectCollectBean> list;
	private TextView num,clear_all;
	private Dialog dialog;
	private LoadDataProgress progress;

	/**
	 * initData passes the literals 0 and 8, which equal newsPraise and newsPraise_failure, and the
	 * clear request is given 4, which equals clearnewsPraise.
	 */
	private static final int newsPraise_failure = 8;
	private static final int newsPraise = 0;
	private static final int clearnewsPraise = 4;
	/**
	 * Uses the no-argument constructor, so messages run on the looper of the thread that creates
	 * the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case newsPraise:
				String news = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(news);
					SubjectCollectBean bean = null;
					JSONObject obj;
					for (int i = 0; i < array.length(); i++) {
						obj = (JSONObject) array.get(i);
						bean = new Gson().fromJson(obj.toString(),
								SubjectCollectBean.class);
						// Null beans are skipped; rows are appended, so each load adds to what
						// list already holds.
						if (bean != null) {
							list.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					int size = list.size();
					num.setText("共" + size + "条");
					// State 2 for a non-empty list and state 1 for an empty one, e.g. three rows
					// give a count of 3 and state 2.
					if(size >0)
						progress.setState(2);
					else
						progress.setState(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case newsPraise_failure:
				progress.setState(2);
				CommonUtils.show(context, "获取数据失败");
				break;
			case clearnewsPraise:
				String clearnews = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(clearnews);
					// When result is false the list is kept and the label restates its current
					// size.
					boolean b = (Boolean) obj.get("result");
					if (b) {
						// A true result empties the whole local list.
						list.clear();
						adapter.notifyDataSetChanged();
					}
					int size = list.size();
					num.setText("共" + size + "条");
					if(size >0)
						progress.setState(2);
					else
						progress.setState(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once and reused by createView, the toasts and the dialog.
		context = getActivity();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean savedInstanceState) {
		View v = View.inflate(context, R.layout.fragment_newsfavor, null);
		FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		progress.setText("您还没有任何点赞哦，看到喜欢的内容请点赞吧");
		frameLayout.addView(progress);
		
		num = (TextView) v.findViewById(R.id.num);
		clear_all = (TextView) v.findViewById(R.id.clear_all);
		ListView listview = (ListView) v.findViewById(R.id.listview);
		clear_all.setOnClickListener(this);

		// The list is created before the adapter so both refer to the same object.
		list = new ArrayList<SubjectCollectBean>();
		adapter = new Adapter_SubjectFavor(context, list);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
				// Opens the detail screen for the tapped row with index 0, as the collect list
				// does.
				String subjectid = list.get(idx).subjectid;
				Intent intent = new Intent(context, SubjectDetailActivity.class);
				intent.putExtra("subjectid",subjectid);
				intent.putExtra("index", 0);
				startActivity(intent);
			}

		});

		return v;
	}

	@Override
	public void initData() {
		// Sets state 0 before the request is sent.
		progress.setState(0);
		GetData.getPraiseData(handler, "https://app.portal.example/app/user/subject/mypraise", CountryLibraryApplication.token, 0, 8);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// cancle and clear come from the dialog built in showAlterDialog, which sets dialog before
		// either can be tapped.
		case R.id.cancle:
			dialog.dismiss();
			break;
		case R.id.clear_all:
			showAlterDialog();
			break;
		case R.id.clear:
			dialog.dismiss();
			// The clear request is sent only when rows exist; with an empty list the tap just
			// closes the dialog.
			if(list.size()>0)
				GetData.clearPraiseData(handler, "https://app.portal.example/app/user/subject/praise/clear", CountryLibraryApplication.token, 4);
			break;
		}

	}
	/**
	 * Each call builds a new Dialog from dialog_praise and stores it in dialog, which the clear
	 * and cancle cases dismiss.
	 */
	public void showAlterDialog() {
		View v = View.inflate(context, R.layout.dialog_praise, null);
		TextView clear = (TextView) v.findViewById(R.id.clear);
		TextView cancle = (TextView) v.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// WRAP_CONTENT for both dimensions.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}
}
