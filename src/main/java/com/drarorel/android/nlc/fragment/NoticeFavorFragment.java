/*
 * Shows the liked notices for the token held in CountryLibraryApplication and lets the user clear
 * them all. initData asks GetData to load the list, passing the fragment's handler and two what
 * codes. The handler later parses the reply into the shared list behind the adapter, updates the
 * count label and switches the progress view's state. The clear_all label opens a dialog whose
 * clear button sends a clear request; a reply with result true empties the list. createView must
 * run before initData, because the handler and initData use the progress view, label, list and
 * adapter it creates.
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
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_NoticeFavor;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NoticeCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 *
 */
public class NoticeFavorFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Distinct msg.what codes passed to GetData so the handler can tell a loaded list (0), a clear
	 * reply (4) and a load failure (8) apart.
	 */
	private static final int newsPraise = 0;
	private static final int clearnewsPraise = 4;
	private static final int newsPraise_failure = 8;
	private Context context;
	private Adapter_NoticeFavor adapter;
	private ArrayList<NoticeCollectBean> list;

	/**
	 * Created anew by each showAlterDialog call; onClick dismisses it from the dialog's own clear
	 * and cancel buttons, which only exist after that call.
	 */
	private Dialog dialog;

	private TextView clear_all, num;
	private LoadDataProgress progress;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override protected View createView(LayoutInflater inflater, ViewGroup container, boolean isRecreatedFragment) {
		View view = View.inflate(context, R.layout.fragment_newsfavor, null);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		progress.setText("您还没有任何点赞哦，看到喜欢的内容请点赞吧");
		frameLayout.addView(progress);
		num = (TextView) view.findViewById(R.id.num);
		clear_all = (TextView) view.findViewById(R.id.clear_all);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		clear_all.setOnClickListener(this);
		list = new ArrayList<>();
		adapter = new Adapter_NoticeFavor(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, so the tapped row's noticeid
				// goes to the detail screen together with type "favor".
				NoticeCollectBean bean = list.get(position);
				Intent intent = new Intent(context, NoticeDetailActivity.class);
				intent.putExtra("noticeid", bean.noticeid);
				intent.putExtra("type", "favor");
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Bound to the looper of the thread that creates the fragment, so reply handling that touches
	 * views runs there; each case reads msg.obj as the raw response string.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case newsPraise:
				String text1 = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(text1);
					// Parsed beans are appended to whatever list already holds, and a null result
					// from Gson is skipped. Example: a three-element array adds three rows and the
					// label reads 共3条.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						Gson gson = new Gson();
						NoticeCollectBean bean = gson.fromJson(object.toString(), NoticeCollectBean.class);
						if (bean != null) {
							list.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					int size = list.size();
					num.setText("共" + size + "条");
					// State 1 when the list is empty, state 2 otherwise; initData sets state 0
					// before the request.
					if (size == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					// A malformed reply is only printed, leaving the label and progress state as
					// they were.
					e.printStackTrace();
				}
				break;
			case clearnewsPraise:
				String text = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(text);
					// Only a true result clears the list; on false the count and state are
					// refreshed from the unchanged list.
					boolean isSucc = (Boolean) json.get("result");
					if (isSucc) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					int size = list.size();
					num.setText("共" + size + "条");
					if (size == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case newsPraise_failure:
				// A failed load moves progress to state 2 and shows a toast, without touching the
				// list or the count.
				progress.setState(2);
				CommonUtils.show(context, "获取数据失败");
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initData() {
		progress.setState(0);
		GetData.getPraiseData(handler, "https://app.library.example/app/user/notice/mypraise", CountryLibraryApplication.token,
				newsPraise, newsPraise_failure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dialog.dismiss();
			break;
		case R.id.clear:
			dialog.dismiss();
			// No clear request is sent when the list is already empty, though the dialog is still
			// dismissed.
			if (list.size() > 0) {
				GetData.clearPraiseData(handler, "https://app.library.example/app/user/notice/praise/clear",
						CountryLibraryApplication.token, clearnewsPraise);
			}
			break;
		case R.id.clear_all:
			showAlterDialog();
			break;
		}
	}

	public void showAlterDialog() {
		View inflate = View.inflate(context, R.layout.dialog_praise, null);
		TextView clear = (TextView) inflate.findViewById(R.id.clear);
		TextView cancle = (TextView) inflate.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(inflate);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Window sizing is applied after show(), so the dialog wraps its content in both
		// directions.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}
}
