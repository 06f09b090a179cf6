/*
 * Shows subjects from the server one page at a time and appends each page to the list already on
 * screen. initView binds the adapter to dataList. initData asks for the page in currentPage, and
 * the reply arrives in handler_data. Pulling up at the footer calls onFooterLoad, which moves to
 * the next page while rows remain.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_SubjectList;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.SubjectListBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * @Title: SubjectListActivity
 * @Description: 专题列表
 */
public class SubjectListActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Shared by reference with the adapter and only ever appended to, so replacing it would leave
	 * the adapter showing the old list.
	 */
	private ArrayList<SubjectListBean.SubjectBean> dataList;
	private Adapter_SubjectList adapter;
	int currentPage = 1;  //当前页码
	/**
	 * Total row count from the latest reply; it stays 0 until the first page arrives.
	 */
	private int count;
	private AbPullToRefreshView mPullRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectlist);

		initView();					// 初始化UI
		initData();					// 初始化数据
	}

	/**
	 * 初始化UI
	 */
	private void initView() {

		dataList = new ArrayList<>();

		LinearLayout back = (LinearLayout)findViewById(R.id.back);
		ImageView search = (ImageView)findViewById(R.id.search);
		mPullRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		ListView listview = (ListView)findViewById(R.id.listview);

		back.setOnClickListener(this);		// 返回
		search.setOnClickListener(this);	// 搜索

		mPullRefreshView.setPullRefreshEnable(false);	// 不实现下拉刷新功能
		mPullRefreshView.setOnFooterLoadListener(this);	// 上拉加载监听
		// 设置进度条样式
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		adapter = new Adapter_SubjectList(mContext, dataList);
		listview.setAdapter(adapter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Asynchronous: the rows come back through handler_data, not as a return value.
		GetData.getSubjectListData(handler_data, currentPage, mContext);
	}

	private Handler handler_data = new Handler(){
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			LogSuperUtil.i("devtest","专题" + result);
			Gson gson = new Gson();
			SubjectListBean root = gson.fromJson(result,SubjectListBean.class );
			// A null root leaves count and the list as they were.
			if (root != null) {
				//请求成功
				count = root.total;  //记录总条数
				dataList.addAll(root.rows);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.back:// 返回
				finish();
				break;

			case R.id.search: //搜索
				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("flag", "4");
				intent.putExtra("content", "");
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// 每页10条，未加载完时请求下一页
		if (currentPage*10 < count) {
			currentPage++;
			initData();
		} else {
			CommonUtils.showToast(this,"无更多数据");
		}
		// Ends the footer's loading state at once, without waiting for the requested page.
		mPullRefreshView.onFooterLoadFinish();

	}

}
