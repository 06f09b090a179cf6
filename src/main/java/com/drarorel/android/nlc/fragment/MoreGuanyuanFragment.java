/*
 * Shows a fixed, non-scrolling-to-load list of MediaSourceBean items parsed from a JSON string
 * passed in the fragment arguments. getInstance stores the string under "json". onCreate reads it
 * back and parses it into listdata. createView then binds that list to an ElectronAdapter in a
 * vertical RecyclerView, with refresh and load-more turned off on both the adapter and the
 * SmartRefreshLayout.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MoreGuanyuanFragment extends BaseFragment {

    View view;

    String jsondata;
    Bundle mBundle;
    List<MediaSourceBean> listdata = new ArrayList<>();

    SmartRefreshLayout smartRefreshLayout;

    private ElectronAdapter electronAdapter;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {
            jsondata = mBundle.getString("json");
        }
        // jsondata stays null when the fragment was built without arguments. listdata is filled
        // once here, before createView, so the adapter has the parsed items on its first bind.
        ArrayList<MediaSourceBean> list = GsonUtils.jsonToArrayList(jsondata, MediaSourceBean.class);

        listdata.addAll(list);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        // isCreate is passed straight through as attachToRoot.
        view = inflater.inflate(R.layout.layout_list, container, isCreate);
        recyclerView = view.findViewById(R.id.rv_listview);

        //适配器
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata, 0);
        //禁止上拉加载更多
        electronAdapter.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(electronAdapter);

        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout);
        //禁用SmartRefreshLayout 的下拉刷新和上拉加载
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        // Passes the same listdata object the adapter was constructed with, so the adapter shows
        // the items parsed in onCreate.
        electronAdapter.setNewData(listdata);

        return view;
    }

    /**
     * Use this factory rather than the constructor, because onCreate reads the JSON only from the
     * "json" argument set here.
     */
    public static MoreGuanyuanFragment getInstance(String jsondata) {
        MoreGuanyuanFragment spuReFragment = new MoreGuanyuanFragment();

        Bundle mBundle = new Bundle();

        mBundle.putString("json", jsondata);
        spuReFragment.setArguments(mBundle);
        return spuReFragment;

    }
}
