/*
 * Shows a paged list of notices that grows when the user pulls up at the footer.
 * DataCenter.getNLCNoticListData requests the page in currentPage and replies through
 * handler_data, which parses the JSON with Gson and appends the rows to list, the adapter's
 * backing list. onFooterLoad moves currentPage forward while count says more rows remain. A failed
 * or unparsable page moves currentPage back, so the next footer pull asks for the same page.
 * Tapping a row opens NoticeDetailActivity, and the search row opens SearchActivity.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Notice;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.NoticeInfo;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener{
    private Context context;
    private AbPullToRefreshView mPullRefreshView;
    private ListView listView;
    /**
     * 1-based number of the last page requested; it is also passed to the detail screen.
     */
    int currentPage = 1;
    private Adapter_Notice adapter;
    private List<NoticeInfo.NoticeListBean> list;
    /**
     * Total row count from the last successful parse; onFooterLoad compares it with
     * currentPage*10.
     */
    int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        context = this;
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        //下拉刷新禁用
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setPullRefreshEnable(false);
        //上拉加载更多
        mPullRefreshView.setOnFooterLoadListener(this);
        // 自定义加载进度条
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView = (ListView) findViewById(R.id.lv_notice);
        list = new ArrayList<NoticeInfo.NoticeListBean>();
        adapter = new Adapter_Notice(context,list);
        rl_search.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // list is the same object given to the adapter, so position indexes the rows in
                // the order they were appended.
                NoticeInfo.NoticeListBean mnoticeListBean = list.get(position);
                Intent intent = new Intent(context,NoticeDetailActivity.class);
                intent.putExtra("noticeid",mnoticeListBean.noticeid);
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("position", position);
                intent.putExtra("type", "list");
                startActivity(intent);
            }
        });
        /**
         * 滑动监听
         */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        initData();
    }
    private void initData(){
        DataCenter.getNLCNoticListData(handler_data,currentPage);
    }
    private Handler handler_data = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result =(String) msg.obj;
            // "onFailure" is the failure reply from the data call; moving currentPage back keeps
            // the next footer pull on the page that failed, and page 1 is never moved below 1.
            if (result.equals("onFailure")) {
                LogSuperUtil.i("devtest", "获取noticelist数据失败");
                if (currentPage > 1) {
                    currentPage--;
                }
            } else {
                parseData(result);
            }
            LogSuperUtil.i("devtest", "获取noticelist"+result);
        }

    };
    private void parseData(String result){
        NoticeInfo m = null;
        Gson gson = new Gson();
        try {
            m = gson.fromJson(result, NoticeInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        }
        // A parse error leaves m null, and the page counter is then moved back just as on a
        // network failure.
        if (m != null) {
            count = m.count;
            if(m.rows != null) {
                // Rows are appended and never replaced, so each page extends the list.
                list.addAll(m.rows);
                adapter.notifyDataSetChanged();
            }
        } else if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_search:
                Intent intent = new Intent(context,SearchActivity.class);
                intent.putExtra("flag", "4");
                intent.putExtra("content","");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, with count 25 and currentPage 2, 20 < 25, so page 3 is requested; at page
        // 3, 30 < 25 fails and the no-more-data toast shows. onFooterLoadFinish runs at once,
        // before the asynchronous reply arrives.
        if(currentPage*10 < count){
            currentPage= currentPage+1;
            initData();
        }else {
            CommonUtils.showToast(this, "无更多数据");
        }
        mPullRefreshView.onFooterLoadFinish();
    }

    public interface Update{
        void updatePraiseCount();
    }
}
