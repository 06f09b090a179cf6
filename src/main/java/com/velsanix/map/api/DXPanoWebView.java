/*
 * Drives a panorama map page hosted in a web view by turning map API calls into named commands,
 * each a DXCommandArgument with a function name and keyed parameters passed to runCommand.
 * initMapView must run before the command methods: it resolves the view and object factories in
 * initPlugins, creates and configures the web view, sends initPage and then points mCurrentMapView
 * at it. Events from the page come back through a web view listener and are relayed to mMap's
 * panorama listeners. Building data is loaded through mIndoorMapSceneManager, which createMapView
 * replaces with a DXUniMapBuildingManager.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.log.hglog;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.foundation.utils.InOutDoorConfig;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.core.DXViewFactory;
import com.velsanix.map.factory.DXH5MapViewFactory;
import com.velsanix.map.factory.DXObjectFactory;
import com.velsanix.map.factory.DXUniMapObjectFactory;
import com.velsanix.map.impl.unimap.DXUniMapBuildingManager;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.wktinterface.DXWebView;

import java.util.Iterator;

public class DXPanoWebView extends DXMapView {
    /**
     * Web view created in initMapView from the "MapPanoPage" factory; stays null if no such
     * factory is registered.
     */
    protected DXWebMapView mMapView = null;
    /**
     * Target of most commands; set to mMapView at the end of initMapView, so methods that call it
     * without a null check need initMapView to have run.
     */
    protected DXBaseView mCurrentMapView = null;
    protected DXMapView mIndoorMapView = null;
    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    /**
     * Filled only by initBuildingInfo; changeFloor keeps its activeFloorId in step with the page.
     */
    protected DXIndoorBuildingInfo mBuildingInfo = null;
    /**
     * 初始化楼栋ID
     */
    public String mBdid = "";
    public DXPanoWebView(Context context) {
        super(context);
    }


    public DXPanoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXPanoWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化插件。
     */
    private void initPlugins() {
        // An installed "factory_view_indoor_pano" plugin takes precedence; without one an H5
        // factory serving "map/mapPage.html" is used, though initMapView later overrides the
        // created view's base URL anyway.
        DXViewFactory panoPageFactory = null;
        IDXPluginBase plugin = DXPluginManager.getInstance().get("factory_view_indoor_pano");
        if (null != plugin) {
            // The plugin must be a DXViewFactory, or this cast throws ClassCastException.
            panoPageFactory = (DXViewFactory) plugin;
            panoPageFactory.mContext =getContext();
        } else {
            DXH5MapViewFactory h5Factory = new DXH5MapViewFactory("MapPage");
            panoPageFactory = h5Factory;
            h5Factory.mDefaultBaseUrl = "map/mapPage.html";
            h5Factory.mContext = getContext();
        }
        // initMapView looks the factory up under this same key, so the two names must stay in
        // step.
        mViewFactoryManager.registerFactory("MapPanoPage", panoPageFactory);
        {
            DXObjectFactory objectFactory = null;
            plugin = DXPluginManager.getInstance().get("factory_object_map");
            if (null != plugin) {
                objectFactory = (DXObjectFactory) plugin;
            } else {
                hglog.d("factory_object_map is NOT registered!!!!");
                // Falls back to the unified-map object factory and logs it, so mObjectFactory is
                // never left null.
                objectFactory = new DXUniMapObjectFactory();
            }
            mObjectFactory = objectFactory;
            // init receives this view, so the factory is bound to this instance before any objects
            // are created.
            mObjectFactory.init(this);
        }
    }

    

    @Override
    public void beginUpdate() {
        if (null != mMapView) {
            mMapView.beginUpdate();
        }
    }

    @Override
    public void changeBuilding(String bid) {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("changeBuilding");
        arg.setParam("bdid", bid);
        arg.setParam("method", "changeBuilding");
        // Sent with the building ID under "bdid" and the method name repeated in "method".
        mCurrentMapView.runCommand(arg);
    }

    @Override
    public void changeFloor(String floorId) {
        if (null != mMapView) {
            // The page is told first, then the cached building info, so
            // getCurrentBuildingInfo-style readers of mBuildingInfo see the same floor.
            mMapView.changeFloor(floorId);
        }

        if (null != mBuildingInfo) {
            mBuildingInfo.activeFloorId = floorId;
        }
    }

    @Override
    protected void createMapView() {
        super.createMapView();
        // Assigned after super.createMapView() so this manager is the one in place when the method
        // returns.
        mIndoorMapSceneManager = new DXUniMapBuildingManager();
    }

    @Override
    public void disableGyro() {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("disableGyro");
        mCurrentMapView.runCommand(arg);
    }

    @Override
    public void enableGyro() {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("enableGyro");
        mCurrentMapView.runCommand(arg);
    }

    @Override
    public void endUpdate() {
        if (null != mMapView) {
            mMapView.endUpdate();
        }

    }

    @Override
    public void enterScene(final String bdid) {
        DXIndoorMapScene scene = mIndoorMapSceneManager.getBuilding(bdid);
        // An unknown building ID is ignored silently.
        if (null == scene) {
            return;
        }
        // Moves to the building's origin coordinates on its configured start floor with heading 0,
        // tilt 0 and zoom 16.
        moveTo(scene.mOriginBuildingInfo.getLongitude(),
                scene.mOriginBuildingInfo.getLatitude(), bdid,
                scene.mInOutdoorConfig.mStartFloorId,
                0.0f, 0.0f, 16.0f);
    }

    @Override
    public void executeCommand(DXCommandArgument argument) {
        mCurrentMapView.runCommand(argument);
    }

    @Override
    public void exitScene() {
        // Passing null to the active-building event is how listeners learn no building is active.
        mMap.mOnIndoorBuildingActiveEvent.notifyListener(null);
    }
    // 动画的flyToBoundary(左下经度，左下纬度，右上经度，右上纬度，地图左边预留的像素，地图右边预留的像素，上预留，下预留)
    @Override
    public void flyToBoundary(DXLatLngBounds bounds, String bdid,String floorId, int time) {
        // Null or invalid bounds send nothing.
        if (bounds == null || !bounds.isValid()) {
            return;
        }
        DXCommandArgument argument =
                DXCommandArgument.createWithFuncName("flyToBoundary");

        argument.setParam("minLon", bounds.minBoundary.getLongitude());
        argument.setParam("minLat", bounds.minBoundary.getLatitude());
        argument.setParam("maxLon", bounds.maxBoundary.getLongitude());
        argument.setParam("maxLat", bounds.maxBoundary.getLatitude());

        // The padding comes from the current view state, so margins set before the call shape the
        // fitted area.
        argument.setParam("left",mMapViewState.mMapLeftMargin);
        argument.setParam("right", mMapViewState.mMapRightMargin);
        argument.setParam("top",  mMapViewState.mTopViewHeight);
        argument.setParam("bottom",mMapViewState.mBottomViewHeight);

        argument.setParam("floorId", floorId);
        argument.setParam("bdid", bdid);

        mCurrentMapView.runCommand(argument);
    }

    @Override
    public DXCameraPosition getCameraPosition() {
        if (null != mMapView) {
            // Returns null when no web view was created.
            return mMapView.getCameraPosition();
        }
        return null;
    }

    @Override
    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        return mIndoorMapSceneManager.getCurrentBuildingInfo();
    }

    @Override
    public DXWebMapView getIndoorMapView() {
        return mMapView;
    }

    @Override
    public void goBack() {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("goBack");
        mCurrentMapView.runCommand(arg);

    }

    @Override
    public void hidePanoPoints() {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("hidePanoPoints");
        mCurrentMapView.runCommand(arg);
    }

    protected void initBuildingInfo() {
        InOutDoorConfig config = InOutDoorConfig.getInstance();
        DXIndoorBuildingInfo buildingInfo = new DXIndoorBuildingInfo();

        // Building ID and start floor come from the InOutDoorConfig singleton.
        buildingInfo.bdid = config.mBdid;
        buildingInfo.activeFloorId = config.mStartFloorId;
        // floorList follows the key iteration order of mFloorObjectMap; nothing here sorts by
        // floorIndex.
        Iterator i = config.mFloorObjectMap.keySet().iterator();
        while (i.hasNext()){
            InOutDoorConfig.DXFloorObject floorObject = config.mFloorObjectMap.get( i.next());
            DXIndoorFloorInfo floorStruct = new DXIndoorFloorInfo();
            floorStruct.floorId = floorObject.floorID;
            floorStruct.floorIndex = floorObject.floorIndex;
            floorStruct.floorName = floorObject.floorName;
            buildingInfo.floorList.add(floorStruct);
        }
        mBuildingInfo = buildingInfo;
    }



    @Override
    public void initMapView() {
        // The assets version is set before the page loads so the view created below uses it.
        SystemConfig.getInstance().setAssetsVersion(3);
        if (null != mMap.mOnMapViewInitListener) {
            mMap.mOnMapViewInitListener.onMapInitStart(this);
        }
        // Factories must be registered before the lookup below, otherwise getFactory finds nothing
        // and no view is created.
        initPlugins();

        {
            DXViewFactory viewFactory = mViewFactoryManager
                    .getFactory("MapPanoPage");
            if (viewFactory != null) {
                DXWebMapView view = (DXWebMapView) viewFactory
                        .createInstance();

                // Added to the layout before configuration; getMapControlsView().bringToFront() at
                // the end keeps the controls above it.
                mMapLayout.addView(view);
                mMapView = view;

                mMapView.setDXOnPanoWebViewListener(new DXWebView.DXOnWebViewListener() {

                    @Override
                    public void onWebViewCreated() {
                    }

                    @Override
                    public void onPageInitFinished(String page) {
                        if (null != mMap.mOnPanoMapViewInitListener) {
                            mMap.mOnPanoMapViewInitListener.onMapInitSuccess();
                        }
                    }

                    @Override
                    public void onReceiveCommand(DXCommandArgument cmdArgument) {
                        // Only "panoSceneLoaded" is handled; all other incoming commands are
                        // ignored.
                        if (cmdArgument.funcName.equals("panoSceneLoaded")) {
                            if (null != mMap.mOnPanoMapViewInitListener) {
                                mMap.mOnPanoMapViewInitListener.onPanoSceneLoaded();
                            }
                        }
                    }
                });
                // Base URL, token, building ID, device ID and platform are all set before
                // "initPage" is sent, so the page starts with them.
                mMapView.setBaseUrl("app/navi_app/pano/index.html");
                mMapView.setToken(DXSDK.getToken());
                mMapView.setBDID(mBdid);
                mMapView.setDevicesId(DXSDK.getDevicesId());
                mMapView.setPlatform("android_web");
                {
                    DXCommandArgument cmd = DXCommandArgument.createWithFuncName("initPage");
                    mMapView.runCommand(cmd);
                }
            }
        }

        // Assigned even when no factory was found, in which case it stays null.
        mCurrentMapView = mMapView;

        // Fires onPanoMapInitViewFinish 2000 ms after init, independent of whether the page has
        // loaded; new Handler() binds to the calling thread's Looper, so this must run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != mMap.mOnPanoMapViewInitListener) {
                    mMap.mOnPanoMapViewInitListener.onPanoMapInitViewFinish();
                }
            }
        }, 2000);
        getMapControlsView().bringToFront();
    }

    @Override
    public void loadMap(final String mapId, final DXIndoorMapScene.DXOnMapDataDownloadListener listener) {
        // The map ID is stored on mMap before loading starts.
        mMap.mBDID = mapId;

        // The wrapper lets the caller pass a null listener and is installed before loadBuilding so
        // no event is missed.
        mIndoorMapSceneManager.setOnMapDataDownloadListener(new DXIndoorMapScene.DXOnMapDataDownloadListener() {
            @Override
            public void onDataLoadStateChanged(int state) {
                if (null != listener) {
                    listener.onDataLoadStateChanged(state);
                }
            }

            @Override
            public void onDataLoadedStart(DXIndoorMapScene scene) {

            }

            @Override
            public void onDataLoadedSucceed(DXIndoorMapScene buildingMap) {
                if (null != listener) {
                    listener.onDataLoadedSucceed(buildingMap);
                }
                // The loading view is removed only on success; on failure it stays.
                removeLoadView();
            }

            @Override
            public void onDataLoadedFailed() {
                if (null != listener) {
                    listener.onDataLoadedFailed();
                }
            }

            @Override
            public void onDataLoadedProgressUpdate(int progress) {
                if (null != listener) {
                    listener.onDataLoadedProgressUpdate(progress);
                }
            }
        });
        mIndoorMapSceneManager.loadBuilding(mapId);
    }

    @Override
    public void moveTo(double jingD, double weiD,String bid, String floorId,
                       float heading, float tilt , float zoom) {
        // The zoom is sent as "level", and pushToStack is the boolean false.
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("gotoLookat");
        arg.setParam("type", "lookat");
        arg.setParam("lon", jingD);
        arg.setParam("lat", weiD);
        arg.setParam("bdid", bid);
        arg.setParam("floorId", floorId);
        arg.setParam("heading", heading);
        arg.setParam("tilt", tilt);
        arg.setParam("level", zoom);
        arg.setParam( "pushToStack", false);
        mCurrentMapView.runCommand(arg);

    }

    public String panoServerUrl(String bdid) {
        // Builds the panorama XML address by placing the building ID between a fixed prefix and
        // "/pano.xml".
        return "https://panoserver.example/" + "vrpano/" + bdid + "/pano.xml";
    }

    @Override
    public void popState() {
        // When the stack yields no state, nothing changes.
        DXMapViewState viewState = mViewStateStack.pop();
        if (viewState == null) {
            return;
        }

        // Only the top and bottom padding are restored, and each only when it differs from the
        // current value, to avoid redundant padding updates.
        if (viewState.mTopViewHeight != mMapViewState.mTopViewHeight) {
            setTopPadding(viewState.mTopViewHeight);
        }
        if (viewState.mBottomViewHeight != mMapViewState.mBottomViewHeight) {
            setBottomPadding(viewState.mBottomViewHeight);
        }
    }

    @Override
    public DXMapViewState pushState(boolean isRestorePosWhenPop) {
        DXMapViewState viewState = new DXMapViewState();
        // A copy is pushed, so later changes to mMapViewState do not alter the saved snapshot.
        viewState.copyFrom(mMapViewState);
        viewState.mRestorePos = isRestorePosWhenPop;
        mViewStateStack.push(viewState);
        return viewState;
    }

    @Override
    public void setBdid(String bdid) {
        mBdid = bdid;
    }

    @Override
    public void setExplodedView(boolean show, String id) {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setExplodedView");
        arg.setParam("show", show);
        arg.setParam("params", id);
        arg.setParam("method", "setExplodedView");
        mCurrentMapView.runCommand(arg);
    }


    @Override
    public void setHeading(float heading) {
        // The parent's state is updated first; the command is skipped when no view exists yet.
        super.setHeading(heading);
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setHeading");
        arg.setParam("heading", heading);
        if (null != mCurrentMapView) {
            mCurrentMapView.runCommand(arg);
        }
    }


    protected void setMapType(DXMapType type) {
        if (mMapType != type) {
            mMapType = type;
        }
    }

    @Override
    public void setTilt(float tilt) {
        super.setTilt(tilt);
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setTilt");
        arg.setParam("tilt", tilt);
        if (null != mCurrentMapView) {
            mCurrentMapView.runCommand(arg);
        }
    }

    @Override
    public void setUserTrackingMode(DXUserTrackingMode model) {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setUserTrackingMode");
        // The mode is sent as its Value() rather than the enum itself.
        arg.setParam("userTrackingMode", model.Value());
        mCurrentMapView.runCommand(arg);
    }


    @Override
    public void setViewMode(DXViewMode viewMode) {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setViewMode");
        // DXVIEW_MODE_3D maps to "3d"; every other mode is sent as "2d".
        arg.setParam("mode", viewMode == DXViewMode.DXVIEW_MODE_3D ? "3d" : "2d");
        if (null != mCurrentMapView) {
            mCurrentMapView.runCommand(arg);
        }
    }



    @Override
    public void showPanoPoints(String bdId, double pitch, String id) {
        DXCommandArgument arg;

        arg = DXCommandArgument.createWithFuncName("showPano");
        // The pitch argument is sent under the "heading" key.
        arg.setParam("heading", pitch);
        arg.setParam("id", id);
        arg.setParam("bdid", bdId);
        arg.setParam("method", "showPano");
        // The server address is derived from the building ID by panoServerUrl.
        arg.setParam("server", panoServerUrl(bdId));
        mCurrentMapView.runCommand(arg);
    }

    @Override
    public void showPanoPoints(String bid, double heading, String pano, final String pois, final Integer tip) {
        DXCommandArgument arg;
        arg = DXCommandArgument.createWithFuncName("showPano");
        arg.setParam("heading", heading);
        arg.setParam("id", pano);
        arg.setParam("bdid", bid);
        arg.setParam("pois", pois);
        arg.setParam("tip", tip);
        arg.setParam("server", panoServerUrl(bid));
        arg.setParam("method", "showPano");
        // Unlike the other overload, this one sends through mMapView directly rather than
        // mCurrentMapView.
        mMapView.runCommand(arg);
    }

    @Override
    public void updateLocation(DXLocation location) {
        DXCommandArgument arg;
        String bid = location.mBDID;
        arg = DXCommandArgument.createWithFuncName("setLocationResult");

        arg.setParam("lon",location.longitude);
        arg.setParam("real_lon",location.mRealX);
        arg.setParam("real_lat",location.mRealY);
        arg.setParam("real_z",location.Z);
        arg.setParam("lat",location.latitude);
        arg.setParam("r",location.Accuracy);
        arg.setParam("floorId",location.mFloorId);
        arg.setParam("bdid",bid);
        arg.setParam("a",(double)location.mHeading);
        // Location type 0 and type 1 each send a fixed code string; any other type sends no "code"
        // parameter.
        if (location.type == 0) {
            arg.setParam("code","220");
        } else if (location.type == 1){
            arg.setParam("code","102");
        }
        // The current tracking mode is sent with every location, so the page follows mMap's
        // setting.
        arg.setParam( "userTrackingMode", mMap.mUserTrackingMode.Value());
        arg.setParam( "pushToStack", "false");
        DXUserTrackingMode mode =mMap.mUserTrackingMode;
        DXUserTrackingMode DXUserTrackingModeNone = DXUserTrackingMode.DXUserTrackingModeNone;
        mCurrentMapView.runCommand(arg);
    }

    @Override
    public void updateSensorData(String info) {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("sensorDataUpdate");
        // The sensor info string is forwarded to the page unchanged.
        arg.setParam("data", info);
        mCurrentMapView.runCommand(arg);
    }

    @Override
    public void zoomIn() {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("zoomIn");
        // Zoom commands are dropped before initMapView has set the current view.
        if (null != mCurrentMapView) {
            mCurrentMapView.runCommand(arg);
        }
    }

    @Override
    public void zoomOut() {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("zoomOut");
        if (null != mCurrentMapView) {
            mCurrentMapView.runCommand(arg);
        }
    }
}
