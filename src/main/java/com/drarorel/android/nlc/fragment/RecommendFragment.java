/*
 * Shows a paged list of recommended media items fetched over HTTP. createView reads the arguments,
 * wires a RecyclerView to one shared list and sets up a load-more-only refresh layout, then
 * requests page 1. Each load-more raises page and requests again. getdata builds the query from
 * page, mediaType, rows and the cached account, parses the JSON reply with Gson, and either
 * clears, replaces or appends to listdata before refreshing the adapter. Both callbacks end by
 * calling finishLoadMore.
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
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {


    RecyclerView recyclerView;
     Bundle mBundle;
    /**
     * 媒体类型
     */
    int mediaType = -1;

    /**
     * 页面类型
     */
    int PageType = -1;

    /**
     * 为true时可上拉加载更多
     */
    boolean canLoadMore = true;

    SmartRefreshLayout smartRefreshLayout;

    List<MediaSourceBean> listdata = new ArrayList<>();

    int count = -1;

    /**
     * 1-based page number sent in the query; it is incremented before each load-more request.
     */
    int page = 1;
    // 是否还有更多
    boolean havaMore = true;

    //每页数量
    int length = 6;
    /**
     * Argument keys read in createView; the Bundle passed to getInstance should use them.
     */
    public static final String MEDIATYPE = "MEDIATYPE";
    public static final String CANLOADMORE = "CANLOADMORE";
    public static final String PAGETYPE = "PAGETYPE";

    View view;

    private ElectronAdapter electronAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot)
    {
        mBundle = getArguments();
        if (mBundle != null) {
            // getInt without a default yields 0 when the key is absent.
            mediaType = mBundle.getInt(MEDIATYPE);
            canLoadMore = mBundle.getBoolean(CANLOADMORE, true);
            // PageType falls back to 0 only when a Bundle exists; with no arguments it stays -1,
            // which selects the second-page URL in getdata.
            PageType = mBundle.getInt(PAGETYPE, 0);
        }
        view = inflater.inflate(R.layout.layout_list, container, attachToRoot);
        recyclerView = view.findViewById(R.id.rv_listview);

        // The adapter is built on listdata itself, so later changes to that list are what it
        // displays.
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata);
        // The adapter's own load-more is off; paging is driven only by the SmartRefreshLayout
        // listener.
        electronAdapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(electronAdapter);


        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout);
        // Pull-down refresh is disabled; only load-more is possible, and only when CANLOADMORE was
        // true or absent.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(canLoadMore);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                // Pages forward only once the list has items; an empty list shows a toast and
                // locks load-more as having no more data.
                if (listdata != null && listdata.size() != 0) {
                    page++;
                    getdata(false);
                } else {
                    Toast.makeText(mActivity, "没有更多了", Toast.LENGTH_SHORT).show();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }

            }
        });
        // The first request passes isfresh true so its reply clears the list before filling it.
        getdata(true);
        return view;
    }


    /**
     * Unlike the layout listener, this passes isShowother true, so the reply replaces the list
     * instead of appending the next page.
     */
    public void onLoadMore()
    {
        page++;
        getdata(false, true);
    }

    public void getdata(boolean isfresh)
    {
        getdata(isfresh, false);
    }

    private void getdata(boolean isfresh, boolean isShowother)
    {
        String url = "";
        // 0 selects the first endpoint; any other value, including the default -1, selects the
        // second.
        if (PageType == 0) {
            url = "http://app.library.example/app/respage/recommend";
        } else {
            url = "http://app.library.example/app/secondpage/recommend";
        }
        // Parameters are concatenated unencoded; loginAccount is "default" when no login is
        // cached. With page 2, mediaType 3 and length 6 the tail reads
        // "&page=2&mediaType=3&rows=6".
        OkHttpUtil.getInstance().getToo(url +
                "?loginAccount=" + (LoginDataUtils.getLoginBeanFromCache(mActivity) == null ? "default" : (LoginDataUtils.getLoginBeanFromCache(mActivity).account))
                + "&page=" + page + "&mediaType=" +
                mediaType + "&rows=" + length + "&appversion=" + PackageInfoUtil.getVersionName(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data)
            {

                LogSuperUtil.i("zzhtest", data);
                if (!TextUtils.isEmpty(data)) {
                    RootMediaSourceBean rootBean = new Gson().fromJson(data, RootMediaSourceBean.class);
                    // A false result leaves the list untouched, yet finishLoadMore below still
                    // runs.
                    if (rootBean.isResult()) {
                        if (isfresh) {
                            count = -1;
                            listdata.clear();
                        }
                        if (rootBean.getData() != null) {
                            // For example, 4 items with length 6 marks that no further pages
                            // exist.
                            if (rootBean.getData().size() < length) {
                                havaMore = false;
                            }
                            if (rootBean.getData() != null) {
                                // Only an explicit onLoadMore call reaches this clear, so that
                                // page replaces what was shown.
                                if (isShowother && !isfresh) {
                                    listdata.clear();
                                }
                                listdata.addAll(rootBean.getData());
                                electronAdapter.setNewData(listdata);
                                electronAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String erro)
            {
                smartRefreshLayout.finishLoadMore();
                LogSuperUtil.i("zzhtest", "onfia");
            }
        });
    }

    /**
     * Arguments are set only for a non-null Bundle; otherwise createView keeps its field defaults.
     */
    public static RecommendFragment getInstance(Bundle bundle)
    {
        RecommendFragment recommendFragment = new RecommendFragment();
        if (bundle != null) {
            recommendFragment.setArguments(bundle);
        }
        return recommendFragment;
    }

}
