/*
 * Shows the user's collected subjects in a list, loaded by a request whose JSON reply arrives on
 * handler, and lets the user select entries and remove them together. initData starts the load.
 * handler parses each array element into a SubjectCollectBean and appends it to newsList, which
 * the adapter shares. An edit mode, toggled by the editor and complete buttons, turns row taps
 * into selection toggles kept as positions in selectedIndex, which is also shared with the
 * adapter; outside edit mode a tap opens the detail screen. Delete opens a confirm dialog whose
 * buttons route back into onClick, and confirming turns the positions into subject ids in
 * newsSelected and sends the cancel request.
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
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_SubjectCollect;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.SubjectCollectBean;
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
 * Acts as the click listener for the four bar buttons and for the two dialog buttons, all
 * dispatched by view id in onClick.
 */
public class SubjectCollectFragment extends BaseFragment implements
		View.OnClickListener {

	private Context context;
	private ListView listview;
	private Adapter_SubjectCollect adapter;
	private ArrayList<SubjectCollectBean> newsList;
	/**
	 * Subject ids taken from the selected rows just before a cancel request; every reply or
	 * failure branch of handler empties it again.
	 */
	private ArrayList<String> newsSelected;

	private TextView editor, num, select_all, complete, delete;
	private RelativeLayout rl_bottom;
	/**
	 * True while edit mode is on; it decides whether a row tap toggles selection or opens the
	 * detail screen.
	 */
	private boolean isCanEditor = false;
	/**
	 * Records whether the last select_all tap selected every row, so the next tap clears the
	 * selection instead.
	 */
	private boolean isSelectAll = false;
	/**
	 * Zero-based positions in newsList, not ids, so they only match rows while newsList keeps its
	 * current order.
	 */
	private ArrayList<Integer> selectedIndex;

	private Dialog dialog;
	private LoadDataProgress progress;

	/**
	 * Message codes handled by handler; the cancel request is given the two cancel codes directly,
	 * and the literals 0 and 1 passed by initData equal news_success and news_failure.
	 */
	private static final int news_success = 0;
	private static final int news_failure = 1;
	private static final int canclenews_success = 2;
	private static final int canclenews_failure = 3;

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that creates the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case news_success:
				String news = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(news);
					SubjectCollectBean bean = null;
					JSONObject obj;
					for (int i = 0; i < array.length(); i++) {
						obj = (JSONObject) array.get(i);
						// A new Gson is built for each element and null results are skipped; rows
						// are appended, so a second load adds to what newsList already holds.
						bean = new Gson().fromJson(obj.toString(),
								SubjectCollectBean.class);
						if (bean != null) {
							newsList.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					int size = newsList.size();
					num.setText("共" + size + "条");
					// State 2 is set first and replaced by state 1 only when the list is empty,
					// e.g. a reply of [] gives a count of 0 and state 1.
					progress.setState(2);
					if (size == 0)
						progress.setState(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case news_failure:
				progress.setState(2);
				CommonUtils.show(context, "获取数据失败");
				break;
			case canclenews_success:
				String clearnews = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(clearnews);
					// A missing result key throws JSONException and lands in the catch below; when
					// result is false the rows and selection stay as they were.
					boolean result = (Boolean) obj.get("result");
					if (result) {
						// On success the selection is dropped and rows whose subjectid matches a
						// sent id are removed from newsList.
						selectedIndex.clear();
						for (String b : newsSelected) {
							for(int i=0;i<newsList.size();i++){
								if(b.equals(newsList.get(i).subjectid)){
									newsList.remove(i);
								}
							}
						}
						adapter.notifyDataSetChanged();
						delete.setText("删除");
					}
					// Cleared whether result was true or false, so the next delete gathers ids
					// from an empty list.
					newsSelected.clear();
					int size = newsList.size();
					num.setText("共" + size + "条");
					if (size == 0)
						progress.setState(1);
					else
						progress.setState(2);
				} catch (JSONException e) {
					e.printStackTrace();
					newsSelected.clear();
					progress.setState(2);
					CommonUtils.show(context, "删除数据失败");
				}

				break;
			case canclenews_failure:
				// The failure path resets only the pending ids and the state, leaving newsList and
				// selectedIndex alone, so the same rows stay selected.
				newsSelected.clear();
				progress.setState(2);
				CommonUtils.show(context, "删除数据失败");
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context captured here is used by createView, the toasts and the dialog, so
		// createView has to run after onCreate.
		context = getActivity();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean savedInstanceState) {
		View v = View.inflate(context, R.layout.fragment_newscollect, null);
		FrameLayout frameLayout = (FrameLayout) v
				.findViewById(R.id.frameLayout);
		// The progress view is layered onto frameLayout and driven by setState from initData and
		// handler.
		progress = new LoadDataProgress(context);
		progress.setText("您还没有任何收藏哦，请收藏喜欢的内容吧");
		frameLayout.addView(progress);

		selectedIndex = new ArrayList<Integer>();
		newsList = new ArrayList<SubjectCollectBean>();
		newsSelected = new ArrayList<String>();
		listview = (ListView) v.findViewById(R.id.listview);
		num = (TextView) v.findViewById(R.id.num);
		editor = (TextView) v.findViewById(R.id.editor);
		rl_bottom = (RelativeLayout) v.findViewById(R.id.rl_bottom);
		select_all = (TextView) v.findViewById(R.id.select_all);
		complete = (TextView) v.findViewById(R.id.complete);
		delete = (TextView) v.findViewById(R.id.delete);

		editor.setOnClickListener(this);
		select_all.setOnClickListener(this);
		complete.setOnClickListener(this);
		delete.setOnClickListener(this);

		// The adapter gets newsList and selectedIndex by reference, so later changes to either
		// show only after notifyDataSetChanged.
		adapter = new Adapter_SubjectCollect(context, newsList, selectedIndex);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long arg3) {
				if (isCanEditor) {
					ImageView select = (ImageView) v.findViewById(R.id.select);
					// Removal uses Integer.valueOf so the element is removed by value, not by
					// position; e.g. removing 3 from [1, 3] leaves [1] rather than treating 3 as a
					// position.
					if (selectedIndex.contains(index)) {
						select.setBackgroundResource(R.drawable.select);
						selectedIndex.remove(Integer.valueOf(index));

					} else {

						select.setBackgroundResource(R.drawable.selected);
						selectedIndex.add(index);
					}

					// The delete label carries the count, e.g. two selected rows give a label
					// ending in (2).
					if (selectedIndex.size() > 0)
						delete.setText("删除 (" + selectedIndex.size() + ")");
					else
						delete.setText("删除");

				} else {
					// Outside edit mode the tap opens SubjectDetailActivity with this row's
					// subjectid and index 0.
					String subjectid = newsList.get(index).subjectid;
					Intent intent = new Intent(context,
							SubjectDetailActivity.class);
					intent.putExtra("subjectid", subjectid);
					intent.putExtra("index", 0);
					startActivity(intent);
				}

			}
		});

		return v;
	}

	@Override
	public void initData() {
		// Sets state 0 before the request is sent.
		progress.setState(0);
		GetData.getSubjectCollectData(handler,
				CountryLibraryApplication.token, 0, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editor:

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
				// Leaving edit mode discards the selection and resets the select-all flag, so the
				// next edit session starts with nothing selected.
				selectedIndex.clear();
				delete.setText("删除");
				isSelectAll = false;
			}

			break;
		case R.id.select_all:

			if (!isSelectAll) {
				isSelectAll = true;
				selectedIndex.clear();
				// Fills positions 0 to getCount()-1, e.g. five rows give [0, 1, 2, 3, 4] and a
				// label ending in (5).
				for (int i = 0; i < adapter.getCount(); i++)
					selectedIndex.add(i);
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
			// complete leaves edit mode with the same resets as a second tap on editor.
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
			// The confirm dialog opens only when something is selected; otherwise a toast is
			// shown.
			if (selectedIndex.size() > 0) {
				showAlterDialog();
			} else {
				CommonUtils.show(context, "请选择");
			}
			break;
		// clear and cancle are buttons of the dialog built in showAlterDialog, so dialog is set by
		// the time either is tapped.
		case R.id.clear:
			dialog.dismiss();
			if (selectedIndex.size() > 0) {
				progress.setState(0);
				// Sorting the positions puts the ids in list order before CommonUtils.combineStr
				// joins them.
				Collections.sort(selectedIndex);
				for (int i = 0; i < selectedIndex.size(); i++) {
					int index = selectedIndex.get(i);
					SubjectCollectBean bean = newsList.get(index);
					newsSelected.add(bean.subjectid);
				}
				if(newsSelected.size()>0)
					GetData.cancleSubjectCollectNew(handler,
						CountryLibraryApplication.token,
						CommonUtils.combineStr(newsSelected), canclenews_success,
						canclenews_failure);
			}
			break;
		case R.id.cancle:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Inflates the confirm layout, wires its two buttons to this fragment's onClick, and replaces
	 * the dialog field with a new Dialog on each call.
	 */
	public void showAlterDialog() {
		View v = View.inflate(context, R.layout.dialog_collect, null);
		TextView clear = (TextView) v.findViewById(R.id.clear);
		TextView cancle = (TextView) v.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// WRAP_CONTENT, so the dialog sizes itself to its layout.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

}
