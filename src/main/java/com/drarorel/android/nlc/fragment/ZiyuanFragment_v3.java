/*
 * Builds a resources screen with three parts: a recommendation area loaded over HTTP, a three-tab
 * pager of RecommendFragment pages, and a grid of resource tiles that open other screens.
 * createView inflates the layout, wires the pager and tabs, and starts getGuanyuan1. That response
 * is parsed by parseGuanYuanJson into quanminReadBeans, which setQuanminReadView splits into one
 * featured item and a horizontal row. initData fills mDataList from either the skin list or the
 * built-in TITLE and IMG arrays, then binds the grid, whose taps dispatch on tile title. Some
 * tiles go through getSsotokenLogin, which logs the SDK in with a fresh or cached token before
 * calling one of the goto methods.
 */
package com.drarorel.android.nlc.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesBookActivity_V2;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.GuanyuanMoreBookActivity_V1;
import com.drarorel.android.nlc.activity.HomePicActivity;
import com.drarorel.android.nlc.activity.HomePublicBookActivity;
import com.drarorel.android.nlc.activity.HomeResourceNewActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.XWalkWebViewActivity;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.adapter.HomeOverAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.ElectronicSkipBean;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.QuanminReadBean;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.controllerview.GuanyuanView1;
import com.drarorel.android.nlc.controllerview.GuanyuanView2;
import com.drarorel.android.nlc.entity.HomeItem;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.HorizontalBookView;
import com.drarorel.android.nlc.view.OnClickFastListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.mellalix.readsdk.utils.ToastUtil;
import com.just.agent.sample.utils.MemoryFileUtils;
import com.sdk.IntentClient;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;
import com.tbruyelle.rxpermissions.RxPermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener it implements does no work; the clicks that matter are handled by the
 * anonymous listeners set in createView and refyAdapter.
 */
public class ZiyuanFragment_v3 extends BaseFragment implements View.OnClickListener {

    private ImageFilterView iv_top;
    /**
     * Set once in onCreate from getActivity(), so it is the hosting activity for the fragment's
     * whole life.
     */
    private Context mContext;
    private MainActivity mainActivity;
    /**
     * Grid of resource tiles; refyAdapter sets its layout manager and adapter, not createView.
     */
    private RecyclerView recyclerview_free;
    //数据源
    private ArrayList<HomeItem> mDataList = new ArrayList<>();
    private ElectronAdapter electronAdapter;
    /**
     * Holds the HomeOverAdapter built in refyAdapter, which shows mDataList itself, so later
     * changes to that list show only after the adapter is notified.
     */
    private BaseQuickAdapter homeAdapter;
    /**
     * Shared by all four dialog builders: each call replaces it, so the confirm and cancel
     * listeners dismiss whichever dialog was built most recently.
     */
    private Dialog dialog;
    /**
     * Bottom row of up to three recommended items, filled by setQuanminReadView; tapping one opens
     * that item's details screen.
     */
    private HorizontalBookView horizontalBookViewBottom;
    private TextView tv_more;
    private TextView tv_like;
    private View ll_gues;
    /**
     * Raw JSON of the showType 1 module, passed to GuanyuanMoreBookActivity_V1 by the more link;
     * it stays empty until getGuanyuan1 succeeds.
     */
    private String recommendJson = "";

    /**
     * Labels of the featured item, filled from the first entry of quanminReadBeans.
     */
    private TextView tvTopTitle, tvTopAuthor, tvTopSource, tvTopIntro;

