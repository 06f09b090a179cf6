/*
 * Shows a paged list of recommended items for the cached account in a RecyclerView. createView
 * sets up the adapter over listdata and fetches page 1. Reaching the end triggers
 * SmartRefreshLayout's load-more, which calls getdata(false) for the next page. Each successful
 * response replaces the adapter's data on a fresh load or extends it on load-more, and page
 * records the last page received.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RootMediaSourceBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Create it through getInstance so the arguments bundle reaches onCreate.
 */
public class RecommentListFragment extends BaseFragment {

    public static final String TITLETYPE = "titleType";
    public static final String CONTENT = "CONTENT";
    public static final String ORDER = "ORDER";
    public static final String DBTYPE = "DBTYPE";
    public static final String MEDIATYPE = "MEDIATYPE";
    private ElectronAdapter electronAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys missing from the bundle come back as null strings, and as 0 for MEDIATYPE,
        // replacing the field defaults. The defaults survive only when no bundle was set.
        mBundle = getArguments();
        if (mBundle != null){
            titleType =mBundle.getString(TITLETYPE);
            Content = mBundle.getString(CONTENT);
            order = mBundle.getString(ORDER);
            dbType = mBundle.getString(DBTYPE);
            mediaType = mBundle.getInt(MEDIATYPE);
        }
    }

    /**
     * These fields are declared after onCreate but initialised at construction, so the values
     * onCreate reads from the bundle override these defaults.
     */
    Bundle mBundle;
    String titleType = "title";
    String Content = "";
    String order = "";
    String dbType = "";
    int mediaType = -1;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;

    List<MediaSourceBean> listdata = new ArrayList<>();

    View view;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        view = inflater.inflate(R.layout.layout_list, container, attachToRoot);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_listview);
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata);
        // The adapter's own load-more is turned off, so paging is driven only by
        // SmartRefreshLayout, whose pull-to-refresh is also turned off.
        electronAdapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(electronAdapter);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops only when a total is known (count is not -1) and the list already holds
                // that many items. While count is -1, every load-more fetches.
                if (listdata.size() >= count && count != -1) {
                    Toast.makeText(mActivity, "没有更多了", Toast.LENGTH_SHORT).show();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                getdata(false);
            }
        });
        getdata(true);
        return view;
    }

    /**
     * Total number of items; -1 means the total is unknown.
     */
    int count = -1;
    /**
     * Last page received successfully; it starts at 1.
     */
    int page = 1;

    public void getdata(boolean isfresh) {
        // "0" is sent as the login account when no login bean is cached.
        String account = "0";
        if (LoginDataUtils.getLoginBeanFromCache(mActivity) != null) {
            account = LoginDataUtils.getLoginBeanFromCache(mActivity).account;
        }

        // A fresh load asks for page 1; load-more asks for the page after the last one received.
        final int reqPage = isfresh ? 1 : page + 1;
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/recommend?loginAccount=" + account + "&page=" + reqPage, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                if (!TextUtils.isEmpty(data)) {
                    RootMediaSourceBean mRootStateBean = new Gson().fromJson(data, RootMediaSourceBean.class);
                    // Only a true result advances page. For example, with page 3 a load-more asks
                    // for page 4, and success sets page to 4. A failure or false result keeps page
                    // at 3, so the next attempt asks for page 4 again.
                    if (mRootStateBean.isResult()) {
                        // A fresh load replaces the list and load-more appends to it; a false result
                        // leaves the current items in place.
                        page = reqPage;
                        if (isfresh) {
                            electronAdapter.setNewData(mRootStateBean.getData());
                        } else if (mRootStateBean.getData() != null) {
                            electronAdapter.addData(mRootStateBean.getData());
                        }
                    }
                }
                // Called on every success path and in onFail, so the load-more indicator always
                // stops.
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String error) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * A null bundle leaves the fragment without arguments, so onCreate keeps the field defaults.
     */
    public static RecommentListFragment getInstance(Bundle bundle) {
        RecommentListFragment mRecommentListFragment = new RecommentListFragment();
        if (bundle != null) {
            mRecommentListFragment.setArguments(bundle);
        }
        return mRecommentListFragment;
    }
}
