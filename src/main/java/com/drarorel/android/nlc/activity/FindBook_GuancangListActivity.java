/*
 * Shows one book's catalogue details above a list of the libraries that hold it. On creation it
 * binds the views, reads the book "id" from the launching intent, and sends two independent
 * requests with that id. The details callback fills the header text views. The holdings callback
 * builds a list of libraries that have coordinates, sorted by distance from a fixed point, and
 * copies it into libBeanList, the list the adapter shows. The two callbacks write to separate
 * views and may finish in either order. Tapping a row opens a map screen; tapping a child view in
 * a row opens a web page.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.FindGuanCangLibAdapter;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.FindGuanCangLibBean;
import com.drarorel.android.nlc.okhttp.GetRequestData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：书籍的馆藏列表
 */

public class FindBook_GuancangListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Back button; it and iv_tip are the only views registered with onClick.
     */
    private RelativeLayout rl_back;
    private TextView tv_tt, tv_actTitle, tv_user, tv_source, tv_nian, tv_yuyan, tv_fenlei, tv_zhuti;
    private RecyclerView ry_list;
    private ImageView iv_tip;
    /**
     * Extra detail section that iv_tip shows and hides.
     */
    private LinearLayout ll_more;
    private FindGuanCangLibAdapter mFindGuanCangLibAdapter;
    /**
     * The same list object is the adapter's data and is indexed by both click listeners, so it
     * must be changed in place rather than replaced.
     */
    private List<FindGuanCangLibBean> libBeanList;
    /**
     * Book id from the intent extra, or null if the extra is missing. It is sent with both
     * requests and passed on to the map screen.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null without it.
        // initView must run before initData, which uses the bound views and libBeanList.
        setContentView(R.layout.activity_nlc_findguanlist);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Binds every view field and creates libBeanList. The adapter built in initData wraps this
     * list, so it must exist first.
     */
    protected void initView() {
        //透明状态栏
        ImmersionBar.with(this).init();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_tt = (TextView) findViewById(R.id.tv_tt);
        tv_actTitle = (TextView) findViewById(R.id.tv_actTitle);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_source = (TextView) findViewById(R.id.tv_source);
        ry_list = (RecyclerView) findViewById(R.id.ry_list);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        tv_nian = (TextView) findViewById(R.id.tv_nian);
        tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
        libBeanList = new ArrayList<>();
    }

    /**
     * Sets the listeners, reads the id, attaches the adapter, then starts both requests. The item
     * listeners are attached after the requests start, so a row can only be tapped once the list
     * has data to show.
     */
    protected void initData() {
        rl_back.setOnClickListener(this);
        iv_tip.setOnClickListener(this);
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            LogSuperUtil.i("zzhtest", "id=" + id);
        }
        //馆藏图书列表
        mFindGuanCangLibAdapter = new FindGuanCangLibAdapter(R.layout.lib_gc_item_view, libBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        ry_list.setLayoutManager(manager);
        ry_list.setAdapter(mFindGuanCangLibAdapter);
        // Disables the RecyclerView's own nested scrolling so it scrolls together with the rest of
        // the page.
        ry_list.setNestedScrollingEnabled(false);
        //图书详情
        GetRequestData.getFindBookDeatil(id, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("zzhtest", "图书result=" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            JSONObject resultObj = jsonObject.getJSONObject("result");
                            if (resultObj.has("200a")) {
                                String bookName200a = resultObj.get("200a").toString();
                                // Each field is read with toString(). Brackets and quotes are
                                // stripped and only the text before the first comma is kept. For
                                // example, ["Title A","Title B"] becomes Title A,Title B and then
                                // Title A.
                                bookName200a = bookName200a.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookName200a.contains(",")) {
                                    bookName200a = bookName200a.split(",")[0];
                                }
                                tv_actTitle.setText(bookName200a);
                                // There is no else branch for a missing "200a", so the title views
                                // then keep whatever the layout gave them.
                                tv_tt.setText("");
                            }
                            if (resultObj.has("200f")) {
                                String bookName200f = resultObj.get("200f").toString();
                                bookName200f = bookName200f.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookName200f.contains(",")) {
                                    bookName200f = bookName200f.split(",")[0];
                                }
                                // A value that is empty after stripping, such as "[]", hides the
                                // row instead of showing a bare label.
                                if (TextUtils.isEmpty(bookName200f)) {
                                    tv_user.setVisibility(View.GONE);
                                } else {
                                    tv_user.setText("著者：" + bookName200f);
                                    tv_user.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_user.setVisibility(View.GONE);
                            }
                            // The remaining fields each repeat the same rule: a value that is
                            // absent or empty hides its view, and any other value shows it after a
                            // fixed label.
                            if (resultObj.has("210c")) {
                                String bookC210 = resultObj.get("210c").toString();
                                bookC210 = bookC210.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookC210.contains(",")) {
                                    bookC210 = bookC210.split(",")[0];
                                }
                                if (TextUtils.isEmpty(bookC210)) {
                                    tv_source.setVisibility(View.GONE);
                                } else {
                                    tv_source.setText("出版社：" + bookC210);
                                    tv_source.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_source.setVisibility(View.GONE);
                            }
                            if (resultObj.has("210d")) {
                                String bookD210 = resultObj.get("210d").toString();
                                bookD210 = bookD210.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookD210.contains(",")) {
                                    bookD210 = bookD210.split(",")[0];
                                }
                                if (TextUtils.isEmpty(bookD210)) {
                                    tv_nian.setVisibility(View.GONE);
                                } else {
                                    tv_nian.setText("出版年：" + bookD210);
                                    tv_nian.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_nian.setVisibility(View.GONE);
                            }
                            if (resultObj.has("101a")) {
                                String bookA101 = resultObj.get("101a").toString();
                                bookA101 = bookA101.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookA101.contains(",")) {
                                    bookA101 = bookA101.split(",")[0];
                                }
                                if (TextUtils.isEmpty(bookA101)) {
                                    tv_yuyan.setVisibility(View.GONE);
                                } else {
                                    tv_yuyan.setText("语种：" + bookA101);
                                    tv_yuyan.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_yuyan.setVisibility(View.GONE);
                            }
                            if (resultObj.has("690a")) {
                                String bookA690 = resultObj.get("690a").toString();
                                bookA690 = bookA690.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookA690.contains(",")) {
                                    bookA690 = bookA690.split(",")[0];
                                }
                                if (TextUtils.isEmpty(bookA690)) {
                                    tv_fenlei.setVisibility(View.GONE);
                                } else {
                                    tv_fenlei.setText("中图分类：" + bookA690);
                                    tv_fenlei.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_fenlei.setVisibility(View.GONE);
                            }
                            if (resultObj.has("606a")) {
                                String bookA606 = resultObj.get("606a").toString();
                                bookA606 = bookA606.replace("]", "").replace("\"", "").replace("[", "");
                                if (bookA606.contains(",")) {
                                    bookA606 = bookA606.split(",")[0];
                                }
                                if (TextUtils.isEmpty(bookA606)) {
                                    tv_zhuti.setVisibility(View.GONE);
                                } else {
                                    tv_zhuti.setText("相关主题：" + bookA606);
                                    tv_zhuti.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_zhuti.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //图书馆藏列表
        GetRequestData.getFindBookGC(id, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("zzhtest", "館藏result=" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            LogSuperUtil.i("zzhtest", "lib.size" + jsonArray.length());
                            // Entries are collected into a separate list. A failure partway
                            // through therefore leaves the displayed list unchanged.
                            List<FindGuanCangLibBean> beanList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The url is reset for each entry, so a library without
                                // "url.value" gets an empty string rather than the previous
                                // library's link.
                                String url = "";
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                // This local id shadows the field. It holds the library's own
                                // "_id", not the book id. getString throws if "_id" or "name" is
                                // missing, which abandons the whole batch at the outer catch.
                                String id = obj.getString("_id");
                                String name = obj.getString("name");
                                if (obj.has("url")) {
                                    JSONObject urlObj = obj.getJSONObject("url");
                                    if (urlObj.has("value")) {
                                        url = urlObj.getString("value");
                                    }
                                }
                                if (obj.has("position")) {
                                    JSONObject position = obj.getJSONObject("position");
                                    // Gson fills the bean from the "position" object. Entries
                                    // without "position" are skipped entirely.
                                    FindGuanCangLibBean bean = GsonUtils.fromJson(position.toString(), FindGuanCangLibBean.class);
                                    bean._id = id;
                                    bean.name = name;
                                    bean.url = url;
                                    // 只收录有经纬度的馆
                                    if (!TextUtils.isEmpty(bean.lat) && !TextUtils.isEmpty(bean.lng)) {
                                        // A non-numeric coordinate throws NumberFormatException.
                                        // The catch at the end of the callback handles it, and the
                                        // whole new list is discarded.
                                        double lat = Double.parseDouble(bean.lat);
                                        double lng = Double.parseDouble(bean.lng);
                                        LatLng endPoint = new LatLng(lat, lng);
                                        // Straight-line distance in metres from a fixed
                                        // coordinate, not from the device's location. It is stored
                                        // on the bean only so the list can be sorted.
                                        float distance = AMapUtils.calculateLineDistance(new LatLng(39.94394, 116.323321), endPoint);
                                        bean.distance = distance;
                                        beanList.add(bean);
                                    }
                                }
                            }
                            //按与固定坐标点的距离由近到远排序
                            Collections.sort(beanList, new Comparator<FindGuanCangLibBean>() {
                                @Override
                                public int compare(FindGuanCangLibBean o1, FindGuanCangLibBean o2) {
                                    // Sorts in ascending order. For example, distances 1200 and
                                    // 350 put the 350 entry first. Collections.sort is stable, so
                                    // entries at equal distances keep the response's order.
                                    return Float.compare(o1.distance, o2.distance);
                                }
                            });
                            // Clears and refills the shared list in place so the click listeners'
                            // positions match what the adapter shows. setNewData then receives
                            // that same object.
                            libBeanList.clear();
                            libBeanList.addAll(beanList);
                            mFindGuanCangLibAdapter.setNewData(libBeanList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogSuperUtil.i("zzhtest", e.getMessage());
                    }
                }
            }
        });
        mFindGuanCangLibAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps directly into libBeanList because the adapter displays that
                // list.
                FindGuanCangLibBean bean = libBeanList.get(position);
                Intent intent = new Intent(mContext, GaoDeMapDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.name);
                // The address is the province followed by the district, joined with no separator.
                bundle.putString("address", bean.province + bean.district);
                bundle.putString("lat", bean.lat);
                bundle.putString("lng", bean.lng);
                // Because this code is inside the listener, id refers to the field, so the map
                // screen receives the book id, not the library's _id.
                bundle.putString("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mFindGuanCangLibAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The url may be an empty string when the library had none. WebViewActivity
                // receives it unchecked.
                String url = libBeanList.get(position).url;
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles only the two views registered in initData.
        switch (v.getId()) {
            //返回键
            case R.id.rl_back:
                finish();
                break;
            //更多
            case R.id.iv_tip:
                // Toggles the extra section. The icon is up_ic while the section is hidden and
                // down_ic while it is shown. The state is read from the view's current visibility,
                // not from a stored flag.
                if (ll_more.getVisibility() == View.VISIBLE) {
                    ll_more.setVisibility(View.GONE);
                    iv_tip.setBackgroundResource(R.drawable.up_ic);
                } else {
                    ll_more.setVisibility(View.VISIBLE);
                    iv_tip.setBackgroundResource(R.drawable.down_ic);
                }
                break;

        }
    }
}
