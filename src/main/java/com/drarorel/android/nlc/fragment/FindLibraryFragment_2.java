/*
 * Shows libraries that match a search keyword, nearest first, and lets the user open a library's
 * detail page or plan a driving route to it. initView starts a single high-accuracy location fix,
 * and its callback sets latLng. While the fragment is registered, between onStart and onStop, a
 * sticky BookSearchEvent with index 1 triggers loadData. loadData fetches the list, then parses,
 * measures and sorts it on a worker thread, and hands the result to the adapter and to
 * mSearchDataListTemp on the UI thread. Click handlers read rows from mSearchDataListTemp, and two
 * skip flags stop the next load after the user returns from the detail or navigation page.
 */
package com.drarorel.android.nlc.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.GaoDeMapDetailActivity;
import com.drarorel.android.nlc.adapter.FindLibraryListAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.LibraryListBean;
import com.drarorel.android.nlc.bean.LibraryListBean.LibraryBean;
import com.drarorel.android.nlc.event.BookSearchEvent;
import com.drarorel.android.nlc.okhttp.GetRequestData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 发现图书馆界面
 */
public class FindLibraryFragment_2 extends BaseFragment implements View.OnClickListener,AMapLocationListener, INaviInfoCallback {
    /**
     * Container that receives the loading/empty progress view added in initData.
     */
    FrameLayout frameLayout;
    private View view;
    private RecyclerView mReycle;
    private FindLibraryListAdapter mSearchAdapter;
    /**
     * Handed to the adapter when it is built. loadData later replaces this reference on the worker
     * thread with the parsed server list.
     */
    private List<LibraryBean> mSearchDataList;
    /**
     * Holds the last displayed list in its sorted order. Item and child click handlers index into
     * it by adapter position, so it must keep the same order as the adapter data.
     */
    private List<LibraryBean> mSearchDataListTemp;
    private TextView tv_count;
    private LoadDataProgress progress;
    private List<String> tablist = new ArrayList<>();
    /**
     * Origin of every distance calculation. It is set by onLocationChanged, either to the device
     * position or to a fixed fallback when location fails.
     */
    private LatLng latLng;
    private int count = 0;
    /**
     * Last keyword received from a search event with index 1.
     */
    String keyword = "";
    /**
     * Each flag is consumed by a single loadData call, which resets it to 0 and returns without
     * loading.
     */
    private int int_result = 0; //1 表示从详情页返回，跳过下一次加载
    private int int_goMap = 0;  //1 表示从导航页返回，跳过下一次加载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogSuperUtil.i("zzhtest", "FindBookLibFragmentonCreate");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The layout is inflated with no parent, so the fragment's container does not supply
        // layout params for the root view.
        view = inflater.inflate(R.layout.fragment_find_booklib, null);
        frameLayout = view.findViewById(R.id.frameLayout);
        mReycle = view.findViewById(R.id.rycle);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogSuperUtil.i("zzhtest", "FindBookLibFragmentinitdata");
        // onStart can run many times, and EventBus rejects a second registration of the same
        // subscriber, hence the check. Each registration re-delivers the sticky search event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        try {
            // The client constructor declares a checked exception. It is rethrown unchecked, so
            // mlocationClient is never left null after initView returns.
            mlocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位监听
        mlocationClient.setLocationListener(this);
//设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
//单次定位
        mLocationOption.setOnceLocation(true);
        // The options have to be applied before startLocation so that the single-shot,
        // high-accuracy mode takes effect.
        mlocationClient.setLocationOption(mLocationOption);
//启动定位
        mlocationClient.startLocation();
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // latLng stays null until this callback delivers a result. A list load that finishes
        // before then passes null into the distance calculation, which AMapUtils answers with 0,
        // so the list is shown in the server's order.
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded. Any other code takes the fallback
            // branch.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                int locationType = amapLocation.getLocationType();
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                float accuracy = amapLocation.getAccuracy();
                latLng = new LatLng(latitude, longitude);
                LogSuperUtil.i("zzhtest", "当前经纬度lat" + latitude + "lng=" + longitude);
            } else {
                //记录错误码和错误信息，并使用默认坐标
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Falls back to a fixed coordinate so that distances can still be computed, and
                // the list is then ordered by distance from that point.
                latLng = new LatLng(39.94394, 116.323321);
            }
        }

    }
    @Override
    public void initData() {
        // 初始化内容
        LogSuperUtil.i("zzhtest", "FindBookLibFragmentinitdata");
        // In this class the progress states are 0 while loading, 1 for no results, and 2 once
        // results are shown or the request has failed.
        progress = new LoadDataProgress(getActivity());
        frameLayout.addView(progress);

        mSearchDataList = new ArrayList<>();
        mSearchDataListTemp = new ArrayList<>();
        mSearchAdapter = new FindLibraryListAdapter(R.layout.lib_searchitem_view, mSearchDataList);
        View noData = getLayoutInflater().inflate(R.layout.progress_dt_nodata, null);
        noData.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mReycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is looked up in mSearchDataListTemp, which after a successful load
                // holds the same sorted rows as the adapter.
                LibraryBean bean = mSearchDataListTemp.get(position);
                Intent intent = new Intent(getActivity(), GaoDeMapDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.name);
                bundle.putString("lat", bean.lat);
                bundle.putString("lng", bean.lng);
                bundle.putString("id", bean.id);
                intent.putExtras(bundle);
                // The flag is set before launching the detail page, so the sticky event
                // re-delivered when the fragment restarts does not reload the list.
                int_result = 1;
                // Request code 1 is the only one that onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });
        mSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child-view click starts navigation only after the location permissions are
                // granted. The position is kept until the permission result arrives.
                requestLocationPermission(position);
            }
        });
        mReycle.setAdapter(mSearchAdapter);
    }
    /**
     * Because the subscription is sticky, the latest search event is delivered on each
     * registration in onStart, so a search posted while the fragment was stopped still loads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookSearchEvent(BookSearchEvent event) {
        LogSuperUtil.i("zzhtest", "FindBookLibFragment:"+event.index+"  "+event.keywords);
        // Only events with index 1 are handled here. Events with any other index are ignored.
        if(event.index == 1){
            keyword = event.keywords;
            loadData(true,event.keywords);
        }
    }

    private void loadData(boolean isRefresh, String keyword){
        // Both skip flags are checked before anything is cleared, so returning from the detail or
        // navigation page keeps the current list on screen.
        if(int_result == 1){
            int_result = 0;
            return;
        }
        if(int_goMap == 1){
            int_goMap = 0;
            return;
        }
        // A refresh empties both lists, so results from a new keyword are not mixed with the
        // previous ones.
        if(isRefresh){
            mSearchDataList.clear();
            mSearchDataListTemp.clear();
            mSearchAdapter.notifyDataSetChanged();
        }
        progress.setState(0);
        // The keyword is passed through unchanged, and the response is handled in the callback
        // below.
        GetRequestData.getFindLibList_2(keyword, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("zzhtest", "发现图书馆列表="+result);
                // Parsing, distance calculation and sorting run off the main thread. Only the view
                // updates are posted back through runOnUiThread.
                ThreadPoolExecutorUtil.doTask(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // The body must hold a boolean "result" that is true. If it does
                                // not, nothing is shown and the progress view stays in its loading
                                // state.
                                if (obj.has("result") && obj.getBoolean("result")) {
                                    LibraryListBean librarybean = GsonUtils.fromJson(obj.toString(), LibraryListBean.class);
                                    if (librarybean != null) {
                                        mSearchDataList = librarybean.data;
                                        // An empty data array shows the empty state and clears the
                                        // adapter.
                                        if(mSearchDataList.size() == 0){
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progress.setState(1);
                                                    mSearchAdapter.setNewData(null);
                                                }
                                            });
                                        }else {
                                            for (int i = 0; i < mSearchDataList.size(); i++) {
                                                LibraryBean bean = mSearchDataList.get(i);
                                                // lat and lng arrive as strings. A value that cannot
                                                // be parsed throws NumberFormatException, which the
                                                // catch below logs, and the progress view then stays
                                                // in its loading state.
                                                double lat = Double.parseDouble(bean.lat);
                                                double lng = Double.parseDouble(bean.lng);
                                                LatLng distanceLatLng = new LatLng(lat, lng);
                                                // Straight-line distance in meters from latLng,
                                                // stored on each bean so the comparator can use it.
                                                float distance = AMapUtils.calculateLineDistance(latLng, distanceLatLng);
                                                mSearchDataList.get(i).distance = distance;
                                            }
                                            Collections.sort(mSearchDataList, new Comparator<LibraryListBean.LibraryBean>() {
                                                @Override
                                                public int compare(LibraryBean o1, LibraryBean o2) {
                                                    // Ascending order, nearest first. For example,
                                                    // libraries at 1200 m, 350 m and 800 m are shown as
                                                    // 350, 800, 1200.
                                                    return Float.compare(o1.distance, o2.distance);
                                                }
                                            });
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mSearchAdapter.setNewData(mSearchDataList);
                                                    // The temp list is cleared only on refresh, and
                                                    // addAll appends to it. Every call in this class
                                                    // passes isRefresh as true.
                                                    mSearchDataListTemp.addAll(mSearchDataList);
                                                    progress.setState(2);
                                                }
                                            });
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // A failed request ends the loading state and leaves whatever list is already
                // shown.
                progress.setState(2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * 界面跳转回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the detail page only logs here. The int_result flag is what suppresses
        // the reload.
        if (requestCode == 1){
            LogSuperUtil.i("zzhtest", "onActivityResult");
        }

    }
    /**
     * 登陆
     */
    private void toLoginActivity() {
        // Opens the login page with empty UserName and Pwd extras.
        Intent intent = new Intent(mActivity, LogInActivity.class);
        intent.putExtra("UserName", "");
        intent.putExtra("Pwd", "");
        startActivity(intent);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart. A sticky event posted while
        // the fragment is stopped is delivered on the next onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Coarse and fine location are requested together in a single runtime request.
     */
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private void requestLocationPermission(int position) {
        // 申请多个权限。
        AndPermission.with(this)
                .runtime()
                .permission(needPermissions)
                .onGranted(permissions -> {
                    // The item is read at grant time, using the position captured when the row was
                    // clicked.
                    testApi(mSearchDataListTemp.get(position));
                })
                .onDenied(permissions -> {
                    CommonUtils.show(getActivity(), "打开权限失败");
                    // The settings dialog appears only when a permission has been permanently
                    // denied. An ordinary denial only shows the toast.
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                        //用户disable此权限时调用
                        showSettingDialog(getActivity(), permissions);
                    }
                })
                .start();
    }

    /**
     * Opens the navigation SDK's route page in driving mode with only an end point given, built
     * from the bean's coordinates and name. This fragment is passed as the navigation callback.
     */
    private void testApi(LibraryBean bean) {
        double lat = Double.parseDouble(bean.lat);
        double lng = Double.parseDouble(bean.lng);
        LatLng end_latLng = new LatLng(lat, lng);

        Poi end = new Poi(bean.name, end_latLng, "");

        AmapNaviPage.getInstance().showRouteActivity(getActivity(),
                new AmapNaviParams(null, null, end,
                        AmapNaviType.DRIVER), this);
        // Set so that the sticky event re-delivered when the fragment restarts after the route
        // page does not reload the list.
        int_goMap = 1;
    }

    /**
     * 显示到应用信息界面的Dialog。
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        // The permission names are turned into readable labels and joined one per line into the
        // dialog message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        // The dialog cannot be dismissed by tapping outside it. The user must choose either
        // Settings or Cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 设置权限
     */
    private void setPermission() {
        // Opens the app's permission settings screen through AndPermission, with -1 as the request
        // code.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(-1);
    }
    /**
     * All the navigation callbacks are empty, because this fragment only launches the route page
     * and does not react to its events.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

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
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        // Returning null from these getters supplies no custom views to the navigation page.
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }
}
