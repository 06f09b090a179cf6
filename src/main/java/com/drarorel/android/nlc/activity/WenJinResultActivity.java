/*
 * Shows the results of a keyword search. The keyword arrives as the "keyword" intent extra, is put
 * in the search box and is sent through DataCenter.getNCLWenJinSearchData, whose reply comes back
 * as a String on handler_data. parseData turns the JSON array into WenJinSearchBean rows in the
 * shared list, sorts them by wjdate through SortData and notifies the adapter built on that same
 * list. Tapping a row opens WenjinReadActivity with the date part of wjdate. The confirm button
 * clears the list and searches again with the box's current text.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_WenJin_Result;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.WenJinSearchBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.text.CustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WenJinResultActivity extends BaseActivity implements
		View.OnClickListener, CustomEditText.OnDrawableClickListener {

	/**
	 * Set to this activity in onCreate before initView runs, because the adapter and later calls
	 * use it.
	 */
	private Context context;

	private ListView listView;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
	 * so notifyDataSetChanged picks up the new rows.
	 */
	private List<WenJinSearchBean> list;
	private Adapter_WenJin_Result adapter;
	private EditText et_search;// 搜索框

	/**
	 * 文津检索
	 */
	private Handler handler_data = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			if (str.equals("onFailure")) {
				// A failure is only logged under the "devtest" tag, and the list keeps whatever it
				// held.
				LogSuperUtil.i("devtest", "\u83b7\u53d6\u6587\u6d25\u68c0\u7d22\u6570\u636e\u5931\u8d25");
			} else {
				parseData(str);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenjin_result);
		context = this;
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		list = new ArrayList<WenJinSearchBean>();
		adapter = new Adapter_WenJin_Result(context, list);
		listView = (ListView) this.findViewById(R.id.lv_station);
		listView.setAdapter(adapter);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		et_search = (EditText) findViewById(R.id.et_search);// 搜索框
		TextView tv_search = (TextView) findViewById(R.id.tv_search);// 确定

		// Set to 1 before any sort so that SortData reverses the date order, which puts the newest
		// rows first.
		UserData.mSortAs = 1;

		rl_back.setOnClickListener(this);
		et_search.setOnClickListener(this);
		((CustomEditText) et_search).setDrawableClickListener(this);
		tv_search.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				WenJinSearchBean bean = list.get(position);
				if (bean != null) {
					String date = bean.wjdate;
					if (date != null && !date.equals("")) {
						Intent intent = new Intent();
						intent.setClass(context, WenjinReadActivity.class);
						// The date passed on is the text before the first space. indexOf("") is 0,
						// so "2015-03-02 10:00" gives "2015-03-02", and the value is expected to
						// contain a space.
						intent.putExtra("date", date.substring(date.indexOf(""),
								date.indexOf(" ")));
						startActivity(intent);
					}
				}
			}
		});
		String keyword = getIntent().getStringExtra("keyword");
		et_search.setText(keyword);
		// The box starts unfocusable, so it does not take focus on entry. Tapping it turns focus
		// back on in onClick.
		et_search.setFocusable(false);
		// Runs the first search right away with the passed keyword. A null or empty keyword only
		// shows the keyword_null message.
		getData(keyword);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.et_search:
				et_search.setFocusableInTouchMode(true);
				break;
			case R.id.tv_search:
				// The old rows are dropped before the new request, and the adapter is notified
				// right away.
				list.clear();
				adapter.notifyDataSetChanged();
				getData(et_search.getText().toString());
				break;
			default:
				break;
		}
	}

	/**
	 * 获取数据
	 */
	private void getData(String mKeyWord) {
		if (mKeyWord != null && !mKeyWord.equals("")) {
			DataCenter.getNCLWenJinSearchData(handler_data, 1, mKeyWord);
		} else {
			CommonUtils.show(context, getResources()
					.getString(R.string.keyword_null));
		}
	}

	/**
	 * 解析数据
	 *
	 * @param str
	 */
	private void parseData(String str) {
		try {
			JSONArray array = new JSONArray(str);
			// An empty result returns before the clear, so rows already in the list stay. The
			// search button has cleared them beforehand.
			if (array.length() == 0) {
				return;
			}
			this.list.clear();
			for (int i = 0; i < array.length(); i++) {
				WenJinSearchBean bean = new Gson().fromJson(array.get(i)
						.toString(), WenJinSearchBean.class);
				if (bean == null) {
					continue;
				}
				// Rows without shiju are dropped. The list view is made visible as soon as one row
				// is kept.
				if (bean.shiju != null) {
					listView.setVisibility(View.VISIBLE);
					this.list.add(bean);
				}
			}

			// Sorting and the adapter refresh happen only when at least one row was kept.
			if (this.list != null && this.list.size() > 0) {
				SortData sd = new SortData();
				Collections.sort(this.list, sd);
				adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDrawableClick(View view) {
		EditText editText = (EditText) view;
		// Clicking the box's drawable removes the drawable and empties the text.
		editText.setCompoundDrawables(null, null, null, null);
		et_search.setText("");
	}

	public class SortData implements Comparator<WenJinSearchBean> {
		public int compareByDate(String a, String b) {
			// Compares plain strings, so dates sort by time only in a fixed-width form such as
			// yyyy-MM-dd. A null date sorts before any non-null one.
			if (a == null)
				return (b == null) ? 0 : -1;
			if (b == null)
				return 1;
			return a.compareTo(b);
		}

		@Override
		public int compare(WenJinSearchBean a, WenJinSearchBean b) {
			int result = 0;
			result = compareByDate(a.wjdate, b.wjdate);
			// With mSortAs 1 the order is reversed. "2015-03-02" against "2014-12-01" gives a
			// positive compareTo, which is negated to negative, so the 2015 row comes first and
			// null dates go last.
			if (UserData.mSortAs == 1) {
				result = -result;
			}
			return result;
		}
	}

	/**
	 * Returns true when at least one activity matches the intent, so a caller can check before
	 * startActivity.
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return list.size() > 0;
	}
}
