/*
 * Shows one book's catalogue details and pins a library that holds it on a map. onCreate gives the
 * saved state to the MapView and binds the views. initData then reads the book id and a holdings
 * count from the launching Intent and sends two requests. One request fills the text rows from
 * keyed entries of a result object. The other takes the first library of a result array, stores
 * its position in bean and places it on the map through initMap. The map-row click reads bean to
 * open GaoDeMapDetailActivity, and the lifecycle calls are forwarded to the MapView.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.FindGuanCangLibBean;
import com.drarorel.android.nlc.okhttp.GetRequestData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.ExpandableTextView;
import com.drarorel.android.nlc.view.OnClickFastListener;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the info-window adapter so the single marker gets a window, and the navigation
 * callback interface, whose methods here are all empty.
 */
public class FindBookActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
        INaviInfoCallback {

    private RelativeLayout rl_back;
    private LinearLayout ll_data_map;
    private LinearLayout ll_map;
    private RelativeLayout rl_nodata;
    private MapView mapView;
    /**
     * Taken from mapView only inside initMap, so it stays null until a holdings response supplies
     * a usable position.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private MarkerOptions markerOption;
    /**
     * The one marker placed by initMap; aMap.clear() drops any earlier marker before this is
     * reassigned.
     */
    Marker marker;
    private TextView tv_title;
    private TextView tv_actTitle;
    private TextView tv_user;
    private TextView tv_source;
    private LinearLayout ll_more;
    private TextView tv_nian;
    private TextView tv_yuyan;
    private TextView tv_fenlei;
    private TextView tv_zhuti;
    private LinearLayout ll_gc_tip;
    private TextView tv_dq;
    private TextView tv_cs;
    private ExpandableTextView tv_intro_background;
    /**
     * Book id from the "id" extra; sent with both requests and forwarded to the map detail screen.
     */
    String id;
    /**
     * Assigned only by the holdings callback when the first library has a position; it stays null
     * otherwise, which the map-row click checks.
     */
    private FindGuanCangLibBean bean;
    private ImageView iv_tip;
    /**
     * Holdings count from the "libs" extra, defaulting to 0 when the extra is absent; 0 switches
     * the screen to the no-data panel.
     */
    int libs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlc_findbook);
        mContext = this;
        mapView = (MapView) findViewById(R.id.find_map);
        // The MapView must get onCreate with the saved state before initMap calls getMap on it
        // later.
        mapView.onCreate(savedInstanceState);
        // initView must run before initData, because initData attaches listeners to the views
        // found here.
        initView();
        initData();

    }

    protected void initView() {
        ImmersionBar.with(this).init();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_actTitle = (TextView) findViewById(R.id.tv_actTitle);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_source = (TextView) findViewById(R.id.tv_source);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        tv_nian = (TextView) findViewById(R.id.tv_nian);
        tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
        tv_cs = (TextView) findViewById(R.id.tv_cs);
        tv_dq = (TextView) findViewById(R.id.tv_dq);
        ll_gc_tip = (LinearLayout) findViewById(R.id.ll_gc_tip);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        ll_data_map = (LinearLayout) findViewById(R.id.ll_data_map);
        // Only the expand arrow is wired here; the back button and the map row get their listeners
        // in initData.
        iv_tip.setOnClickListener(this);
    }

    protected void initData() {
        rl_back.setOnClickListener(this);

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            libs = getIntent().getIntExtra("libs", 0);
            LogSuperUtil.i("Tag", "id=" + id);
            // With no holdings the tip row and map are hidden and the no-data panel is shown, but
            // both requests below are still sent.
            if (libs == 0) {
                ll_gc_tip.setVisibility(View.GONE);
                ll_map.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
            }
        }
        // Neither callback depends on the other: this one fills the title and detail rows, and the
        // holdings one fills the location rows and the map.
        GetRequestData.getFindBookDeatil(id, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "图书result=" + result);
                // A null body is ignored, and malformed JSON is caught below, so the rows keep
                // their layout text.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Each key is optional on its own; a missing key leaves only that row
                        // untouched.
                        if (object.has("result") ) {
                            JSONObject resu = object.getJSONObject("result");
                            // The value's text form is cut down to its first entry. For ["Title
                            // A","Title B"], stripping the brackets and quotes gives Title A,Title
                            // B and split keeps Title A. A comma inside a single entry also cuts
                            // it short.
                            if (resu.has("200a")) {
                                String zhaiyao = resu.get("200a").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_actTitle.setText(val);

                            }
                            // This and each block below repeat that normalisation for a different
                            // key, adding a fixed label prefix before the first entry.
                            if (resu.has("200f")) {
                                String zhaiyao = resu.get("200f").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_user.setText("著者：" + val);

                            }
                            if (resu.has("210c")) {
                                String zhaiyao = resu.get("210c").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_source.setText("出版社：" + val);

                            }
                            if (resu.has("210d")) {
                                String zhaiyao = resu.get("210d").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_nian.setText("出版年：" + val);

                            }
                            if (resu.has("101a")) {
                                String zhaiyao = resu.get("101a").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_yuyan.setText("语种：" + val);

                            }
                            if (resu.has("690a")) {
                                String zhaiyao = resu.get("690a").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_fenlei.setText("中图分类：" + val);

                            }
                            if (resu.has("606a")) {
                                String zhaiyao = resu.get("606a").toString();
                                // 去掉不需要的字符
                                zhaiyao = zhaiyao.replace("]", "").replace("\"", "").replace("[", "");
                                String val;
                                if (zhaiyao.contains(",")) {
                                    String[] split = zhaiyao.split(",");
                                    val = split[0];
                                } else {
                                    val = zhaiyao;
                                }
                                tv_zhuti.setText("相关主题：" + val);

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Failures are dropped without feedback, so the rows keep whatever the layout shows.
            @Override
            public void onFail(String error) {
            }
        });
        GetRequestData.getFindBookGC(id, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "館藏result=" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("result") ) {
                            // getJSONArray throws if result is not an array; the catch below then
                            // skips the location rows and the map.
                            JSONArray res = object.getJSONArray("result");
                            LogSuperUtil.i("Tag", "lib.size" + res.length());
                            // Only the first library is used. An empty array makes get(0) throw
                            // JSONException, which is caught, so nothing is shown.
                            JSONObject lib = (JSONObject) res.get(0);
                            // This local id is the library's _id and shadows the book id field
                            // inside this callback.
                            String id = lib.getString("_id");
                            String name = lib.getString("name");

                            if (lib.has("position") ) {
                                JSONObject position = lib.getJSONObject("position");
                                // Gson fills the bean from the position object alone, so _id and
                                // name, which sit on the enclosing library object, are copied in
                                // afterwards.
                                bean = GsonUtils.fromJson(position.toString(), FindGuanCangLibBean.class);
                                bean._id = id;
                                bean.name = name;
                                // Province and city are shown as they arrive, before the
                                // coordinates are parsed, so they appear even when initMap fails.
                                tv_cs.setText(bean.province);
                                tv_dq.setText(bean.city);
                                // lat and lng arrive as strings and are parsed inside initMap; a
                                // null or non-numeric value throws there and leaves the map empty.
                                try {
                                    initMap(bean.lat, bean.lng, bean.name);
                                } catch (NumberFormatException | NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(String error) {

            }
        });
        // Registered before any response arrives, so a tap can come while bean is still null.
        ll_data_map.setOnClickListener(new OnClickFastListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // 馆藏位置尚未加载
                if (bean == null) {
                    return;
                }
                // The coordinates are forwarded as the raw strings from the response, not as the
                // parsed doubles.
                Intent intent = new Intent(mContext, GaoDeMapDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.name);
                bundle.putString("lat", bean.lat);
                bundle.putString("lng", bean.lng);
                // The qualified form names the book id from the Intent, not the library _id read
                // in the holdings callback.
                bundle.putString("id", FindBookActivity.this.id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens the tapped marker's info window and returns false, so the map's own marker-click
     * handling still runs.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            marker.showInfoWindow();
            return false;
        }
    };

    /**
     * Puts a single red marker titled with the library name on a cleared map, moves the camera
     * there and opens the info window. Parsing happens before clear(), so an unparsable coordinate
     * leaves the earlier map content as it was.
     */
    private void initMap(String lat, String lng, String name) {
        aMap = mapView.getMap();
        mUiSettings = aMap.getUiSettings();
        // With tilt gestures off, the user cannot change the 30-degree tilt set by the camera
        // below.
        mUiSettings.setTiltGesturesEnabled(false);
        // LatLng takes latitude first, so lat must become x and lng must become y.
        double x = Double.parseDouble(lat);
        double y = Double.parseDouble(lng);
        //要定位的点
        final LatLng location = new LatLng(x, y);
        aMap.clear();
        // 在地图上添加一个Marker，并设置Marker的位置、标题等参数
        ArrayList<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
        MarkerOptions options = new MarkerOptions().position(location)
                .title(name)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

        markerList.add(options);
        // 设置Marker点击监听器
        aMap.setOnMarkerClickListener(markerClickListener);
        marker = aMap.addMarker(options);
        // CameraPosition takes target, zoom, tilt and bearing: zoom 10, tilted 30 degrees and
        // rotated 30 degrees.
        changeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(location, 10, 30, 30)));
        // The adapter is set before showInfoWindow, so the window opened next already goes through
        // getInfoWindow and getInfoContents.
        aMap.setInfoWindowAdapter(this);
        marker.showInfoWindow();
    }

    /**
     * 影响地图的变化
     */
    private void changeCamera(CameraUpdate update) {
        // moveCamera jumps straight to the new position without animation.
        aMap.moveCamera(update);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each activity lifecycle call is passed on so the MapView pauses, resumes, saves and
        // releases in step with the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes its own state into the same Bundle that onCreate later hands back to
        // it.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources, so the map must not be used after this point.
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Toggles the extra-details panel, showing up_ic when it collapses and down_ic when it
            // expands.
            case R.id.iv_tip:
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


    /**
     * The navigation page hooks return null, so no custom views are supplied.
     */
    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    /**
     * Both info-window hooks return null, so the marker keeps the map's default window with its
     * title.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        return null;
    }

    /**
     * From here on the navigation callbacks are empty, so this activity does not react to
     * navigation events.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

}
