/*
 * Lists search results for one media type in a vertical list that loads more items in pages. The
 * search parameters come from the arguments bundle, read in onCreate. createView builds the list
 * and fires the first request. Each later load-more either stops, when the total is known and
 * reached, or requests the next batch. A fresh load clears the list and sends a second request for
 * the total, which is stored in count and limits later load-more attempts.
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
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子资源搜索界面，单个资源类型的子界面
 */
public class ListFragment extends BaseFragment {
    /**
     * Argument keys read in onCreate: MEDIATYPE is read as an int and the rest as strings.
     */
    public static final String MEDIATYPE = "MEDIATYPE";
    public static final String CONTENT = "CONTENT";
    public static final String ORDER = "ORDER";
    public static final String DBTYPE = "DBTYPE";
    public static final String TITLETYPE = "titleType";
    /**
     * recyclerView：列表布局
     * electronAdapter：列表适配器
     * listdata:列表的数据
     * smartRefreshLayout：上下拉刷新布局
     */
    RecyclerView recyclerView;
    private ElectronAdapter electronAdapter;
    List<MediaSourceBean> listdata = new ArrayList<>();
    SmartRefreshLayout smartRefreshLayout;
    View view;

    /**
     * Defaults used only when the fragment has no arguments. With arguments, a missing string key
     * sets the field to null and a missing MEDIATYPE sets 0.
     */
    String titleType = "title";
    String Content = "";
    String order = "";
    String dbType = "";
    int mediaType = -1;

    //总资源个数  count
    int count = -1;
    Bundle mBundle;

    /**
     * A null bundle leaves the fragment without arguments, so onCreate keeps the field defaults.
     */
    public static ListFragment getInstance(Bundle bundle) {
        ListFragment fragmentInstance = new ListFragment();
        if (bundle != null)
            fragmentInstance.setArguments(bundle);
        return fragmentInstance;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {//bundle里面有目标类型、搜索内容、排序方式、库类型、媒体类型
            titleType = mBundle.getString(TITLETYPE);
            Content = mBundle.getString(CONTENT);
            order = mBundle.getString(ORDER);
            dbType = mBundle.getString(DBTYPE);
            mediaType = mBundle.getInt(MEDIATYPE);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = inflater.inflate(R.layout.layout_list, container, isCreate);
        ListFragment.this.view = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_listview);
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata);
        // The adapter's own load-more is turned off; paging is driven by the SmartRefreshLayout
        // footer.
        electronAdapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(electronAdapter);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        // Pull-to-refresh is off; the layout only loads more.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // count stays -1 until the total request answers, so until then every load-more
                // fetches. Once the total is known, for example 25 with 30 items loaded, it shows
                // the toast and the no-more-data footer instead.
                if (listdata.size() >= count && count != -1) {
                    Toast.makeText(mActivity, "没有更多了", Toast.LENGTH_SHORT).show();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else
                    getdata(false);

            }
        });

        // The first load is a fresh one, so it also requests the total.
        getdata(true);
        return view;
    }

    /**
     * isfresh：展示加载还是下拉刷新
     * getMediaSource：根据关键词搜索数据
     * getMediaSourceCount:返回搜索的资源总个数，相当于是本地处理了一次结果，实际上也是去服务器请求的
     *
     * @param isfresh
     */
    public void getdata(final boolean isfresh) {
        // The value sent as page is 1 for a fresh load and one more than the items already loaded
        // otherwise. For example, with 20 items loaded the next request passes 21, with 10 rows.
        int page = 1;
        LogSuperUtil.i(Content);
        if (!isfresh) {
            page += listdata.size();//分页，从已加载的条数之后开始
        }

        OkHttpUtil.getInstance().getMediaSource(titleType, Content, order, dbType, mediaType, page, 10, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i(result);
                if (!TextUtils.isEmpty(result)) {
                    RootMediaSourceBean rootMediaSourceBean = new Gson().fromJson(result, RootMediaSourceBean.class);
                    if (rootMediaSourceBean.isResult()) {
                        // A fresh load resets count and clears the list before adding. The total
                        // is requested in parallel, and the page data is added without waiting for
                        // it.
                        if (isfresh) {
                            count = -1;
                            listdata.clear();
                            //获取资源总个数
                            OkHttpUtil.getInstance().getMediaSourceCount(titleType, Content, order, dbType, mediaType, new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // The total is read from data.total. If either key is
                                        // missing or parsing throws, count stays -1 and load-more
                                        // keeps requesting.
                                        if (jsonObject.has("data")) {
                                            jsonObject = jsonObject.optJSONObject("data");
                                            if (jsonObject.has("total")) {
                                                count = jsonObject.optInt("total");
                                                LogSuperUtil.i(Content + "共有" + count);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFail(String msg) {
                                }
                            });

                        }
                        // Appends to the list the adapter already holds, so load-more results
                        // follow the earlier ones.
                        listdata.addAll(rootMediaSourceBean.getData());
                        electronAdapter.setNewData(listdata);
                        electronAdapter.notifyDataSetChanged();
                    }

                }
                // Runs on every success callback, and onFail does the same, so the footer's
                // loading state ends whatever the outcome.
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String msg) {
                smartRefreshLayout.finishLoadMore();

            }
        });
    }

}
