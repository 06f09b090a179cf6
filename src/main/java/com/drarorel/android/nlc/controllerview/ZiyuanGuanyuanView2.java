/*
 * Shows a block of recommended themes: a title and banner image from a JSON string, and a
 * horizontal list in which each item is a theme with up to three books. parseJson turns each entry
 * of "recommenList" into a GuanyuanBean, stores its raw JSON in guan_map by position and drops
 * books whose bookState is 0. checkYuewen then sends one metadata request per remaining book and
 * removes each book whose reply has no data. A shared counter starts at the number of requests and
 * falls by one per answer; the answer that brings it to zero trims every theme to three books and
 * hands the list to the adapter.
 */
package com.drarorel.android.nlc.controllerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.GuanyuanMoreBookActivity_V2;
import com.drarorel.android.nlc.activity.MoreZhutiActivity;
import com.drarorel.android.nlc.adapter.GuanyuanAdapter;
import com.drarorel.android.nlc.adapter.GuanyuanTestAdapter;
import com.drarorel.android.nlc.base.BaseControllerView;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.GuanyuanBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//推荐主题
public class ZiyuanGuanyuanView2 extends BaseControllerView implements View.OnClickListener {

    private RecyclerView rcy1;
    ImageFilterView iv2;
    private TextView more_gy2, tv_gy2;
    private ImageFilterButton ivgy2;
    /**
     * Holds one GuanyuanBean per theme and is the list the adapter shows, so adapter positions
     * index it directly.
     */
    List<GuanyuanBean> mediaSourceBeanlist;
    GuanyuanAdapter mGAdapter;
    private GuanyuanTestAdapter mCnkiHotLiterAdapter;
    private LinearLayout mll_checkall_subjecthot;
    private TextView tv_all_subjecthot;
    private String mBackString;
    private List<String> stringList;
    private boolean mIsLogin = false;
    private boolean mIsDestroy = false;
    /**
     * Maps a theme's index in "recommenList" to its raw JSON; themes are added in that same order,
     * so the key equals the adapter position.
     */
    Map<Integer, String> guan_map = new HashMap<>();

    private final static int[] IMG_GC = new int[]{
            R.drawable.gc_bg1,
            R.drawable.gc_bg2,
            R.drawable.gc_bg3,
            R.drawable.gc_bg4,
            R.drawable.gc_bg5
    };

    public ZiyuanGuanyuanView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZiyuanGuanyuanView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores JSON and runs initData; the XML constructors leave json null.
     */
    public ZiyuanGuanyuanView2(Context context, String json) {
        super(context);
        this.json = json;
        initData();
    }