    List<MediaSourceBean> listdata = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast below throws ClassCastException if the fragment is hosted by any activity other
        // than MainActivity.
        mContext = getActivity();
        mainActivity = (MainActivity) mContext;
        String record = LoginDataUtils.getRecord(mContext, "login");
        LogSuperUtil.i("mylogin", record);
        // bean stays null when no login record can be parsed; the 连环画 tile re-reads the record
        // itself at tap time and checks for null.
        bean = new Gson().fromJson(record, LoginBean.class);
    }

    /**
     * Container that getGuanyuan1 appends one view to for each module whose showType is not 1.
     */
    private LinearLayout ll_gy;

    private TextView more_media;
    /**
     * rl_quanmin_read wraps the whole reading section and is shown only when a showType 1 module
     * has items; rl_content_top is the featured-item header inside it.
     */
    private RelativeLayout rl_content_top,rl_quanmin_read;

    /**
     * Tab labels, matched by index to the pages in list, where positions 0, 1 and 2 carry
     * MEDIATYPE 0, 1 and 2.
     */
    String[] tabs = new String[]{
            "图书",
            "听书",
            "视频"
    };
    /**
     * The three pager pages, built once in createView and reused by the adapter.
     */
    List<RecommendFragment> list = new ArrayList<>();
    /**
     * Index of the selected tab, updated by the tab listener so the more_media button asks the
     * visible page to load more.
     */
    private int tabIndex = 0;
    TabLayout tabLayout;
    ViewPager2 viewPager2;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against any container.
        View inflate = View.inflate(mContext, R.layout.fragment_nlc_ziyuan_v3, null);
        recyclerview_free = inflate.findViewById(R.id.recyclerview_free);
        more_media = inflate.findViewById(R.id.more_media);
        ll_gues = inflate.findViewById(R.id.ll_gues);
        ll_gy = inflate.findViewById(R.id.ll_gy);
        //0不显示推荐区 1显示推荐区
        if (CountryLibraryApplication.recommend == 1){
            ll_gues.setVisibility(View.VISIBLE);
        }else {
            ll_gues.setVisibility(View.GONE);
        }
        rl_content_top=inflate.findViewById(R.id.rl_content_top);
        horizontalBookViewBottom=inflate.findViewById(R.id.horizontal_book_view_bottom);
        tv_more=inflate.findViewById(R.id.nq_more);
        tv_like = inflate.findViewById(R.id.nq_title);
        iv_top=inflate.findViewById(R.id.iv_top);
        rl_quanmin_read=inflate.findViewById(R.id.quanmin_read_rl);
        tvTopTitle=inflate.findViewById(R.id.tv_top_title);
        tvTopAuthor=inflate.findViewById(R.id.tv_top_author);
        tvTopSource=inflate.findViewById(R.id.tv_top_source);
        tvTopIntro=inflate.findViewById(R.id.tv_top_intro);

        // Passes the stored module JSON instead of reloading it, so before getGuanyuan1 succeeds
        // the next screen gets an empty string.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GuanyuanMoreBookActivity_V1.class);
                intent.putExtra("json", recommendJson);
                mContext.startActivity(intent);
            }
        });

        // Builds a MediaSourceBean from the first parsed entry, using the same field mapping as
        // quanminReadToMediaSource, and opens its details. It depends on getGuanyuan1 having
        // already filled quanminReadBeans.
        rl_content_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaSourceBean mediaSourceBean=new MediaSourceBean();
                mediaSourceBean.setProvideType(quanminReadBeans.get(0).getProvideType());
                mediaSourceBean.setTitle(quanminReadBeans.get(0).getTitle());
                mediaSourceBean.setCbs(quanminReadBeans.get(0).getCds());
                mediaSourceBean.setChapters(quanminReadBeans.get(0).getChapters());
                mediaSourceBean.setCbid(quanminReadBeans.get(0).getCbid());
                mediaSourceBean.setAuthorName(quanminReadBeans.get(0).getAuthorName());
                mediaSourceBean.setFiletype(quanminReadBeans.get(0).getFileType());
                mediaSourceBean.setMediaType(quanminReadBeans.get(0).getMediaType());
                mediaSourceBean.setIntro(quanminReadBeans.get(0).getIntro());
                mediaSourceBean.setCoverUrl(quanminReadBeans.get(0).getCoverUrl());
                mediaSourceBean.setFreeType(quanminReadBeans.get(0).getFreeType());
                mediaSourceBean.setEndTime(quanminReadBeans.get(0).getEndTime());
                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), mediaSourceBean, 1);
            }
        });

        horizontalBookViewBottom.setOnBookClickListener(new HorizontalBookView.OnBookClickListener() {
            @Override
            public void onBookClick(int position, MediaSourceBean recommendBean) {
                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), recommendBean, 1);
            }
        });

        tabLayout=inflate.findViewById(R.id.ziyuan_tablayout);

        // Each page gets its own Bundle, with a MEDIATYPE matching its tab and CANLOADMORE set to
        // false; only the third also carries PAGETYPE 0.
        Bundle argument0 = new Bundle();
        argument0.putInt("MEDIATYPE", 0);
        argument0.putBoolean("CANLOADMORE", false);

        Bundle argument1 = new Bundle();
        argument1.putInt("MEDIATYPE", 1);
        argument1.putBoolean("CANLOADMORE", false);


        Bundle argument2 = new Bundle();
        argument2.putInt("MEDIATYPE", 2);
        argument2.putBoolean("CANLOADMORE", false);
        argument2.putInt("PAGETYPE", 0);

        RecommendFragment fragment1 = RecommendFragment.getInstance(argument0);
        RecommendFragment fragment2 = RecommendFragment.getInstance(argument1);
        RecommendFragment fragment3 = RecommendFragment.getInstance(argument2);

        // The order of these adds decides which page each tab shows: tabs[i] labels list.get(i).
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);


        viewPager2 = inflate.findViewById(R.id.viewpager2);
        // With the default limit, keeping offscreen pages is left to RecyclerView's own caching.
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // The pages are the prebuilt objects in list, so createFragment returns the same instance
        // for a position every time. getItemCount follows list, which must never grow past tabs,
        // or onConfigureTab indexes past the end of tabs.
        viewPager2.setAdapter(new FragmentStateAdapter(getActivity()) {

            @Override
            public Fragment createFragment(int position) {
                return list.get(position);
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });

        //设置viewpager和滑动指示器（tab）之间的关联
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabs[position]);
            }
        });
        // Must come after setAdapter: the mediator creates tabs from the pager adapter's item
        // count, and attach throws if the pager has no adapter yet.
        mediator.attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a new selection changes tabIndex; a reselect leaves it unchanged, and it is
                // already correct.
                tabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Started on every view creation; a successful response appends module views to ll_gy
        // without clearing it first.
        getGuanyuan1();

        // OnClickFastListener drops rapid repeat taps before onNoDoubleClick runs. The load-more
        // call goes to the page at tabIndex; for example, after the second tab is selected it goes
        // to list.get(1).
        more_media.setOnClickListener(new OnClickFastListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                list.get(tabIndex).onLoadMore();
            }
        });

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so a change to recommend made while the fragment was
        // paused shows or hides the pager.
        if(CountryLibraryApplication.recommend == 1){
            viewPager2.setVisibility(View.VISIBLE);
        }else{
            viewPager2.setVisibility(View.GONE);
        }
    }

    public void getGuanyuan1() {
        // A new list for each request keeps entries from an earlier response out. The
        // featured-item click listener and setQuanminReadView both read this field.
        quanminReadBeans = new ArrayList<>();
        // onFail does nothing, so on failure the reading section keeps its layout default
        // visibility and ll_gy gets no module views.
        OkHttpUtil.getInstance().getToo("http://app.pelrito.cn/app/librarian/recommend/res/get",new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String result) {
                LogSuperUtil.zl("馆员推荐="+result);
                try {
                    // The response must be a JSON array of modules. A JSONException ends parsing
                    // silently, and module views already added stay in place.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // A module with showType 1 fills the reading section; every other module,
                        // with or without a showType key, becomes a view appended to ll_gy.
                        if(jsonObject.has("showType")) {
                            if (jsonObject.getString("showType").equals("1")){   //全民阅读
                                recommendJson = jsonObject.toString();
                                // The module's name becomes the section heading.
                                tv_like.setText(jsonObject.getString("name"));
                                JSONArray array = jsonObject.getJSONArray("recommenList");
                                if (array.length() > 0){
                                    // With exactly three items, a blank QuanminReadBean goes
                                    // first, making four entries. setQuanminReadView then takes
                                    // its more-than-three branch and puts the three real items, at
                                    // indexes 1 to 3, in the bottom row.
                                    if (array.length() == 3) {
                                        quanminReadBeans.add(new QuanminReadBean());
                                    }
                                    for (int j = 0; j <array.length(); j++) {
                                        String json_voice = array.get(j).toString();
                                        parseGuanYuanJson(json_voice);
                                    }
                                    // Runs after the loop so that it sees every parsed item.
                                    setQuanminReadView();
                                    rl_quanmin_read.setVisibility(View.VISIBLE);
                                }else{
                                    rl_quanmin_read.setVisibility(View.GONE);
                                }
                            }else{
                                rl_quanmin_read.setVisibility(View.GONE);
                                // isHaveSub 0 adds a GuanyuanView1 and 1 adds a GuanyuanView2; any
                                // other value adds nothing. getString throws if the key is
                                // missing, and that ends the loop through the catch below.
                                if (jsonObject.getString("isHaveSub").equals("0")) {
                                    GuanyuanView1 tuijian = new GuanyuanView1(mActivity, RecommendModule.from(jsonObject));
                                    ll_gy.addView(tuijian);
                                } else if (jsonObject.getString("isHaveSub").equals("1")) {
                                    GuanyuanView2 tuijian = new GuanyuanView2(mActivity, RecommendModule.from(jsonObject));
                                    ll_gy.addView(tuijian);
                                }
                            }
                        }else{
                            rl_quanmin_read.setVisibility(View.GONE);
                            // Same choice as above, for modules that have no showType key.
                            if (jsonObject.getString("isHaveSub").equals("0")) {
                                GuanyuanView1 tuijian = new GuanyuanView1(mActivity, RecommendModule.from(jsonObject));
                                ll_gy.addView(tuijian);
                            } else if (jsonObject.getString("isHaveSub").equals("1")) {
                                GuanyuanView2 tuijian = new GuanyuanView2(mActivity, RecommendModule.from(jsonObject));
                                ll_gy.addView(tuijian);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail(String err) {
            }
        });
    }



    @Override
    public void initData() {
        // Order matters: init_2Part fills mDataList before refyAdapter hands that same list to the
        // adapter.
        init_2Part();
        refyAdapter();
    }

    /////////////////////////////////底部资源区///////////////////////////////////
    //开放电子资源数据
    private static final String[] TITLE = {
            "图书",
            "期刊",
            "听书",
            "视频",
            "公开课",
            "古籍特藏",
            "近代图书",
            "数据库",
            "记忆"
    };
    /**
     * IMG[i] is the icon for TITLE[i]. init_2Part reads both arrays with the same index, so they
     * must keep the same length and order, currently nine entries each.
     */
    private static final int[] IMG = {
            R.drawable.ziyuan_icon_book,
            R.drawable.ziyuan_icon_journal,
            R.drawable.ziyuan_icon_audio,
            R.drawable.ziyuan_icon_video,
            R.drawable.ziyuan_icon_gkk,
            R.drawable.ziyuan_icon_gjtc,
            R.drawable.ziyuan_icon_xdts,
            R.drawable.ziyuan_icon_datasource,

            R.drawable.ziyuan_icon_memory

    };

    private void init_2Part() {
        // Cleared first so that a second initData rebuilds the tiles instead of appending
        // duplicates.
        mDataList.clear();
        // With hasSkin, tiles take the icon URLs and names from listElectronicSkipBean. Those
        // names must match the case labels in refyAdapter exactly, or tapping the tile does
        // nothing.
        if (CountryLibraryApplication.hasSkin) {
            for (ElectronicSkipBean bean : CountryLibraryApplication.listElectronicSkipBean) {
                HomeItem homeItem = new HomeItem();
                homeItem.setImageurl(bean.getResourcemodelIconSrc());
                homeItem.setTitle(bean.getResourcemodelName());
                mDataList.add(homeItem);
            }
        }else {
            for (int i = 0; i < TITLE.length; i++) {
                HomeItem homeItem = new HomeItem();
                homeItem.setImageResource(IMG[i]);
                homeItem.setTitle(TITLE[i]);
                mDataList.add(homeItem);
            }
        }
    }

    private void refyAdapter() {
        // Four columns, so the nine built-in tiles fill rows of 4, 4 and 1.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(getActivity(),4);
        recyclerview_free.setLayoutManager(gridLayoutManager);
        homeAdapter = new HomeOverAdapter(R.layout.home_item_view, mDataList);
        homeAdapter.openLoadAnimation();
        recyclerview_free.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by title, not position, so tiles can be reordered freely, and a
                // title matching no case does nothing. 图片, 连环画 and 专题 are not in TITLE, so only a
                // skin-supplied list can reach those cases.
                switch (mDataList.get(position).getTitle()) {
                    case "图书":
                        // getCanOpen gets the same index that is passed as the type extra: 0, 1 or
                        // 2 for the three media tiles. When it returns false, a toast is shown
                        // instead of opening the screen.
                        if (CountryLibraryApplication.getCanOpen(0)){
                            Intent intent = new Intent(mContext, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("title", "图书");
                            startActivity(intent);
                        }else {
                            Toast.makeText(mContext, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "听书":
                        if (CountryLibraryApplication.getCanOpen(1)){
                            Intent intent = new Intent(mContext, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", "听书");
                            startActivity(intent);
                        }else {
                            Toast.makeText(mContext, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "视频":
                        if (CountryLibraryApplication.getCanOpen(2)){
                            Intent intent = new Intent(mContext, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("title", "视频");
                            startActivity(intent);
                        }else {
                            Toast.makeText(mContext, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "图片":
                        // Type 4 makes getSsotokenLogin end in gotoPict once the SDK login step is
                        // done.
                        getSsotokenLogin("4");
                        break;
                    case "期刊":
                        Toast.makeText(getActivity(), "该功能已关闭", Toast.LENGTH_SHORT).show();
                        break;
                    case "公开课":
                        Intent intent5 = new Intent(mContext, HomePublicBookActivity.class);
                        startActivity(intent5);
                        break;
                    case "古籍特藏":
                        Intent intent7 = new Intent(mContext, XWalkWebViewActivity.class);
                        intent7.putExtra("url", "http://read.pelrito.cn/thematDataSearch/toGujizt");
                        intent7.putExtra("text", "古籍特藏");
                        startActivity(intent7);
                        break;
                    case "连环画":
                        // Re-read at tap time so that a login made after onCreate counts. Access
                        // needs a saved record whose role is one of the two codes checked below;
                        // otherwise the real-name login dialog opens.
                        bean = new Gson().fromJson(LoginDataUtils.getRecord(mContext, "login"), LoginBean.class);
                        if (bean != null) { //登录了账号
                            if ("JS0002".equals(bean.role) || "JS0001".equals(bean.role)) {
                                Intent intent15 = new Intent(mContext, HomePicActivity.class);
                                startActivity(intent15);
                            } else {//弹窗提示登录
                                showRealNameLoginReaderCardDialog();
                            }
                        } else {
                            showRealNameLoginReaderCardDialog();
                        }
                        break;

                    case "近代图书":
                        Intent intent8 = new Intent(mContext, XWalkWebViewActivity.class);
                        intent8.putExtra("url", "http://read.pelrito.cn/specialResourse/minguoIndex");
                        intent8.putExtra("text", "近代图书");
                        startActivity(intent8);
                        break;
                    case "专题":
                        Intent intent_s = new Intent(mContext, WebViewActivity.class);
                        intent_s.putExtra("url", "http://m.pelrito.cn/#/projectList");
                        intent_s.putExtra("title", "专题");
                        startActivity(intent_s);
                        break;
                    case "数据库":
                        Intent intent_ds = new Intent(mContext, HomeResourceNewActivity.class);
                        startActivity(intent_ds);
                        break;
                    case "记忆":
                        // User info is saved for the target only when logged in, but the view
                        // intent is sent either way. startActivity throws
                        // ActivityNotFoundException if nothing on the device handles the intent's
                        // URI.
                        if (LoginDataUtils.isLoginState()) {
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                            LogSuperUtil.i("zzhtest", loginBean.toString());
                            String user = "{\"nickname\":\"" + loginBean.username + "\",\"account\":\"" + loginBean.account + "\"}";
                            LogSuperUtil.i("zzhtest", user);
                            MemoryFileUtils.saveUserInfoFromReader(mContext, loginBean.ssotoken, user);
                        }
                        Intent intent_jy = new Intent();
                        intent_jy.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("nlc://memory.pelrito.cn/webview");
                        intent_jy.setData(content_url);
                        startActivity(intent_jy);
                        break;
                }
            }
        });
        recyclerview_free.setNestedScrollingEnabled(false);
    }


    //获取ssoToken,先从网络获取,如果失败,则从缓存获取,之后分别跳转到目标页
    public void getSsotokenLogin(String type) {
        // A fresh token is requested only when both saved credentials are non-empty; otherwise the
        // SDK login step is skipped and the target opens directly.
        String username = LoginDataUtils.getRecord(mActivity, "username");
        String userpsd = LoginDataUtils.getRecord(mActivity, "password");
        LogSuperUtil.i("zzhtest", "username=" + username);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpsd)) {
            ScanQRcodeRequestUtil.getNewssotokendata(username, userpsd, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("zzhtest", "获取ssotoken成功");
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(result);
                        // A response with access_token logs in with that new token; without it, as
                        // in onFail, the cached ssotoken is used. The role always comes from the
                        // cached login bean.
                        if (jobj.has("access_token")) {
                            String ssotoken = jobj.getString("access_token");
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                            String role = loginBean.role;
                            LogSuperUtil.i("zzhtest", "role=" + role);
                            LongQianSdkUtils.login("", "", ssotoken, role);
                            // type picks the target: 1 gotoBook, 2 gotoListen, 3 gotoVadio, 4
                            // gotoPict. Any other value logs in but opens nothing.
                            switch (type) {
                                case "1":
                                    gotoBook();
                                    break;
                                case "2":
                                    gotoListen();
                                    break;
                                case "3":
                                    gotoVadio();
                                    break;
                                case "4":
                                    gotoPict();
                                    break;
                            }
                        } else {
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                            String role = loginBean.role;
                            String ssotoken = loginBean.ssotoken;
                            LogSuperUtil.i("zzhtest", "role=" + role);
                            LongQianSdkUtils.login("", "", ssotoken, role);
                            switch (type) {
                                case "1":
                                    gotoBook();
                                    break;
                                case "2":
                                    gotoListen();
                                    break;
                                case "3":
                                    gotoVadio();
                                    break;
                                case "4":
                                    gotoPict();
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String err) {
                    LogSuperUtil.i("zzhtest", "获取ssotoken失败" + err);
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                    String role = loginBean.role;
                    String ssotoken = loginBean.ssotoken;
                    LogSuperUtil.i("zzhtest", "role=" + role);
                    LongQianSdkUtils.login("", "", ssotoken, role);
                    switch (type) {
                        case "1":
                            gotoBook();
                            break;
                        case "2":
                            gotoListen();
                            break;
                        case "3":
                            gotoVadio();
                            break;
                        case "4":
                            gotoPict();
                            break;
                    }
                }
            });
        } else {
            // With no saved credentials, this method makes no SDK login call.
            switch (type) {
                case "1":
                    gotoBook();
                    break;
                case "2":
                    gotoListen();
                    break;
                case "3":
                    gotoVadio();
                    break;
                case "4":
                    gotoPict();
                    break;
            }
        }
    }
    /////////////////////////////////底部资源区///////////////////////////////////


    /////////////////////////////////数字资源区///////////////////////////////////

    private LoginBean bean = null;

    private void gotoListen() {
        // Each goto method first applies the stored Wi-Fi preference, so the SDK's download
        // setting is current before its screen opens.
        checkWifi();
        // The Long argument is a fixed navigation ID passed to IntentClient; the callback only
        // logs on failure and ignores success.
        IntentClient.gotoNavRelationHomeAct(getActivity(), 62L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int i, String s) {
                LogSuperUtil.i("zzhtest", "听书获取失败=" + s);
            }

        });
    }

    private void gotoBook() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 3L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int i, String s) {
                ToastUtil.showLongToast(getActivity(), "tushu");
            }
        });
    }

    private void gotoVadio() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 103L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    private void gotoPict() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 143L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int i, String s) {
                ToastUtil.showLongToast(getActivity(), "tupian");
            }
        });
    }

    /**
     * Maps the stored wifi preference onto UserClient: an empty value or 0 allows downloading
     * without Wi-Fi, and any other value turns it off. An empty value is first saved as 0, so
     * later reads find an explicit setting.
     */
    private void checkWifi() {
        //是否开启Wifi状态下加载资源选项,默认关闭
        String stringdefort = SPUtil.getInstance().getStringdefort("wifi");
        if (stringdefort.isEmpty()) {
            SPUtil.getInstance().putString("wifi", "0");
            UserClient.setEnableDownloadWithoutWifi(true);
        } else {
            if (stringdefort.equals("0")) {
                UserClient.setEnableDownloadWithoutWifi(true);
            } else {
                UserClient.setEnableDownloadWithoutWifi(false);
            }
        }
    }

    //提示绑定读者卡的弹窗
    private void showReaderCardDialog() {
        // Confirm opens PersonMessageActivity and cancel only dismisses. Both listeners read the
        // dialog field only when clicked, and by then it has been set below.
        final View inflate = View.inflate(mContext, R.layout.setting_cache, null);
        final TextView tvSure = inflate.findViewById(R.id.sure);
        final TextView tvCacel = inflate.findViewById(R.id.no);
        TextView dialog_title = inflate.findViewById(R.id.dialog_title);
        dialog_title.setText("请绑定读者卡");
        tvSure.setText("去绑定");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(mActivity, PersonMessageActivity.class);
                startActivity(intent3);
                dialog.dismiss();
            }
        });

        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Created after the listeners are attached. This works because they do not touch the field
        // until a button is tapped.
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The window attributes are changed after show, centring the dialog and sizing it to its
        // content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置显示位置：中间
        dialogWindow.setGravity(Gravity.CENTER);
        //设置宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置弹窗属性
        dialogWindow.setAttributes(lp);
    }

    //提示用实名账号或读者卡登录的弹窗
    private void showRealNameLoginReaderCardDialog() {
        // Same layout and flow as showReaderCardDialog, with a different title; confirm opens
        // LogInActivity through mActivity.
        final View inflate = View.inflate(mContext, R.layout.setting_cache, null);
        final TextView tvSure = inflate.findViewById(R.id.sure);
        final TextView tvCacel = inflate.findViewById(R.id.no);
        TextView dialog_title = inflate.findViewById(R.id.dialog_title);
        dialog_title.setText("请用实名账号或读者卡登录");
        tvSure.setText("去登录");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到登录页
                Intent intent3 = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent3);
                dialog.dismiss();
            }
        });

        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置显示位置：中间
        dialogWindow.setGravity(Gravity.CENTER);
        //设置宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置弹窗属性
        dialogWindow.setAttributes(lp);
    }

    //提示登录账号的弹窗
    private void showQikanLoginDialog() {
        // Same flow again with another title; confirm leads to LogInActivity.
        final View inflate = View.inflate(mContext, R.layout.setting_cache, null);
        final TextView tvSure = inflate.findViewById(R.id.sure);
        final TextView tvCacel = inflate.findViewById(R.id.no);
        TextView dialog_title = inflate.findViewById(R.id.dialog_title);
        dialog_title.setText("请使用国家图书馆账号登录");
        tvSure.setText("去登录");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到登录页
                Intent intent3 = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent3);
                dialog.dismiss();
            }
        });

        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置显示位置：中间
        dialogWindow.setGravity(Gravity.CENTER);
        //设置宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置弹窗属性
        dialogWindow.setAttributes(lp);
    }


    /**
     * Same dialog flow, prompting a reader-card login; confirm opens LogInActivity.
     */
    private void showLoginReaderCardDialog() {
        final View inflate = View.inflate(mContext, R.layout.setting_cache, null);
        final TextView tvSure = inflate.findViewById(R.id.sure);
        final TextView tvCacel = inflate.findViewById(R.id.no);
        TextView dialog_title = inflate.findViewById(R.id.dialog_title);
        dialog_title.setText("请用读者卡登录");
        tvSure.setText("去登录");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到登录页
                Intent intent3 = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent3);
                dialog.dismiss();
            }
        });

        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置显示位置：中间
        dialogWindow.setGravity(Gravity.CENTER);
        //设置宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置弹窗属性
        dialogWindow.setAttributes(lp);
    }

    /**
     * 申请读取手机状态的权限
     */
    private void checkPermissionReadPhone() {
        // Requests READ_PHONE_STATE. A single refusal shows a toast, a permanent refusal opens the
        // library's settings dialog, and a grant does nothing more here.
        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String permission) {
                //授权了
            }

            @Override
            public void deniedOnce(String permission) {
                showToast("您禁止了读取手机状态的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {
                //直接去app的应用权限中设置
                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }
    /////////////////////////////////数字资源区///////////////////////////////////


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, so the keyboard is
        // hidden only when a window token can be taken from it.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Filled by parseGuanYuanJson while getGuanyuan1 runs, then read by setQuanminReadView and by
     * the featured-item click listener.
     */
    private ArrayList<QuanminReadBean> quanminReadBeans;
    private QuanminReadBean quanminReadBean;
    /**
     * Copies only the keys present in one item's JSON into a new QuanminReadBean, then appends it
     * to quanminReadBeans. Any exception, such as a mediaType that is not an integer, drops the
     * whole item because the add comes last. The quanminReadBean field always holds the bean from
     * the latest call.
     */
    public void parseGuanYuanJson(String json_voice) {
        quanminReadBean = new QuanminReadBean();
        try {
            JSONObject jsonObject = new JSONObject(json_voice);
            if (jsonObject.has("title")) {
                quanminReadBean.setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("cds")) {
                quanminReadBean.setCds(jsonObject.getString("cds"));
            }
            if (jsonObject.has("chapters")) {
                quanminReadBean.setChapters(jsonObject.getString("chapters"));
            }
            if (jsonObject.has("cbid")) {
                quanminReadBean.setCbid(jsonObject.getString("cbid"));
            }
            if (jsonObject.has("authorName")) {
                quanminReadBean.setAuthorName(jsonObject.getString("authorName"));
            }
            if (jsonObject.has("fileType")) {
                quanminReadBean.setFileType(jsonObject.getString("fileType"));
            }
            if (jsonObject.has("mediaType")) {
                quanminReadBean.setMediaType(jsonObject.getInt("mediaType"));
            }
            if (jsonObject.has("provideType")) {
                quanminReadBean.setProvideType(jsonObject.getInt("provideType"));
            }
            if (jsonObject.has("intro")) {
                quanminReadBean.setIntro(jsonObject.getString("intro"));
            }
            if (jsonObject.has("freeType")) {
                quanminReadBean.setFreeType(jsonObject.getString("freeType"));
            }
            if (jsonObject.has("endTime")) {
                quanminReadBean.setEndTime(jsonObject.getString("endTime"));
            }
            if (jsonObject.has("coverUrl")) {
                quanminReadBean.setCoverUrl(jsonObject.getString("coverUrl"));
            }
            if (jsonObject.has("isTop")) {
                quanminReadBean.setIsTop(jsonObject.getBoolean("isTop"));
            }
            quanminReadBeans.add(quanminReadBean);
        } catch (Exception e) {

        }
    }

    /**
     * The featured item and the bottom row come from the same list. For example, five entries give
     * the header from index 0 (when isTop is set) and bottom items 1 to 3, with index 4 left out.
     * Two entries hide the header and put both items in the row.
     */
    private void setQuanminReadView() {
        LogSuperUtil.i("zzhtest",quanminReadBeans.get(0).toString());
        if(quanminReadBeans != null){
            List<MediaSourceBean> mediaSourceBeans = new ArrayList<>();
            if(quanminReadBeans.size()>3){
                // With more than three entries, the first is featured only when its isTop is true;
                // otherwise the header is hidden, yet index 0 is still left out of the bottom row.
                if(quanminReadBeans.get(0).getIsTop()){
                    tvTopTitle.setText(quanminReadBeans.get(0).getTitle());
                    tvTopAuthor.setText("作者："+quanminReadBeans.get(0).getAuthorName());
                    //provideType 阅文数字出版：0    元阅读：1    图书项目：2
                    if(quanminReadBeans.get(0).getMediaType() == 0){
                        if (quanminReadBeans.get(0).getProvideType() == 0){
                            tvTopSource.setText("来源：阅文");
                        }else if (quanminReadBeans.get(0).getProvideType() == 1){
                            tvTopSource.setText("来源：元阅读");
                        }else {
                            tvTopSource.setText("来源：图书");
                        }
                    }else if(quanminReadBeans.get(0).getMediaType() == 3){
                        tvTopSource.setText("来源：图片");
                    }else if(quanminReadBeans.get(0).getMediaType() == 1){
                        tvTopSource.setText("来源：音频");
                    }else if(quanminReadBeans.get(0).getMediaType() == 2){
                        tvTopSource.setText("来源：视频");
                    }
                    // A null or empty intro hides the intro view instead of showing an empty
                    // label.
                    if(quanminReadBeans.get(0).getIntro() == null || quanminReadBeans.get(0).getIntro().isEmpty()){
                        tvTopIntro.setVisibility(View.GONE);
                    }else{
                        tvTopIntro.setText("简介："+quanminReadBeans.get(0).getIntro());
                    }
                    // book_bg is passed as both fallback images for the cover load.
                    ImageLoaderFactory.builder(getContext()).load(quanminReadBeans.get(0).getCoverUrl(),iv_top,R.drawable.book_bg,R.drawable.book_bg);
                }else{
                    rl_content_top.setVisibility(View.GONE);
                }
                //将后3个加入数组
                for (int i = 1; i <=3; i++) {
                    if(i<quanminReadBeans.size()){
                        mediaSourceBeans.add(quanminReadToMediaSource(quanminReadBeans.get(i)));
                    }
                }
            }else{
                rl_content_top.setVisibility(View.GONE);
                // Takes up to the first three entries; with fewer, the row shows only those.
                for (int i = 0; i <3; i++) {
                    if(i<quanminReadBeans.size()){
                        mediaSourceBeans.add(quanminReadToMediaSource(quanminReadBeans.get(i)));
                    }
                }
            }
            horizontalBookViewBottom.setData(mediaSourceBeans);
        }
    }

    /**
     * Field-by-field copy used for the bottom row. cds goes to setCbs and fileType to setFiletype,
     * the same mapping as the featured-item click listener.
     */
    private MediaSourceBean quanminReadToMediaSource(QuanminReadBean quanminReadBean){
        MediaSourceBean mediaSourceBean=new MediaSourceBean();
        mediaSourceBean.setProvideType(quanminReadBean.getProvideType());
        mediaSourceBean.setTitle(quanminReadBean.getTitle());
        mediaSourceBean.setCbs(quanminReadBean.getCds());
        mediaSourceBean.setChapters(quanminReadBean.getChapters());
        mediaSourceBean.setCbid(quanminReadBean.getCbid());
        mediaSourceBean.setAuthorName(quanminReadBean.getAuthorName());
        mediaSourceBean.setFiletype(quanminReadBean.getFileType());
        mediaSourceBean.setMediaType(quanminReadBean.getMediaType());
        mediaSourceBean.setIntro(quanminReadBean.getIntro());
        mediaSourceBean.setCoverUrl(quanminReadBean.getCoverUrl());
        mediaSourceBean.setFreeType(quanminReadBean.getFreeType());
        mediaSourceBean.setEndTime(quanminReadBean.getEndTime());
        return mediaSourceBean;
    }
}
