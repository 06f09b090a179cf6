/*
 * Lists the user's collected notices and lets them pick several to delete. initData shows loading
 * and asks GetData for the collection; the handler parses the reply into newsList, which the
 * adapter reads. Edit mode shows checkmarks and a bottom bar. Row taps then add or remove
 * positions in selectedIndex, which the adapter also holds, instead of opening the detail screen.
 * Confirming the delete dialog turns the selected positions into notice ids in newsSelected and
 * sends them in one cancel request. On success those ids are removed from newsList; newsSelected
 * is emptied after every reply.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_NoticeCollect;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NoticeCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCollectFragment extends BaseFragment implements
		View.OnClickListener {
	private Context context;
	private Adapter_NoticeCollect adapter;
	/**
	 * Shared with the adapter; positions in selectedIndex point into this list.
	 */
	private ArrayList<NoticeCollectBean> newsList;
	/**
	 * Notice ids of the delete request in flight; filled on confirm and emptied when any reply or
	 * failure arrives.
	 */
	private ArrayList<String> newsSelected;
	/**
	 * Selected row positions, shared with the adapter so it can draw the checkmarks.
	 */
	private ArrayList<Integer> selectedIndex;
	private TextView num, editor, delete, select_all, complete;
	private RelativeLayout rl_bottom;
	private ListView listview;
	/**
	 * Edit mode flag; when true, row taps toggle selection instead of opening the detail screen.
	 */
	private boolean isCanEditor = false;
	private Dialog dialog;
	private LoadDataProgress progress;
	private static final int news_success = 0 ;
	private static final int news_failure = 1;
	private static final int canclenews_success = 2;
	private static final int canclenews_failure = 3;
	private boolean isSelectAll = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case news_success:
				result = (String) msg.obj;
				try {
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						Gson gson = new Gson();
						NoticeCollectBean obj = gson.fromJson(
								jsonObject.toString(), NoticeCollectBean.class);
						if (obj != null) {
							newsList.add(obj);
						}

					}
					adapter.notifyDataSetChanged();
					int size = newsList.size();
					num.setText("共" + size + "条");
					// State 2 is set first and then replaced by state 1 when nothing was parsed,
					// so the empty hint shows.
					progress.setState(2);
					if (size == 0) {
						progress.setState(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case news_failure:
				progress.setState(2);
				CommonUtils.show(context, "获取数据失败");
				break;
			case canclenews_success:
				result = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean isSuccess = (Boolean) jsonObject.get("result");
					if (isSuccess) {
						// Positions are cleared before rows are removed, because after removal the
						// old indices would point at different rows.
						selectedIndex.clear();
						// For each sent id, matching rows are removed; e.g. ids [a, c] on rows [a,
						// b, c]: a is removed at index 0, giving [b, c], then c is removed at
						// index 1, leaving [b].
						for (String indexid : newsSelected) {
							for (int i = 0; i < newsList.size(); i++) {
								if (indexid.equals(newsList.get(i).noticeid)) {
									newsList.remove(i);
								}
							}
						}
						adapter.notifyDataSetChanged();
						delete.setText("删除");
					}
					// Cleared even when the server reports false, so the next confirm builds a
					// fresh id list.
					newsSelected.clear();
					int size = newsList.size();
					num.setText("共" + size + "条");
					if (size == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is handled the same as a failed request.
					e.printStackTrace();
					newsSelected.clear();
					progress.setState(2);
					CommonUtils.show(context, "删除数据失败");
				}
				break;
			case canclenews_failure:
				newsSelected.clear();
				progress.setState(2);
				CommonUtils.show(context, "删除数据失败");
				break;
			}
		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		View view = View.inflate(context, R.layout.fragment_newscollect, null);
		FrameLayout frameLayout = (FrameLayout) view
				.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		progress.setText("您还没有任何收藏哦，请收藏喜欢的内容吧");
		frameLayout.addView(progress);
		selectedIndex = new ArrayList<Integer>();
		newsList = new ArrayList<NoticeCollectBean>();
		newsSelected = new ArrayList<String>();
		listview = (ListView) view.findViewById(R.id.listview);
		num = (TextView) view.findViewById(R.id.num);
		editor = (TextView) view.findViewById(R.id.editor);
		rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
		select_all = (TextView) view.findViewById(R.id.select_all);
		complete = (TextView) view.findViewById(R.id.complete);
		delete = (TextView) view.findViewById(R.id.delete);
		editor.setOnClickListener(this);
		select_all.setOnClickListener(this);
		complete.setOnClickListener(this);
		delete.setOnClickListener(this);
		adapter = new Adapter_NoticeCollect(context, newsList, selectedIndex);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In edit mode the tapped row's icon is changed directly, and the delete label
				// shows the count, e.g. two selected rows give "删除 (2)".
				if (isCanEditor) {
					ImageView select = (ImageView) view
							.findViewById(R.id.select);
					if (selectedIndex.contains(position)) {
						select.setBackgroundResource(R.drawable.select);
						// Integer.valueOf makes this remove(Object), which deletes the value
						// itself; a plain int would call remove(int) and delete by index.
						selectedIndex.remove(Integer.valueOf(position));
					} else {
						select.setBackgroundResource(R.drawable.selected);
						selectedIndex.add(position);
					}
					if (selectedIndex.size() > 0) {
						delete.setText("删除 (" + selectedIndex.size() + ")");
					} else {
						delete.setText("删除");
					}
				} else {
					// Outside edit mode the tap opens the detail screen with the notice id and the
					// "collect" type.
					NoticeCollectBean obj = newsList.get(position);
					Intent intent = new Intent(context,
							NoticeDetailActivity.class);
					intent.putExtra("noticeid", obj.noticeid);
					intent.putExtra("type", "collect");
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void initData() {
		// State 0 marks loading until the handler gets a success or failure code.
		progress.setState(0);
		GetData.getNoticeCollectData(handler, CountryLibraryApplication.token,
				news_success, news_failure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editor:
			// Leaving edit mode also drops every selection and resets the select-all toggle and
			// the delete label.
			if (!isCanEditor) {
				editor.setText("取消");
				adapter.isShow = true;
				adapter.notifyDataSetChanged();
				isCanEditor = true;
				rl_bottom.setVisibility(View.VISIBLE);
			}else{
				editor.setText("编辑");
				adapter.isShow = false;
				adapter.notifyDataSetChanged();
				isCanEditor = false;
				rl_bottom.setVisibility(View.GONE);
				selectedIndex.clear();
				delete.setText("删除");
				isSelectAll = false;
			}
			break;
		case R.id.select_all:
			// Select all fills every adapter position, e.g. three rows give [0, 1, 2] and "删除
			// (3)"; pressing it again clears them.
			if (!isSelectAll) {
				isSelectAll = true;
				selectedIndex.clear();
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedIndex.add(i);
				}
				delete.setText("删除 (" + selectedIndex.size() + ")");
				adapter.notifyDataSetChanged();
			}else{
				isSelectAll = false;
				selectedIndex.clear();
				delete.setText("删除");
				adapter.notifyDataSetChanged();
			}			
			break;
		case R.id.delete:
			// The confirm dialog is only offered when at least one row is selected.
			if (selectedIndex.size()>0) {
				showAlterDialog();
			} else {
				CommonUtils.show(context, "请选择");
			}
			break;
		// Done resets to the same state as leaving edit mode through the editor button.
		case R.id.complete:
			editor.setText("编辑");
			adapter.isShow = false;
			adapter.notifyDataSetChanged();
			isCanEditor = false;
			rl_bottom.setVisibility(View.GONE);
			selectedIndex.clear();
			delete.setText("删除");
			isSelectAll = false;
			break;		
			
		case R.id.clear:
			dialog.dismiss();
			if (selectedIndex.size()>0) {
				progress.setState(0);
				// Sorting puts the ids in list order, e.g. selections [2, 0] become [0, 2], which
				// yields the ids of rows 0 and 2.
				Collections.sort(selectedIndex);
				for (int i = 0; i < selectedIndex.size(); i++) {
					int position = selectedIndex.get(i);
					NoticeCollectBean obj = newsList.get(position);
					newsSelected.add(obj.noticeid);
				}
				if (newsSelected.size()>0) {
					// All ids go in a single request, joined into one string by
					// CommonUtils.combineStr.
					GetData.cancleNoticeCollectNew(handler,
							CountryLibraryApplication.token,
							CommonUtils.combineStr(newsSelected),
							canclenews_success, canclenews_failure);
				}
			}
			break;

		case R.id.cancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new Dialog on each call; its clear and cancel buttons come back through onClick,
	 * which dismisses the dialog stored here.
	 */
	public void showAlterDialog() {
		View dialogView = View.inflate(context, R.layout.dialog_collect, null);
		TextView clear = (TextView) dialogView.findViewById(R.id.clear);
		TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}
}