    @Override
    protected void initView() {
        rcy1 = mControllerview.findViewById(R.id.rcy2);
        rcy1.setHasFixedSize(true);
        rcy1.setNestedScrollingEnabled(false);
        more_gy2 = mControllerview.findViewById(R.id.more_gy2);
        iv2 = mControllerview.findViewById(R.id.gy2);
        tv_gy2 = mControllerview.findViewById(R.id.tv_gy2);
        ivgy2 = mControllerview.findViewById(R.id.ivgy2);
        more_gy2.setOnClickListener(this);
        ivgy2.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mediaSourceBeanlist = new ArrayList<>();
        mGAdapter = new GuanyuanAdapter(R.layout.item_card_ry, mediaSourceBeanlist);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcy1.setLayoutManager(manager);
        rcy1.setAdapter(mGAdapter);

        mGAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // tv1, tv2 and tv3 open books 0, 1 and 2 of the tapped theme; after trimming, a
                // theme holds at most three books.
                switch (view.getId()) {
                    case R.id.tv1:
                        MediaSourceBean mediaSourceBean1 = mediaSourceBeanlist.get(position).list.get(0);
                        ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), mediaSourceBean1,0);
                        break;
                    case R.id.tv2:
                        MediaSourceBean mediaSourceBean2 = mediaSourceBeanlist.get(position).list.get(1);
                        ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), mediaSourceBean2,0);
                        break;
                    case R.id.tv3:
                        MediaSourceBean mediaSourceBean3 = mediaSourceBeanlist.get(position).list.get(2);
                        ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), mediaSourceBean3,0);
                        break;
                    case R.id.rl_bg:
                        // The background of a theme opens the theme screen with that theme's own
                        // JSON from guan_map.
                        String s = guan_map.get(position);
                        Intent intent = new Intent(getContext(), MoreZhutiActivity.class);
                        intent.putExtra("json", s);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        parseJson(json);
    }

    public void parseJson(String dataJson) {
        LogSuperUtil.i("zzhtest", "馆员推荐2=" + dataJson);
        // The position map is cleared before refilling so keys line up with this parse.
        guan_map.clear();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            if (jsonObject.has("name")) {
                String name = jsonObject.getString("name");
                tv_gy2.setText(name);
            }
            if (jsonObject.has("image")) {
                String imageurl = jsonObject.getString("image").replace("\\/", "/");

                Glide.with(mContext).load(imageurl)
                        .skipMemoryCache(true)
                        .into(iv2);
            }

            // Only a block whose isHaveSub is "1" holds themes with nested book lists.
            if (jsonObject.has("isHaveSub") && "1".equals(jsonObject.getString("isHaveSub"))) {
                if (jsonObject.has("recommenList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("recommenList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        // Stored before the bean is built, so the raw theme JSON is kept even if
                        // later fields are missing.
                        guan_map.put(i, jsonObject3.toString());
                        GuanyuanBean bean = new GuanyuanBean();
                        if (jsonObject3.has("name")) {
                            String name = jsonObject3.getString("name");
                            bean.title = name;
                        }
                        if (jsonObject3.has("image")) {
                            String image = jsonObject3.getString("image");
                            bean.dramag = image;
                        }
                        if (jsonObject3.has("recommenList")) {
                            List<MediaSourceBean> list = GsonUtils.jsonToArrayList(jsonObject3.getJSONArray("recommenList").toString(), MediaSourceBean.class);
                            //过滤掉已下架数据
                            List<MediaSourceBean> beans = new ArrayList<>();
                            for (int k = 0; k < list.size(); k++) {
                                MediaSourceBean mediaSourceBean = list.get(k);
                                if (mediaSourceBean.getBookState() == 0) {
                                    // Removing shifts later books left, so k steps back to recheck
                                    // the one now at k.
                                    list.remove(k);
                                    k--;
                                }
                            }
                            bean.list = list;
                        }
                        mediaSourceBeanlist.add(bean);
                    }
                    // Runs once, after every theme is built, so the counter covers all books of
                    // all themes.
                    checkYuewen(mediaSourceBeanlist);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_gc2;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.more_gy2 || id == R.id.ivgy2) {
            Intent intent = new Intent(mContext, GuanyuanMoreBookActivity_V2.class);
            intent.putExtra("json", json);
            mContext.startActivity(intent);
        }
    }

    private String json;

    public void onDestroy() {
        mIsDestroy = true;
    }

    /**
     * Checks each book against the metadata service in two passes: first it counts every book into
     * sum, then it sends one request per book. Each answer lowers the count, and the answer that
     * brings it to zero builds the final lists.
     */
    private void checkYuewen(List<GuanyuanBean> mediaSourceBeanlist) {
        // Counts requests before any is sent, so an early answer cannot bring the count to zero
        // too soon; for example, themes with 3 and 2 books give sum 5.
        for (int i = 0; i < mediaSourceBeanlist.size(); i++) {
            GuanyuanBean guanyuanBean = mediaSourceBeanlist.get(i);
            List<MediaSourceBean> list1 = guanyuanBean.list;
            for (int i1 = 0; i1 < list1.size(); i1++) {
                increaseCount();
            }
        }
        LogSuperUtil.i("zzhtest", "馆员推荐sum===" + getCount());
        for (int i = 0; i < mediaSourceBeanlist.size(); i++) {
            List<MediaSourceBean> beans = mediaSourceBeanlist.get(i).list;
            for (int i1 = 0; i1 < beans.size(); i1++) {
                MediaSourceBean beanBook = beans.get(i1);
                // The query carries the book's cbid, the cached login account (or "default" when
                // the token is empty), the URL-encoded title and the media type.
                OkHttpUtil.getInstance().getToo("http://app.library.example/app/metadata/get" + String.format("?cbid=%s&loginAccount=%s&appid=YOUR_APP_ID&title=%s&mediatype=%d", beanBook.getCbid(), TextUtils
                        .isEmpty(CountryLibraryApplication.token) ? "default" : LoginDataUtils.getLoginBeanFromCache(mContext).account, URLEncoder.encode(beanBook.getTitle()), beanBook.getMediaType()), new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String res) {
                        // Decremented first, so an answer counts as received even when its body
                        // fails to parse.
                        misCount();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            boolean result = jsonObject.optBoolean("result");

                            // A book is kept only when result is true and data is neither empty
                            // nor the text "null"; otherwise it is removed from its theme's list.
                            if (result) {//有阅文信息
                                if (TextUtils.isEmpty(jsonObject.getString("data")) || "null".equals(jsonObject.getString("data"))) {//阅文信息为空
                                    beans.remove(beanBook);
                                }
                            } else {
                                beans.remove(beanBook);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // True only for the answer that brings the count to zero; with five
                        // requests, that is the fifth answer, whichever book it belongs to.
                        if (getCount() == 0) {
                            List<GuanyuanBean> guanyuanBeans = new ArrayList<>();
                            for (int i2 = 0; i2 < mediaSourceBeanlist.size(); i2++) {
                                GuanyuanBean guanyuanBean = mediaSourceBeanlist.get(i2);
                                List<MediaSourceBean> mediaSourceBeans = new ArrayList<>();
                                List<MediaSourceBean> beans1 = mediaSourceBeanlist.get(i2).list;
                                // Cuts each theme to its first three books; a list with one or two
                                // books keeps all of them, and an empty list becomes a new empty
                                // list.
                                if (beans1.size() >= 3) {
                                    mediaSourceBeans = beans1.subList(0, 3);
                                } else if (beans1.size() == 2) {
                                    mediaSourceBeans = beans1.subList(0, 2);
                                } else if (beans1.size() == 1) {
                                    mediaSourceBeans = beans1.subList(0, 1);
                                }
                                guanyuanBean.list = mediaSourceBeans;
                            }
                            // The adapter receives the themes only once, after every book has been
                            // checked and trimmed.
                            mGAdapter.setNewData(mediaSourceBeanlist);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // A failed request is handled like a reply that fails to parse, so it still
                        // counts as answered and the last answer builds the final lists.
                        onSucc("");
                    }
                });
            }
        }
    }

    /**
     * Number of metadata requests still waiting for an answer.
     */
    int sum = 0;

    /**
     * Synchronized so that counting up and down from different threads does not lose an update.
     */
    public synchronized void increaseCount() {
        sum++;
    }

    public synchronized void misCount() {
        sum--;
    }

    public int getCount() {
        return sum;
    }
}
