/*
 * Shows a RecommendModule's sub-modules as horizontal cards, each with a title, an image and up to
 * three books. parseJson turns each sub-module into a GuanyuanBean and keeps sub-modules and cards
 * in the same order. checkYuewen then sends one metadata request per book and drops books whose
 * reply does not confirm them. The shared counter sum tracks replies still outstanding. Whichever
 * callback brings it to zero trims every card to three books and hands the list to the adapter.
 * With no module the view hides itself.
 */
package com.drarorel.android.nlc.controllerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import com.drarorel.android.nlc.base.BaseControllerView;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.GuanyuanBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuanyuanView2 extends BaseControllerView implements View.OnClickListener {
    private ImageFilterView iv2;
    private ImageFilterButton ivgy2;
    private TextView tv_gy2;
    private TextView more_gy2;
    private RecyclerView rcy1;
    private GuanyuanAdapter mGAdapter;
    /**
     * Kept parallel to dataList: index n in both lists refers to the same sub-module, which the
     * card background click relies on.
     */
    private final List<RecommendModule> subModules = new ArrayList<>();
    private final List<GuanyuanBean> dataList = new ArrayList<GuanyuanBean>();
    /**
     * Number of metadata requests still waiting for a reply; only changed through the synchronized
     * helpers below.
     */
    private int sum = 0;//计数
    private final RecommendModule module;

    public GuanyuanView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.module = null;
    }

    public GuanyuanView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.module = null;
    }


    public GuanyuanView2(Context context, RecommendModule module) {
        super(context);
        this.module = module;
        initData();
    }

    //渲染UI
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
    protected void initData() {

        // The adapter is created before the null-module check, so it exists even when the view is
        // hidden. It starts on the empty dataList and is filled later by refreshAdapter.
        mGAdapter = new GuanyuanAdapter(R.layout.item_card_ry, dataList);
        LinearLayoutManager ms = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcy1.setLayoutManager(ms);
        rcy1.setAdapter(mGAdapter);
        mGAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                GuanyuanBean gBean = dataList.get(position);
                // The three text slots of a card open books 0, 1 and 2 of that card's own list.
                if (id == R.id.tv1) {//1栏
                    openBook(gBean, 0);
                } else if (id == R.id.tv2) {//2栏
                    openBook(gBean, 1);
                } else if (id == R.id.tv3) {//3栏
                    openBook(gBean, 2);
                } else if (id == R.id.rl_bg) {
                    // Skips positions that have no matching sub-module.
                    if (position < subModules.size()) {
                        Intent intent = new Intent(getContext(), MoreZhutiActivity.class);
                        intent.putExtra("json", subModules.get(position).rawJson);
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        if (module == null) {
            this.setVisibility(GONE);
            return;
        }
        // 解析模块数据
        parseJson();

    }

    /**
     * position here indexes the card's book list, not the adapter. A null list, or an index past
     * the end (as when a card has fewer than three books after filtering), does nothing.
     */
    private void openBook(GuanyuanBean bean, int position) {
        if (bean.list == null) {
            return;
        }
        if (position < bean.list.size()) {
            ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(getContext(), bean.list.get(position), 0);
        }
    }

    private void parseJson() {
        tv_gy2.setText(module.name);
        if (!TextUtils.isEmpty(module.image)) {
            Glide.with(mContext).load(module.image).skipMemoryCache(true).into(iv2);
        }
        if (!module.hasSubModules()) {
            return;
        }

        // Each sub-module yields one card whose books are a copy of the sub-module's list minus
        // state-0 books. The --i recheck stops consecutive state-0 entries from being skipped.
        for (RecommendModule m : module.subModules) {
            subModules.add(m);
            GuanyuanBean b = new GuanyuanBean();
            b.title = m.name;
            b.dramag = m.image;
            List<MediaSourceBean> sourceBeans = new ArrayList<>(m.books);
            for (int i = 0; i < sourceBeans.size(); i++) {
                if (sourceBeans.get(i).getBookState() == 0) {
                    sourceBeans.remove(i);
                    i--;
                }
            }
            b.list = sourceBeans;
            dataList.add(b);
        }
        checkYuewen(dataList);

    }


    /**
     * Synchronized so that counts changed from request callbacks are not lost if those callbacks
     * run on different threads.
     */
    private synchronized void increaseCount() {
        sum++;
    }

    private synchronized void misCount() {
        sum--;
    }

    private synchronized int getCount() {
        return sum;
    }

    @Override
    protected void initListener() {

    }

    /**
     * All books are counted before any request is sent, so an early reply cannot reach zero while
     * requests are still to be made. For example, cards with 3 and 2 books set sum to 5, and the
     * fifth reply triggers refreshAdapter. With no books at all the adapter is refreshed at once.
     */
    private void checkYuewen(List<GuanyuanBean> list) {
        for (GuanyuanBean gBean : list) {
            if (gBean.list == null) {
                continue;
            }
            for (int i = 0; i < gBean.list.size(); i++) {
                increaseCount();
            }
        }
        if (getCount() == 0) {
            refreshAdapter();
            return;
        }
        for (GuanyuanBean b : list) {
            if (b.list == null) {
                continue;
            }
            final GuanyuanBean bean = b;
            // Requests iterate over a copy because the callbacks remove books from bean.list
            // itself.
            List<MediaSourceBean> sourceBeans = new ArrayList<>(bean.list);
            for (final MediaSourceBean mediaSourceBean : sourceBeans) {
                // The account is "default" when there is no token, and the title is URL-encoded
                // before it goes into the query.
                String url = "http://app.pelrito.cn/app/metadata/get" + String.format("?cbid=%s&loginAccount=%s&appid=首图&title=%s&mediatype=%d",
                        mediaSourceBean.getCbid(), TextUtils.isEmpty(CountryLibraryApplication.token) ? "default" :
                                LoginDataUtils.getLoginBeanFromCache(mContext).account, URLEncoder.encode(mediaSourceBean.getTitle()), mediaSourceBean.getMediaType());
                OkHttpUtil.getInstance().getToo(url, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String response) {
                        misCount();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A book is kept only when result is true and data is neither empty
                            // nor the text "null". A reply that fails to parse keeps the book,
                            // since the exception is ignored.
                            boolean isYuewen = jsonObject.optBoolean("result") && !TextUtils.isEmpty(jsonObject.optString("data")) && !"null".equals(jsonObject.optString("data"));
                            if (!isYuewen) {
                                bean.list.remove(mediaSourceBean);
                            }
                        } catch (Exception ignored) {
                        }
                        if (getCount() == 0) {
                            refreshAdapter();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed request still counts down, so one failure does not stop the
                        // adapter from being filled; the book stays in its list.
                        misCount();
                        if (getCount() == 0) {
                            refreshAdapter();
                        }
                    }
                });

            }
        }
    }

    private void refreshAdapter() {
        for (GuanyuanBean b : dataList) {
            if (b.list == null) {
                continue;
            }
            // Lists of three or more are cut to a subList view of their first three; shorter lists
            // are left as they are.
            if (b.list.size() >= 3) {
                List<MediaSourceBean> d = b.list.subList(0, 3);
                b.list = d;
            }
        }
        mGAdapter.setNewData(dataList);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_gy2 || id == R.id.ivgy2) {
            // Without a module or its raw JSON the click does nothing.
            if (module == null || TextUtils.isEmpty(module.rawJson)) return;
            Intent intent = new Intent(mContext, GuanyuanMoreBookActivity_V2.class);
            intent.putExtra("json", module.rawJson);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_gc2;
    }
}
