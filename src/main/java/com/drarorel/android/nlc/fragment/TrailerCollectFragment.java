/*
 * Shows the user's collected lecture trailers in a list and lets them remove collections in bulk.
 * createView builds the list, wiring the shared lists newsList and selectedIndex into the adapter.
 * initData requests the data, and handleMessage fills the list from the JSON reply. onClick
 * switches an edit mode in which row taps toggle selections instead of opening the detail screen.
 * Confirming deletion in the dialog sends the selected trailer ids, and the reply prunes the
 * matching rows.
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
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_TrailerCollect;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.TrailerCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预告收藏列表
 */
public class TrailerCollectFragment extends BaseFragment implements View.OnClickListener{

	private Context context;
	private TextView num;
	private TextView editor;
	private RelativeLayout rl_bottom;
	private TextView select_all;
	private TextView complete;
	private TextView delete;
	private ListView listview;
	private LoadDataProgress progress;

	/**
	 * Positions of the checked rows in newsList. The adapter receives this same list object, so it
	 * can draw check marks from it.
	 */
	private ArrayList<Integer> selectedIndex;
	private ArrayList<TrailerCollectBean> newsList;// 数据源
	/**
	 * Trailer ids gathered when a deletion is confirmed. Every cancel outcome clears it, so each
	 * request starts from an empty list.
	 */
	private ArrayList<String> newsSelected;// 记录选中的预告编号
	private Adapter_TrailerCollect adapter;

	/**
	 * True while the bottom edit bar is shown. Row taps then toggle selection instead of opening
	 * the detail screen.
	 */
	private boolean isCanEditor = false; // 是否可以进行编辑
	private boolean isSelectAll = false; // 是否全选中

