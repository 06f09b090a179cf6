/*
 * Shows an indoor map and a location marker once the user grants all essential permissions.
 * Control passes from onCreate through the permission callback to openMap, which loads the map.
 * onMapInitSuccess then enters building mBDID, builds the on-screen controls and starts the
 * location client. Each location callback replaces the shared mLocation with a fixed indoor
 * position and pushes it to the map, and updatePoseByTrackingMode pushes that same object again
 * when the tracking mode changes. OnIndoorBuildingActive keeps the floor list and the map type
 * switch in step with whether a building is active.
 */
package com.belnezo.location.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.velsanix.foundation.api.DXPermissionVerifyHelper;
import com.velsanix.foundation.api.DXPermissionVerifyListener;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.location.api.DXBeaconDevice;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationClientOption;
import com.velsanix.location.api.DXLocationListener;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXIndoorFloorInfo;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapUpgradeInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnIndoorBuildingActiveListener;
import com.velsanix.map.api.DXOnMapViewInitListener;
import com.velsanix.map.api.DXOnUserTrackingModeChangedListener;
import com.velsanix.map.controls.DXAnchorMode;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.controls.DXFloorListControl;
import com.velsanix.map.controls.DXFloorListControlListener;
import com.velsanix.map.controls.DXLocationBtnControl;
import com.velsanix.map.controls.DXMapTypeSwitchButton;
import com.velsanix.map.controls.DXViewModeControl;
import com.velsanix.map.controls.DXZoomControl;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;

import java.util.List;

public class DualMapLocationActivity extends Activity implements DXOnMapViewInitListener, DXOnIndoorBuildingActiveListener, DXOnUserTrackingModeChangedListener  {
    /**
     * Both stay null until openMap runs, and openMap runs only after every essential permission is
     * granted.
     */
    protected DXMapView mMapView = null;
    protected DXMap mMap = null;
    /**
     * Building entered by onMapInitSuccess; onLocationChanged uses the same building ID for its
     * fixed position.
     */
    protected String mBDID = "B000A11DJL";

    /**
     * Read in OnIndoorBuildingActive only behind a null check, so that branch is skipped while it
     * is null.
     */
    protected DXMapTypeSwitchButton mMapTypeSwitchButton = null;
    protected DXFloorListControl mFloorListCtrl = null;
    protected DXLocationBtnControl mLocationBtnCtrl = null;

    /**
     * Latest fixed position built in onLocationChanged; null until the first callback, and
     * updatePoseByTrackingMode pushes nothing until then.
     */
    private DXLocation mLocation = null;

    private DXLocationClient mLocationClient = null;


    /**
     * 主入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置窗口无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dualmap_location);


        DXPermissionVerifyHelper.requestEssentialPermissions(this, new DXPermissionVerifyListener() {
            @Override
            public void hasPermission(List<String> permissions, boolean isAll) {
                //已得到必要权限
                if (!isAll) {
                    return;
                }

                openMap();
            }

            @Override
            public void noPermission(List<String> permissions, boolean hasPermissions) {

            }
        });

    }

    /**
     * 初始化地图
     */
    private void openMap() {

        //初始化地图视图
        mMapView = (DXMapView) findViewById(R.id.mapView);

        //获取地图对象
        mMap = mMapView.getMap();

        //配置地图初始化完成事件监听器
        mMap.setOnMapViewInitListener(this);

        //配置建筑物状态发生变化的事件监听器
        mMap.mOnIndoorBuildingActiveEvent.addListener(this);

        //用户跟踪模式变化事件
        mMap.setOnUserTrackingModeChangedListener(this);

        //加载地图
        mMap.loadMap("");
    }


    @Override
    public void onMapInitStart(DXMapView mapView) {

    }

    /**
     * Called once loadMap succeeds. Controls come from the map's control factory, so they are
     * built here, and location starts last, after every control exists.
     */
    @Override
    public void onMapInitSuccess() {
        //进入指定的场景
        mMap.enterScene(mBDID);

        //获取控件工厂
        DXControlFactory controlFactory = mMap.getControlFactory();


        //创建定位按钮控件
        DXLocationBtnControl locationBtnControl = controlFactory.createLocationBtnControl("LocationBtnControl");
        // Each control's position, size and anchor are set between beginUpdate and endUpdate.
        locationBtnControl.beginUpdate();
        // The floor list below uses a y offset of 38, equal to this button's 38 height, so the two
        // stack on the same bottom-left anchor.
        locationBtnControl.setPosition(new DXScreenCoord(16, 0));
        locationBtnControl.setControlSize(new DXScreenCoord(38, 38));
        locationBtnControl.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);
        //设置初始定位按钮的状态
        locationBtnControl.setUserTrackingModeUpdateUI(mMap.getUserTrackingMode());
        //监听定位按钮切换的事件
        locationBtnControl.mOnUserTrackingModeChangedEvent.addListener(new DXOnUserTrackingModeChangedListener() {
            // Pressing the button sets the map's mode first, then pushes mLocation again to match
            // that mode.
            @Override
            public void onUserTrackingModeChanged(DXUserTrackingMode userTrackingMode) {
                //设置用户跟踪模式
                mMap.setUserTrackingMode(userTrackingMode);
                //更新位置
                updatePoseByTrackingMode();
            }
        });
        locationBtnControl.endUpdate();
        // Kept so onUserTrackingModeChanged can refresh the button when the mode changes from
        // somewhere else.
        mLocationBtnCtrl = locationBtnControl;


