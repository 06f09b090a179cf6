/*
 * Shows up to six liked items of one media type in a three-column grid, where the type comes from
 * the "kind" argument. createView first fills the grid from a locally cached JSON record (like0,
 * like1 or like2, chosen by kind) so something appears at once. It then calls getLikeData, which
 * requests page 1 from the server; a successful reply is written back to the same cache key, read
 * again, trimmed to six and handed to the adapter. refresh repeats only the network step. The
 * fragment must be built through newInstance, because createView reads kind from the arguments
 * both as a string and through Integer.parseInt.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.adapter.BookMutAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RootMediaSourceBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.HomeDataUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description   :我的点赞的子布局，获取点赞的专辑的数据
 */
public class LikeDataEachFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment and holds whatever the most
     * recent newInstance call passed in.
     */
    private static LinearLayout ll;//好像没用
    private RecyclerView recyclerview;
    private Context mContext;
    private BookMutAdapter mAdapter;
    /**
     * Handed to the adapter in initAdapter; after that it is only cleared and refilled in place,
     * never reassigned, so this field and the adapter work on the same list.
     */
    private List<MediaSourceBean> listdata;//一个fragment的专辑，每个点赞的数据都在这里面
    /**
     * "0" and "1" select the cache keys like0 and like1, and any other value uses like2. The value
     * must parse as an int, because it is also sent to the server as the mediaType.
     */
    private String kind;//子标题的类型，也是请求的mediaType
    /**
     * Bundle key under which newInstance stores kind and createView reads it back.
     */
    private static final String Type = "kind";
    /**
     * Filled by getScreenWidth with the display width in pixels.
     */
    private int width;//屏幕宽度
    GridLayoutManager gridLayoutManager;
    public OnEidtChangeListener mEidtChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the context for inflation, cache reads and the adapter.
        mContext = mActivity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(mContext, R.layout.fragment_listview, null);
        recyclerview = view.findViewById(R.id.recyclerview);
        // Needs the fragment attached, since it reads the window manager from getActivity().
        getScreenWidth();

        // Must exist before initAdapter, which passes this same list to the adapter.
        listdata = new ArrayList<>();

        // Requires arguments that carry the kind key; without them getArguments or the later
        // kind.equals calls throw.
        kind = getArguments().getString(Type);

        initAdapter();

        // Cache-first step: each branch reads its own record and replaces listdata with at most
        // its first six items. For example, a cached list of 9 shows items 0 to 5, and a list of 4
        // shows all 4. An empty or missing record leaves the grid empty until the network reply
        // arrives.
        if (kind.equals("0")) {
            String pictures = HomeDataUtils.getRecord(mContext, "like0");
            if (!TextUtils.isEmpty(pictures)) {
                listdata.clear();
                List<MediaSourceBean> list = GsonUtils.jsonToArrayList(pictures, MediaSourceBean.class);//先获取本地缓存的数据，然后再获取网络数据。因为网络数据要时间，为了排版提前设置看到界面的及昂年
                if (list.size() >= 6) {
                    listdata.addAll(list.subList(0, 6));
                } else {
                    listdata.addAll(list);
                }
                mAdapter.setNewData(listdata);
            }

        } else if (kind.equals("1")) {

            String pictures = HomeDataUtils.getRecord(mContext, "like1");
            if (!TextUtils.isEmpty(pictures)) {
                listdata.clear();
                List<MediaSourceBean> list = GsonUtils.jsonToArrayList(pictures, MediaSourceBean.class);
                if (list.size() >= 6) {
                    listdata.addAll(list.subList(0, 6));
                } else {
                    listdata.addAll(list);
                }
                mAdapter.setNewData(listdata);
            }

        } else {
            String pictures = HomeDataUtils.getRecord(mContext, "like2");
            if (!TextUtils.isEmpty(pictures)) {
                listdata.clear();
                List<MediaSourceBean> list = GsonUtils.jsonToArrayList(pictures, MediaSourceBean.class);
                if (list.size() >= 6) {
                    listdata.addAll(list.subList(0, 6));
                } else {
                    listdata.addAll(list);
                }
                mAdapter.setNewData(listdata);
            }

        }

        // Always followed by a network request, whatever the cache held; a non-numeric kind throws
        // NumberFormatException here.
        getLikeData(Integer.parseInt(kind));
        return view;
    }

    /**
     * get请求获取点赞的数据
     * @param type
     */
    private void getLikeData(final int type) {

        // The account comes from the login cache, or is an empty string when no login is cached.
        // Only page 1 with 10 rows is requested, since at most six are displayed.
        String  content = "http://app.library.example/app/homepage/top" + "?loginAccount=" + (LoginDataUtils.getLoginBeanFromCache(mActivity) == null ? ""
                : LoginDataUtils.getLoginBeanFromCache(mActivity).account)
                + "&page=" + 1//该界面总共6个，只需要加载一页的就行
                + "&mediaType=" + type
                + "&rows=" + 10
                + "&appversion=" + PackageInfoUtil.getVersionName();
        OkHttpUtil.getInstance().getToo(content, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                // The screen changes only when the body is non-empty, isResult is true and data is
                // present; any other reply keeps what the cache step showed.
                if (!TextUtils.isEmpty(result)) {
                    RootMediaSourceBean rootMediaSourceBean = new Gson().fromJson(result, RootMediaSourceBean.class);
                    if (rootMediaSourceBean.isResult()) {
                        if (rootMediaSourceBean.getData() != null) {
                            if (kind.equals("0")) {
                                // The fresh data is saved first and then read back through the
                                // same parse-and-trim path as createView, so the next createView
                                // starts from this reply.
                                HomeDataUtils.putRecord(mContext, "like0", GsonUtils.tojson(rootMediaSourceBean.getData()));
                                String pictures = HomeDataUtils.getRecord(mContext, "like0");
                                if (!TextUtils.isEmpty(pictures)) {
                                    listdata.clear();
                                    List<MediaSourceBean> list = GsonUtils.jsonToArrayList(pictures, MediaSourceBean.class);
                                    if (list.size() >= 6) {
                                        listdata.addAll(list.subList(0, 6));
                                    } else {
                                        listdata.addAll(list);
                                    }
                                    mAdapter.setNewData(listdata);
                                }

                            } else if (kind.equals("1")) {

                                HomeDataUtils.putRecord(mContext, "like1", GsonUtils.tojson(rootMediaSourceBean.getData()));
                                String pictures = HomeDataUtils.getRecord(mContext, "like1");
                                if (!TextUtils.isEmpty(pictures)) {
                                    listdata.clear();
                                    List<MediaSourceBean> list = GsonUtils.jsonToArrayList(pictures, MediaSourceBean.class);
                                    if (list.size() >= 6) {
                                        listdata.addAll(list.subList(0, 6));
                                    } else {
                                        listdata.addAll(list);
                                    }
                                    mAdapter.setNewData(listdata);
                                }

                            } else {
                                HomeDataUtils.putRecord(mContext, "like2", GsonUtils.tojson(rootMediaSourceBean.getData()));
                                String pictures = HomeDataUtils.getRecord(mContext, "like2");
                                if (!TextUtils.isEmpty(pictures)) {
                                    listdata.clear();
                                    List<MediaSourceBean> list = GsonUtils.jsonToArrayList(pictures, MediaSourceBean.class);
                                    if (list.size() >= 6) {
                                        listdata.addAll(list.subList(0, 6));
                                    } else {
                                        listdata.addAll(list);
                                    }
                                    mAdapter.setNewData(listdata);
                                    LogSuperUtil.i("devtest", "网络数据2222===" + kind);
                                }
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so the cached items stay on screen.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void getScreenWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width = dm.widthPixels;
    }


    private void initAdapter() {
        mAdapter = new BookMutAdapter(listdata, mContext);
        // Three columns, so the six-item limit fills at most two rows.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the item from the adapter's current data, so the position matches what is
                // on screen.
                MediaSourceBean rootMediaSourceBeanResult = mAdapter.getData().get(position);
                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), rootMediaSourceBeanResult, 1);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * 编辑状态的监听，这个get数据时好像没用
     */
    public interface OnEidtChangeListener {
        void onEditChange(boolean isEdit);
    }

    /**
     * Stores the listener in the public mEidtChangeListener field.
     */
    public void setOnEditChangeListener(OnEidtChangeListener onEditChangeListener) {
        this.mEidtChangeListener = onEditChangeListener;
    }


    /**
     * Repeats only the network fetch, not the cache step. createView must have run first, so that
     * kind and the adapter exist.
     */
    public void refresh() {
        getLikeData(Integer.parseInt(kind));
    }

    /**
     * type becomes the kind argument. llEdit goes into the static ll, so it replaces the value
     * stored by any earlier instance.
     */
    public static LikeDataEachFragment newInstance(String type, LinearLayout llEdit) {
        LikeDataEachFragment newFragment = new LikeDataEachFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Type, type);
        newFragment.setArguments(bundle);
        LikeDataEachFragment.ll = llEdit;
        return newFragment;
    }
}
