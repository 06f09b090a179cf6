/*
 * Shows a paged list of news items that grows page by page when the user pulls up at the footer;
 * pull-down refresh is turned off. onFooterLoad increments currentPage and calls initData, and
 * handler_data appends each returned page to dataList and stores the server's total in count. A
 * failed page rolls currentPage back so the next pull asks for the same page. Every path ends the
 * footer's loading state through onFooterLoadFinish.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_NLCNewsList;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.NLCNewsListBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;

//新闻列表界面
public class NLCNewsListActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener{

    private LinearLayout backLayout;
    private ArrayList<NLCNewsListBean.NewsListBean> dataList;
    private Adapter_NLCNewsList adapter;
    private ListView listView;
    private ImageView searchIv;
    private AbPullToRefreshView mPullRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlcnewslist);
        initView();
        initData();
    }

    private void initView() {
        dataList = new ArrayList<NLCNewsListBean.NewsListBean>();
        backLayout = (LinearLayout)findViewById(R.id.back);
        searchIv = (ImageView) findViewById(R.id.search);
        mPullRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        listView = (ListView)findViewById(R.id.listview);
        backLayout.setOnClickListener(this);
        searchIv.setOnClickListener(this);

        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setOnFooterLoadListener(this);
        // Replaces the footer's progress indicator with the app's circular drawable.
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        adapter = new Adapter_NLCNewsList(mContext,dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NLCNewsListBean.NewsListBean item = dataList.get(position);
                Intent intent = new Intent(NLCNewsListActivity.this, NLCNewsDetailActivity.class);
                intent.putExtra("newsid",item.newsid);
                // The item's src is passed as newsurl, which the detail screen forwards to its
                // share page.
                intent.putExtra("newsurl",item.src);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // The literals 2 and 3 equal the success and failure constants that handler_data switches
        // on as message codes.
        GetData.getNLCNewsListData(handler_data,currentPage,2,3);
    }

    private Handler handler_data = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case success:
                    String data = (String)msg.obj;
                    LogSuperUtil.i("devtest","新闻列表=" + data);
                    try
                    {
                        Gson gson = new Gson();
                        NLCNewsListBean newsListBean = gson.fromJson(data,NLCNewsListBean.class);
                        if (newsListBean != null) {
                            // count holds the server's total number of items, which onFooterLoad
                            // compares against the pages already requested.
                            count = newsListBean.total;
                            // Each page is appended, so dataList grows cumulatively across footer
                            // loads.
                            dataList.addAll(newsListBean.rows);
                            adapter.notifyDataSetChanged();
                        }
                        mPullRefreshView.onFooterLoadFinish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        mPullRefreshView.onFooterLoadFinish();
                    }
                    break;
                case failure:
                    // currentPage was already incremented before this request, so stepping back
                    // makes the next pull retry the failed page; page 1 is never lowered.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    mPullRefreshView.onFooterLoadFinish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent_search = new Intent(mContext, SearchActivity.class);
                intent_search.putExtra("flag","4");
                intent_search.putExtra("content","");
                startActivity(intent_search);
                break;
        }
    }

    private static final int success = 2;
    private static final int failure = 3;
    private int count;
    int currentPage=1;
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Assumes ten items per page. With count 25, pages 2 and 3 are requested (10 < 25, then 20
        // < 25), and the next pull shows the no-more-data toast because 30 is not below 25. Before
        // the first reply count is 0, so the toast appears too.
        if (currentPage * 10 < count) {
            currentPage += 1;
            initData();
        } else {
            CommonUtils.showToast(this,"无更多数据");
            mPullRefreshView.onFooterLoadFinish();
        }

    }
}
