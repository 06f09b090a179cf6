/*
 * Shows electronic resources for the category given by the intent's "type" extra, with a paged
 * icon banner above a list. onCreate takes the icon set for that type from the app-wide config.
 * Each banner page shows a five-column grid of up to ten icons, and a row of dots tracks the
 * current page through initBabner_bottom and setSelect. getdata loads the list in pages of ten,
 * starting after the items already held and filtered by the most recent saved search. On a fresh
 * load it also asks the server for the total, and if the filtered search finds nothing it reloads
 * without the filter. listdata, count and isemptySearch are shared between the load callbacks and
 * the load-more listener.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RootMediaSourceBean;
import com.drarorel.android.nlc.bean.ViewPageBean;
import com.drarorel.android.nlc.bean.ViewPagesGridIcon;
import com.drarorel.android.nlc.dao.DaoUtils;
import com.drarorel.android.nlc.dao.SearchBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.DimenUtils;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.exception.DbException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicResourcesBookActivity  extends BaseActivity{
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private ElectronAdapter electronAdapter;
    /**
     * The same list object is given to electronAdapter; getdata appends into it, and its size
     * gives the next start index.
     */
    List<MediaSourceBean>listdata=new ArrayList<>();
    /**
     * Stays empty when the config is null or has no entry for this type, which gives zero banner
     * pages and zero dots.
     */
    List<ViewPagesGridIcon>iconlist=new ArrayList<>();
    /**
     * -1 when the launching intent carries no "type" extra.
     */
    int intentType;

    ViewPager2 banner;
    private LinearLayout babner_bottom;
    private ViewPagerAdapter2 adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicresourcesbook);
        intentType=getIntent().getIntExtra("type",-1);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();

        if (CountryLibraryApplication.listConfig!=null){
            for (ViewPageBean bean:CountryLibraryApplication.listConfig){
                // If several config entries share this type, the last one wins.
                if (intentType==bean.type){
                    iconlist=bean.data;
                }

            }
        }

        recyclerView = findViewById(R.id.rv_listview);
        smartRefreshLayout=findViewById(R.id.smartrefreshlayout);
        smartRefreshLayout.setEnableRefresh(false);
        // Both pull gestures are turned off here, so the load-more listener below only runs once
        // load-more is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // count -1 means a fresh load is still waiting for the total, so paging goes on;
                // for example, with count 25 and 20 items loaded, the next page is fetched from
                // item 21.
                if (listdata.size()>=count&&count!=-1){
                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    getdata(false);
                }

            }
        });



        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.book_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, TypeElectronicResourcesBookActivity.class);
                intent.putExtra("type",getIntent().getIntExtra("type",-1));
                intent.putExtra("title","更多精彩");
                mContext.startActivity(intent);
            }
        });


        findViewById(R.id.bar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, LongQianSearchActivity_v1.class);
                intent.putExtra("type",getIntent().getIntExtra("type",-1)+1);
                mContext.startActivity(intent);
            }
        });

        TextView title=findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));

        babner_bottom=findViewById(R.id.babner_bottom);
        banner = findViewById(R.id.viewpager2);
        banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected (int position){
                super.onPageSelected(position);
                setSelect(position);
            }
            @Override
            public void onPageScrollStateChanged ( int state){
                super.onPageScrollStateChanged(state);
            }
        });
        adapter2 = new ViewPagerAdapter2();
        banner.setAdapter(adapter2);
        // Up to ten pages on each side stay bound, so the grids are not rebuilt while swiping.
        banner.setOffscreenPageLimit(10);
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch,listdata);
        // The adapter's own load-more is off; paging goes through SmartRefreshLayout instead.
        electronAdapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(electronAdapter);
        getdata(true);
        findViewById(R.id.tv_looktop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.tv_readtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.tv_liketop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initBabner_bottom();
        // Marks the first dot right away, so the indicator matches page 0 before any page change
        // is reported.
        setSelect(0);
    }



    /**
     * Holds one dot per banner page, in page order, so a dot's index equals its page position.
     */
    List<View> viewList=new ArrayList<>();
    private void initBabner_bottom() {
        int image_totalNum;
        // Rounds up to whole pages of ten: 23 icons give 3 dots, 20 give 2, and 0 give none.
        if (iconlist.size() % 10 == 0) {
            image_totalNum = iconlist.size() / 10;
        } else {
            image_totalNum = iconlist.size() / 10 + 1;
        }

        for (int i = 0; i < image_totalNum; i++) {
            View view = new View(mContext);
            Drawable drawable = mActivity.getDrawable(R.drawable.circle_viewpager);
            view.setBackground(drawable);
            // Each dot is an 8dp square with an 8dp start margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext, 8), DimenUtils.dip2px(mContext, 8));
            layoutParams.setMarginStart(DimenUtils.dip2px(mContext, 8));
            view.setLayoutParams(layoutParams);
            viewList.add(view);
            babner_bottom.addView(view);
        }
    }


    /**
     * Total reported by the server: 0 at start, -1 while a fresh load waits for it, then the
     * reported total.
     */
    int count=0;
    /**
     * Once set, it stays set for the life of the screen, so every later load is unfiltered too.
     */
    boolean isemptySearch=false;

    /**
     * Returns the stored top search text, or "" when nothing is stored, the text is empty, or the
     * database read fails.
     */
    private String getTopString(){
        String topString="";
        SearchBean searchBean = null;
        try {
            searchBean = DaoUtils.getInstance().getTopSearch();

            if (searchBean != null && !TextUtils.isEmpty(searchBean.getSearch())) {
                topString = searchBean.getSearch();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return topString;
    }

    private void getdata(boolean isfresh) {
        String topString = isemptySearch ? "" : getTopString();
        // The start index is 1-based and the page size is 10; with 20 items loaded, the request
        // starts at 21.
        OkHttpUtil.getInstance().getMediaSource("title",topString,"","",intentType,listdata.size()+1,10,new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                if (!TextUtils.isEmpty(data)) {
                    RootMediaSourceBean rootMediaSourceBean = new Gson().fromJson(data, RootMediaSourceBean.class);
                    if (rootMediaSourceBean.isResult()) {
                        if (isfresh){
                            // count is reset to -1 and the list is cleared before appending, so a
                            // fresh load replaces the list instead of extending it.
                            count=-1;
                            listdata.clear();
                            // The count request runs on its own, so count stays -1 until it
                            // answers, and stays -1 if it fails or its reply has no data.total.
                            OkHttpUtil.getInstance().getMediaSourceCount("title",topString,"","",intentType,new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String data) {
                                    try {
                                        JSONObject object = new JSONObject(data);
                                        if (object.has("data")) {
                                            JSONObject dataobject = object.optJSONObject("data");
                                            if (dataobject.has("total")) {
                                                count = dataobject.optInt("total");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String errmsg) {

                                }
                            });

                            // When the saved-search filter returns nothing, the flag is set and a
                            // fresh load runs again without the filter; that load clears the list
                            // again.
                            if (!TextUtils.isEmpty(topString)&&rootMediaSourceBean.getData().size()==0){
                                isemptySearch=true;
                                getdata(true);
                            }
                        }
                        listdata.addAll(rootMediaSourceBean.getData());

                        // The adapter is handed the same list and fully redrawn, because listdata
                        // was changed in place.
                        electronAdapter.setNewData(listdata);
                        electronAdapter.notifyDataSetChanged();

                    }
                }

                // Runs whether or not data arrived or the result flag was set, so the loading
                // indicator always stops.
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String errmsg) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }


    class ViewPagerAdapter2 extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ElectronicResourcesBookActivity.this).inflate(R.layout.layout_viewpage2, parent, false);
            return new ViewPagerAdapter2ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewPagerAdapter2ViewHolder adapter2ViewHolder = (ViewPagerAdapter2ViewHolder) holder;
            // Each bind makes a new grid layout and adapter for the page's slice of icons.
            adapter2ViewHolder.listview.setLayoutManager(new GridLayoutManager(mContext, 5));
             //绑定适配器
            List<ViewPagesGridIcon> list = iconlist.subList(position * 10,
                    iconlist.size() - position * 10 > 10 ? position * 10 + 10 : iconlist.size());
            Viewpager2GridAdapter gridAdapter = new Viewpager2GridAdapter(R.layout.item_banner_grid, list);
            adapter2ViewHolder.listview.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position here is within this page's slice, and the grid adapter holds only
                    // that slice, so getItem returns the icon that was tapped.
                    ViewPagesGridIcon item = (ViewPagesGridIcon) adapter.getItem(position);
                    Intent intent=new Intent(mContext, TypeElectronicResourcesBookActivity.class);
                    // Opens the category screen with the icon's realname as its title and this
                    // screen's type.
                    intent.putExtra("title",item.realname);
                    intent.putExtra("type",getIntent().getIntExtra("type",-1));
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the same rounding up as initBabner_bottom, so the number of pages matches the
            // number of dots.
            if (iconlist.size() % 10 == 0) {
                return iconlist.size() / 10;
            } else {
                return iconlist.size() / 10 + 1;
            }
        }
    }


    static class ViewPagerAdapter2ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView listview;
        public ViewPagerAdapter2ViewHolder(@NonNull View itemView) {
            super(itemView);
            listview = itemView.findViewById(R.id.banner_list);
        }
    }

    //ViewPage2 GridView Adapter
    class Viewpager2GridAdapter extends BaseQuickAdapter<ViewPagesGridIcon, BaseViewHolder> {
        public Viewpager2GridAdapter(int layoutResId, @Nullable List<ViewPagesGridIcon> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ViewPagesGridIcon item) {
            helper.setText(R.id.item_banner_tv, item.name);
            ImageLoad.newInstance(mContext).displayImage(item.iconUrl, (ImageView) helper.getView(R.id.item_banner_icon));

        }
    }

    /**
     * Selects only the dot whose index equals position and clears all the others; a position with
     * no dot clears them all.
     */
    private void setSelect(int position) {
        for (View view : viewList) {
            if (position == viewList.indexOf(view)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }
}
