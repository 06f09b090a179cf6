/*
 * Shows a list of other apps fetched by GetData.getOtherAppData, which reports back to
 * handler_data with message code success, carrying a JSON string in obj, or failure. The list
 * field is shared with Adapter_OtherApp, so the handler appends parsed beans to it and calls
 * notifyDataSetChanged to refresh the ListView. The back row finishes the activity.
 */
package com.drarorel.android.nlc.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_OtherApp;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.AppBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_back;

	private ArrayList<AppBean.OtherAppBean> list;

	private Adapter_OtherApp adapter_otherApp;

	private ListView listView;

	/**
	 * 获取数据后的Handler消息码标志
	 */
	private static final int success = 1;
	/**
	 * Both codes are matched against msg.what in handler_data.
	 */
	private static final int failure = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otherapp);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		list = new ArrayList<AppBean.OtherAppBean>();
		adapter_otherApp = new Adapter_OtherApp(mContext, list);
		listView = (ListView) findViewById(R.id.other_app_listview);
		listView.setAdapter(adapter_otherApp);
		// The adapter is bound to the still-empty list before the request is made, so later
		// appends show up once it is notified.
		initDate();
	}

	private void initDate() {
		GetData.getOtherAppData(handler_data);
	}

	/**
	 * Built while the activity is constructed, so this Handler uses that thread's Looper and
	 * updates the adapter there.
	 */
	private Handler handler_data = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case success:
				json = (String) msg.obj;
				try {
					JSONObject nameJson = new JSONObject(json);
					Gson gson = new Gson();

					// The whole response is parsed once only to check for an empty list. Each
					// element of the "list" array is then parsed again on its own as an
					// OtherAppBean.
					AppBean temp = gson.fromJson(nameJson.toString(), AppBean.class);
					if (temp.list.size() == 0) {
						LogSuperUtil.i("zzhtest", "没有可供下载的应用数据");
					} else {
						JSONArray arry1 = nameJson.getJSONArray("list");
						for (int I = 0; I < arry1.length(); I++) {
							JSONObject resultObj = (JSONObject) arry1.get(I);
							json = resultObj.toString();
							AppBean.OtherAppBean bean = gson.fromJson(json,
									AppBean.OtherAppBean.class);
							list.add(bean);
						}
						adapter_otherApp.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// On malformed JSON only the stack trace is printed, and the list and its
					// display stay as they were.
					e.printStackTrace();
				}
				break;
			case failure:
				LogSuperUtil.i("zzhtest", "获取其他应用数据失败");
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}

	/*
	 * 安装应用
	 */
	@SuppressWarnings("unused")
	private void installAPK(File file) {
		// Asks the package installer to open the given APK through a file Uri, with request code
		// 0.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, 0);
	}

}