	/**
	 * Message codes handed to GetData and matched in handleMessage. The four values must stay
	 * distinct.
	 */
	private static final int news_success = 0; // 收藏获取成功
	private static final int news_failure = 1; // 收藏获取失败
	private static final int canclenews_success = 2; // 取消收藏成功
	private static final int canclenews_failure = 3; // 取消收藏失败
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean isAttachToRoot) {
		View view = View.inflate(context, R.layout.fragment_newscollect, null);

		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		// Message text for the loader view, set before its state is changed.
		progress.setText("您还没有任何收藏哦，请收藏喜欢的内容吧");
		frameLayout.addView(progress);

		// Created before the adapter, which is given these exact objects. Replacing them later
		// with new lists would leave the adapter reading the old ones.
		selectedIndex = new ArrayList<Integer>();
		newsList = new ArrayList<TrailerCollectBean>();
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

		adapter = new Adapter_TrailerCollect(context, newsList, selectedIndex);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In edit mode a tap flips this row's selection and updates the image on the row
				// view at once, so the list need not be redrawn.
				if (isCanEditor) {// 可编辑
					ImageView select = (ImageView) view.findViewById(R.id.select);

					if (selectedIndex.contains(position)) {
						select.setBackgroundResource(R.drawable.select);
						// The cast makes this remove(Object), which drops the value. remove(int)
						// would treat the position as an index: with selectedIndex [5, 3] and
						// position 3, it would throw instead of removing the 3.
						selectedIndex.remove((Integer) position);
					} else {
						select.setBackgroundResource(R.drawable.selected);
						selectedIndex.add((Integer) position);
					}

					// The delete label carries the selection count, for example "删除 (2)" after two
					// rows are picked.
					if (selectedIndex.size() > 0) {
						delete.setText("删除 (" + selectedIndex.size() + ")");
					} else {
						delete.setText("删除");
					}
				}else{//不可编辑
					// Outside edit mode a tap opens the detail screen, passing the row's trailerid
					// under the key "trailerid".
					TrailerCollectBean trailerCollectBean = newsList.get(position);
					Intent intent = new Intent(context, LecturePreviewDetailActivity.class);
					intent.putExtra("trailerid", trailerCollectBean.trailerid);
					startActivity(intent);
				}
			}
		});

		return view;
	}

	@Override
	public void initData() {
		// Puts the loader in state 0, then requests the list, passing 0 and 1, the same values as
		// news_success and news_failure.
		progress.setState(0);
		GetData.getTrailerCollectData(handler, CountryLibraryApplication.token, 0, 1);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case news_success:

				// Each array element is mapped to a TrailerCollectBean by Gson, and null beans are
				// skipped. Beans are appended rather than replacing the list, so a repeated load
				// adds to what is already there.
				String response1 = (String) msg.obj;
				try {
					JSONArray jsonArray = new JSONArray(response1);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						Gson gson = new Gson();
						TrailerCollectBean bean = gson.fromJson(obj.toString(),
								TrailerCollectBean.class);
						if (bean != null)
							newsList.add(bean);
					}
					adapter.notifyDataSetChanged();
					int count = newsList.size();
					num.setText("共" + count + "条");
					// State 2 is set first and then replaced by state 1 when no items arrived, so
					// an empty reply shows the loader's message.
					progress.setState(2);
					if(count == 0){
						progress.setState(1);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the loader keeps its state 0.
					e.printStackTrace();
				}
				break;
			case news_failure:

				progress.setState(2);
				break;
			case canclenews_success:
				String response = (String) msg.obj;
				try {
					JSONObject jsonObj = new JSONObject(response);
					// Rows are pruned only when the reply's "result" is true. Otherwise the list
					// stays as it was, but the count and loader are still refreshed below.
					if ((Boolean) jsonObj.get("result")) {
						selectedIndex.clear();

						// Each sent id is matched against every row's trailerid, and the matching
						// rows are removed from the shared list before the adapter is told to
						// redraw.
						for (String newsid : newsSelected) {
							for (int i = 0; i < newsList.size(); i++) {
								if (newsid.equals(newsList.get(i).trailerid)) {
									newsList.remove(i);
								}
							}
						}
						// 通知刷新adapter
						adapter.notifyDataSetChanged();
						delete.setText("删除");
					}
					newsSelected.clear();
					int count = newsList.size();
					num.setText("共" + count + "条");

					if (count == 0) {
						progress.setState(1);
					}else{
						progress.setState(2);
					}

				} catch (JSONException e) {
					// On a malformed reply the pending ids are dropped and a failure toast is
					// shown. The list stays unchanged.
					newsSelected.clear();
					e.printStackTrace();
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
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editor:
			// Entering edit mode turns on the adapter's selection markers and shows the bottom
			// bar. Leaving it resets the selection, the delete label and the select-all flag, so
			// the next edit session starts empty.
			if (!isCanEditor) {
				editor.setText("取消");
				adapter.isShow = true;

				adapter.notifyDataSetChanged();
				isCanEditor = true;
				rl_bottom.setVisibility(View.VISIBLE);
			} else {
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
			if (!isSelectAll) {
				isSelectAll = true;
				selectedIndex.clear();

				// Select-all fills selectedIndex with every adapter position. With 4 rows it holds
				// [0, 1, 2, 3] and the label reads "删除 (4)". A second press clears it.
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedIndex.add(i);
				}

				delete.setText("删除 (" + selectedIndex.size() + ")");
				adapter.notifyDataSetChanged();

			} else {
				isSelectAll = false;
				selectedIndex.clear();
				delete.setText("删除");

				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.complete:
			// "Complete" leaves edit mode exactly as the second press of the editor button does.
			editor.setText("编辑");
			adapter.isShow = false;

			adapter.notifyDataSetChanged();
			isCanEditor = false;
			rl_bottom.setVisibility(View.GONE);

			selectedIndex.clear();
			delete.setText("删除");
			isSelectAll = false;
			break;
		case R.id.delete:
			// The confirmation dialog opens only when at least one row is selected. Otherwise the
			// user is prompted to choose.
			if (selectedIndex.size() > 0) {
				showAlterDialog();
			} else {
				CommonUtils.show(context, "请选择");
			}
			break;
		// The dialog's confirm button. Its view comes from showAlterDialog, which routes its
		// clicks to this same onClick.
		case R.id.clear:
			dialog.dismiss();
			if (selectedIndex.size() > 0) {
				progress.setState(0);

				// Sorting makes the ids be gathered in list order, whatever order the rows were
				// tapped in.
				Collections.sort(selectedIndex);

				for (int i = 0; i < selectedIndex.size(); i++) {
					// Positions are resolved against the current newsList. This relies on the list
					// not changing between selection and confirmation.
					TrailerCollectBean newsCollectBean = newsList.get(selectedIndex.get(i));
					newsSelected.add(newsCollectBean.trailerid);
				}
				if (newsSelected.size() > 0) {
					// The ids are joined by CommonUtils.combineStr, and 2 and 3 match
					// canclenews_success and canclenews_failure.
					GetData.cancleTrailerCollectNew(handler, CountryLibraryApplication.token,
							CommonUtils.combineStr(newsSelected), 2, 3);
				}
			}
			break;
		case R.id.cancle:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Set by showAlterDialog. The clear and cancle cases dismiss it, and those buttons exist only
	 * in the dialog's layout, so it has been shown first.
	 */
	private Dialog dialog;
	/**
	 * 创建删除确认对话框
	 */
	public void showAlterDialog() {
		View v = View.inflate(context, R.layout.dialog_collect, null);
		TextView clear = (TextView) v.findViewById(R.id.clear);
		TextView cancle = (TextView) v.findViewById(R.id.cancle);

		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);

		dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The size is changed after show(), and both width and height wrap the dialog's content.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

}