        //楼层列表控件
        DXFloorListControl floorListControl = controlFactory.createFloorListControl("FlooListControl");
        floorListControl.beginUpdate();
        floorListControl.setPosition(new DXScreenCoord(16, 38));
        floorListControl.setControlSize(new DXScreenCoord(38, 122));
        floorListControl.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);
        //监听选择楼层事件
        floorListControl.setFloorListControlListener(new DXFloorListControlListener() {
            // Turning tracking off means updatePoseByTrackingMode stops pushing mLocation until a
            // follow mode is chosen again.
            @Override
            public void onFloorListSelectChanged(DXIndoorFloorInfo floorInfo) {
                //修改楼层
                mMap.changeFloor(floorInfo.floorId);
                //取消用户跟踪模式
                mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
            }
        });
        floorListControl.endUpdate();
        mFloorListCtrl = floorListControl;
        // Stays hidden until OnIndoorBuildingActive reports a non-null building.
        mFloorListCtrl.setVisibility(View.GONE);

        //创建缩放按钮
        DXZoomControl zoomControl = controlFactory.createZoomControl("ZoomControl");
        zoomControl.beginUpdate();
        // The zoom control sits at y 0 with height 76 on the bottom-right anchor; the view-mode
        // control goes at y 92, which is 76 plus a 16 gap.
        zoomControl.setPosition(new DXScreenCoord(16, 0));
        zoomControl.setControlSize(new DXScreenCoord(38, 76));
        zoomControl.setAnchorMode(DXAnchorMode.BOTTOM_RIGHT);
        zoomControl.endUpdate();

        //创建视角类型控件
        DXViewModeControl viewModeCtrl = controlFactory.createViewModeControl("ViewModeControl");
        viewModeCtrl.beginUpdate();
        viewModeCtrl.setPosition(new DXScreenCoord(16, 92));
        viewModeCtrl.setControlSize(new DXScreenCoord(38, 38));
        viewModeCtrl.setAnchorMode(DXAnchorMode.BOTTOM_RIGHT);
        viewModeCtrl.endUpdate();


        // initLocation creates and configures mLocationClient, so it has to run before
        // startLocation uses it.
        initLocation();
        startLocation();

    }

    /**
     * 当建筑物发生改变时的回调方法
     */
    @Override
    public void OnIndoorBuildingActive(DXIndoorBuildingInfo indoorBuilding) {
        //当地图类型切换开关控件不为空时
        if (mMapTypeSwitchButton != null) {
            //如果当前处于室内状态
            if (indoorBuilding != null) {
                //设置地图类型开关到室内地图
                mMapTypeSwitchButton.setMapType(DXMapType.DXMapTypeIndoor);
            } else {
                //设置地图切换开关到室外地图
                mMapTypeSwitchButton.setMapType(DXMapType.DXMapTypeOutdoor);
            }
        }

        //当楼层列表控件不为空时
        if (mFloorListCtrl != null) {
            //当处于室外状态时
            if (indoorBuilding == null) {
                // A null building means no building is active. The list is hidden, not emptied, so
                // its old items remain until the next building replaces them.
                mFloorListCtrl.setVisibility(View.GONE);
            }
            //处于室内状态时
            else {
                //显示楼层列表控件
                mFloorListCtrl.setVisibility(View.VISIBLE);
                //设置楼层数据源
                mFloorListCtrl.setItems(indoorBuilding.floorList);
                //设置选择楼层
                mFloorListCtrl.setSelection(indoorBuilding.activeFloorId);
            }
        }
    }

    /**
     * 更新用户定位模式
     */
    @Override
    public void onUserTrackingModeChanged(DXUserTrackingMode userTrackingMode) {

        //刷新定位模式按钮
        if (mLocationBtnCtrl != null) {
            // Reads the mode from the map, not from the argument, so the button shows the map's
            // current state.
            mLocationBtnCtrl.setUserTrackingModeUpdateUI(mMap.getUserTrackingMode());
        }

        updatePoseByTrackingMode();
    }

    /**
     * 根据当前的用户跟踪模式，更新当前的位置
     */
    public void updatePoseByTrackingMode() {
        // Only the two follow modes push a position; None or any other mode leaves the map
        // untouched.
        DXUserTrackingMode mode = mMap.getUserTrackingMode();
        //当处于follow状态时，设置角度为0，表示箭头向上
        if (mode == DXUserTrackingMode.DXUserTrackingModeFollow) {
            if (mLocation != null) {
                // The heading is changed on the shared object itself. It stays 0 until
                // onLocationChanged replaces mLocation, so a FollowWithHeading push before that
                // still sends 0.
                mLocation.mHeading = 0;
                mMap.updateLocation(mLocation);
            }
        }
        //当处于followWithHeading状态时，设置角度原始角度
        else if (mode == DXUserTrackingMode.DXUserTrackingModeFollowWithHeading) {
            if (mLocation != null) {
                mMap.updateLocation(mLocation);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //未获得权限时地图和定位都未初始化
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Releases the location client created in initLocation.
        if (mLocationClient != null) {
            mLocationClient.destory();
        }
    }




    /**
     * 默认的定位参数
     */
    private DXLocationClientOption getDefaultOption(){
        // Only the coordinate system is set; every other option keeps the client's defaults.
        DXLocationClientOption mOption = new DXLocationClientOption();
        //设置坐标系
        mOption.setCoordsType("gcj02");
        return mOption;
    }

    /**
     * 初始化定位
     */
    private void initLocation(){
        // Any exception from creating, initializing or wiring the client is logged and swallowed,
        // so onMapInitSuccess carries on either way.
        try {
            //获取定位类实例
            mLocationClient = new DXLocationClient();
            //获取定位参数
            DXLocationClientOption option = getDefaultOption();
            //初始化
            mLocationClient.initialize(this, option);
            // Captured for the toasts, because inside the anonymous listener "this" refers to the
            // listener, not the activity.
            final Context context = this;
            //设置定位监听事件接口
            mLocationClient.setLocationListener(new DXLocationListener() {
                //定位开始成功返回
                @Override
                public void onStartLocationSuccessful() {
                    Toast.makeText(context, "开始定位", Toast.LENGTH_SHORT).show();
                }

                //定位开始失败返回
                @Override
                public void onStartLocationFailed(int state) {
                    // Only states 1, 2, 6 and 7 show a message; any other failure code returns
                    // without feedback.
                    if (1 == state) {
                        //没有获得GPS定位权限
                        Toast.makeText(context, "没有获得GPS定位权限", Toast.LENGTH_SHORT).show();
                    } else if (2 == state) {
                        //没有打开GPS
                        Toast.makeText(context, "没有打开GPS", Toast.LENGTH_SHORT).show();
                    } else if (6 == state) {
                        //没有获得蓝牙权限
                        Toast.makeText(context, "没有获得蓝牙权限", Toast.LENGTH_SHORT).show();
                    } else if (7 == state) {
                        //没有打开蓝牙
                        Toast.makeText(context, "没有打开蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public boolean onCreate() {
                    return false;
                }

                @Override
                public void onSensorDataUpdated(String time) {

                }

                @Override
                public void onBeaconDataUpdated(DXBeaconDevice beaconDevice) {

                }

                @Override
                public void onDidEnterRegion(String BDID) {

                }

                @Override
                public void onDidExitRegion(String BDID) {

                }

                //定位结果回执，使用固定的室内位置
                @Override
                public void onLocationChanged(DXLocation location) {


                    // The incoming location is ignored. Each callback builds a new fixed position
                    // in the same building as mBDID and shows it, and updates that arrive while
                    // mMap is null are dropped.
                    if (mMap != null) {

                        DXLocation ploc = new DXLocation();
                        ploc.setIndoor(true);
                        ploc.setLatitude(30.515332649);
                        ploc.setLongitude(119.965761077);
                        ploc.setBDID("B000A11DJL");
                           ploc.setFloorId("DX0002860110100001");
                        ploc.setType(220);

                        // Stored so that tracking-mode changes can push the latest position again.
                        mLocation = ploc;

                        // updatePoseByTrackingMode is not called here, so in Follow mode the zero
                        // heading is applied only when the mode changes, not on each update.
                        mMap.updateLocation(ploc);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 开始定位接口
     */
    private void startLocation(){
        // Any exception from starting is logged and not rethrown.
        try {
            //执行开始定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 停止定位接口
     */
    private void stopLocation(){

        try {
            //执行停止定位
            mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapViewTimeOut(int errCode, String responseMsg) {

    }

    /**
     * Left empty, so when the map fails to load no controls are built and location never starts.
     */
    @Override
    public void onMapInitFailed(int errCode, String msg) {

    }

    @Override
    public void onMessageUpdate(String message) {

    }

    @Override
    public void onMapUpgrade(DXMapUpgradeInfo mapUpgradeInfo) {

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

}
