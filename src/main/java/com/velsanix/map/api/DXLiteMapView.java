/*
 * Runs a map whose drawing and behaviour live in a web page hosted by a DXWebMapView: most public
 * calls become a named DXCommandArgument sent through runCommand on mCurrentMapView. initMapView
 * sets everything up. It picks the page-view and map-object factories from the plugin manager,
 * falling back to built-in ones, then creates the page view and wires its callbacks to the
 * listeners held on mMap. Finally it sends "initPage" and points mCurrentMapView at the new view.
 * Commands coming back from the page update the building manager created in createMapView and the
 * cached mBuildingInfo, then fire events on mMap. pushState and popState save and restore padding
 * state on a stack.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.log.hglog;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.InOutDoorConfig;
import com.velsanix.foundation.utils.InOutDoorConfig.DXFloorObject;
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
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.map.scene.DXIndoorMapScene.DXOnMapDataDownloadListener;
import com.velsanix.map.utils.EventDebounceUtils;
import com.velsanix.wktinterface.DXWebView.DXOnWebViewListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class DXLiteMapView extends DXMapView {
    /**
     * Page view created in initMapView and null until then, which is why the methods forwarding
     * straight to it check for null first.
     */
    protected DXWebMapView mMapView = null;
    /**
     * Target of most commands, set to mMapView at the end of initMapView; methods such as
     * changeBuilding, goBack or updateLocation call it without a null check, so they need
     * initMapView to have run.
     */
    protected DXBaseView mCurrentMapView = null;
    protected DXMapView mIndoorMapView = null;
    /**
     * Defaults to indoor and is written only by setMapType.
     */
    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    /**
     * Cached info of the active building: set by the page's "onIndoorBuildingActive" and
     * "downloadPackage" commands and by initBuildingInfo, cleared when the page reports an empty
     * bdid, and its activeFloorId is updated by changeFloor.
     */
    protected DXIndoorBuildingInfo mBuildingInfo = null;
    /**
     * Passed to the page by setBDID inside initMapView, so a value set through setBdid after that
     * call does not reach the page.
     */
    public String mBdid = "";

    public DXLiteMapView(Context context) {
        super(context);
    }

    public DXLiteMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXLiteMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers the page-view factory under "MapPage", the name initMapView looks up: a plugin
     * registered as "factory_view_indoor" wins, otherwise a DXH5MapViewFactory loading
     * "map/mapPage.html" is built. Either factory gets the current Context. The object factory is
     * likewise taken from the "factory_object_map" plugin or falls back to DXUniMapObjectFactory.
     */
    private void initPlugins() {
        DXViewFactory indoorMapViewFactory = null;
        IDXPluginBase plugin = DXPluginManager.getInstance().get("factory_view_indoor");
        if (plugin != null) {
            indoorMapViewFactory = (DXViewFactory) plugin;
            indoorMapViewFactory.mContext = getContext();
        }
        else {
            DXH5MapViewFactory indoorMapViewFactory1 = new DXH5MapViewFactory("MapPage");
            indoorMapViewFactory1.mDefaultBaseUrl = "map/mapPage.html";
            indoorMapViewFactory1.mContext = getContext();
            indoorMapViewFactory = indoorMapViewFactory1;
        }
        mViewFactoryManager.registerFactory("MapPage", indoorMapViewFactory);

        plugin = DXPluginManager.getInstance().get("factory_object_map");
        if (plugin != null) {
            mObjectFactory = (DXObjectFactory)plugin;
        }
        else {
            hglog.d("factory_object_map is NOT registered!!!!");
            mObjectFactory = new DXUniMapObjectFactory();
        }
        // Runs after either branch, so the plugin and the fallback object factory are both bound
        // to this view.
        mObjectFactory.init(this);
    }

    /**
     * Forwards only to the page view; before initMapView this does nothing, and endUpdate below
     * behaves the same way.
     */
    @Override
    public void beginUpdate() {
        if(mMapView != null)
        {
            mMapView.beginUpdate();
        }
    }
    /**
     * Sends the building id with "method" repeating the function name; needs mCurrentMapView to be
     * set.
     */
    @Override
    public void changeBuilding(String bdid) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("changeBuilding");
        cmd.setParam("bdid", bdid);
        cmd.setParam("method", "changeBuilding");
        mCurrentMapView.runCommand(cmd);
    }
    /**
     * The page and the cached info are updated independently: each step is skipped only when its
     * own target is null, so the cache can change even when no page view exists yet.
     */
    @Override
    public void changeFloor(String floorId) {
        if(mMapView != null)
        {
            mMapView.changeFloor(floorId);
        }
        if(mBuildingInfo != null)
        {
            mBuildingInfo.activeFloorId = floorId;

        }
    }

    /**
     * Replaces the building manager with a DXUniMapBuildingManager after the base setup, so
     * initMapView, loadMap and the page callbacks all work with that type.
     */
    @Override
    protected void createMapView(){
        super.createMapView();
        mIndoorMapSceneManager = new DXUniMapBuildingManager();
    }
    /**
     * The route JSON goes to the page unchanged under "routeData".
     */
    @Override
    public void createRoute(JSONObject json) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("createRoute");
        cmd.setParam("routeData", json);
        cmd.setParam("method", "createRoute");
        mCurrentMapView.runCommand(cmd);
    }
    @Override
    public void endUpdate() {
        if(mMapView != null)
        {
            mMapView.endUpdate();
        }
    }

    /**
     * An unknown bdid returns without moving the camera. Otherwise the camera is sent to the
     * building's origin coordinates and its configured start floor with heading 0, tilt 0 and
     * level 16, through moveTo.
     */
    @Override
    public void enterScene(String bdid) {
        DXIndoorMapScene buildingInfo = mIndoorMapSceneManager.getBuilding(bdid);
        if(buildingInfo == null){
            return;
        }

        moveTo(buildingInfo.mOriginBuildingInfo.getLongitude(), buildingInfo.mOriginBuildingInfo.getLatitude(), bdid, buildingInfo.mInOutdoorConfig.mStartFloorId, 0, 0, 16);
    }

    /**
     * Passes a caller-built command to the page as is.
     */
    @Override
    public void executeCommand(DXCommandArgument cmd) {
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * Only fires the active-building event with null; nothing is sent to the page, and neither
     * mBuildingInfo nor the manager's active building is cleared.
     */
    @Override
    public void exitScene() {
        mMap.mOnIndoorBuildingActiveEvent.notifyListener(null);
    }
    /**
     * Null or invalid bounds return silently. Otherwise the two corners go out with the current
     * left and right margins and the top and bottom view heights from mMapViewState, together with
     * the target floor and building.
     */
    @Override
    public void flyToBoundary(DXLatLngBounds bounds, String bdid, String floorId, int animate) {
        if(bounds == null || !bounds.isValid()){
            return;
        }
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("flyToBoundary");
        cmd.setParam("minLon", bounds.minBoundary.getLongitude());
        cmd.setParam("minLat", bounds.minBoundary.getLatitude());
        cmd.setParam("maxLon", bounds.maxBoundary.getLongitude());
        cmd.setParam("maxLat", bounds.maxBoundary.getLatitude());
        cmd.setParam("left", mMapViewState.mMapLeftMargin);
        cmd.setParam("right", mMapViewState.mMapRightMargin);
        cmd.setParam("top", mMapViewState.mTopViewHeight);
        cmd.setParam("bottom", mMapViewState.mBottomViewHeight);
        cmd.setParam("floorId",floorId);
        cmd.setParam("bdid", bdid);
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * Returns null until the page view exists.
     */
    @Override
    public DXCameraPosition getCameraPosition(){
        if(mMapView != null)
        {
            return mMapView.getCameraPosition();
        }
        return null;
    }

    /**
     * Answered by the building manager, not by the cached mBuildingInfo, so the two can differ,
     * for instance after changeFloor.
     */
    @Override
    public DXIndoorBuildingInfo getCurrentBuildingInfo(){
        return mIndoorMapSceneManager.getCurrentBuildingInfo();
    }

    @Override
    public DXWebMapView getIndoorMapView() {
        return mMapView;
    }

    @Override
    public void goBack() {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("goBack");
        mCurrentMapView.runCommand(cmd);
    }

    @Override
    public void hidePanoPoints() {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("hidePanoPoints");
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * The order of steps matters. The init-start listener fires first, and initPlugins must
     * register "MapPage" before it is looked up. Callbacks and page settings are applied before
     * "initPage" is sent, and mCurrentMapView is set only after that. If getFactory returns null,
     * no page view is created and mCurrentMapView ends up null.
     */
    @Override
    public void initMapView() {
        SystemConfig.getInstance().setAssetsVersion(3);
        if(mMap.mOnMapViewInitListener != null) {
            mMap.mOnMapViewInitListener.onMapInitStart(this);
        }

        initPlugins();

        DXWebMapView mapView;
        DXViewFactory factory = mViewFactoryManager.getFactory("MapPage");
        if(factory != null) {
            mapView = (DXWebMapView) factory.createInstance();
            mMapLayout.addView(mapView);
            mMapView = mapView;
            // Commands from the page are dispatched by funcName; names not matched below are
            // ignored.
            mapView.setDXOnWebViewListener(new DXOnWebViewListener() {
                @Override
                public void onReceiveCommand(DXCommandArgument cmd) {
                    String name = cmd.funcName;

                    if (name.equals("onIndoorBuildingLoaded")) {
                        // An empty "info" is skipped, and malformed JSON only prints a stack
                        // trace, so in both cases no loaded event fires.
                        String jsonData = cmd.getStringParam("info", "");
                        if (jsonData.length() > 0) {
                            try {
                                JSONObject json = new JSONObject(jsonData);
                                DXIndoorBuildingInfo buildingInfo = DXIndoorBuildingInfo.parse(json);
                                // A bdid the manager doesn't know yet has no scene to update, but
                                // the loaded event is still sent.
                                DXIndoorMapScene scene = mIndoorMapSceneManager.getBuilding(buildingInfo.bdid);
                                if (scene != null) {
                                    scene.mBuildingInfo = buildingInfo;
                                    scene.mIsInitPage = true;
                                    scene.setIndoorMapSceneState(DXIndoorMapScene.IndoorMapSceneStateInitPage);
                                }
                                mMap.mOnIndoorBuildingLoadedEvent.notifyListener(buildingInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (name.equals("onIndoorBuildingActive")) {
                        // A non-empty bdid of a known building makes it active and caches its
                        // info; a non-empty but unknown bdid changes nothing; an empty bdid clears
                        // the active building and the cache and sends a null event.
                        String bdid = cmd.getStringParam("bdid", "");
                        if(bdid.length() > 0) {
                            DXIndoorMapScene mapScene = mIndoorMapSceneManager.getBuilding(bdid);
                            if(mapScene != null) {
                                mIndoorMapSceneManager.setActiveBuilding(mapScene);
                                mBuildingInfo = mapScene.mBuildingInfo;
                                mMap.mOnIndoorBuildingActiveEvent.notifyListener(mapScene.mBuildingInfo);
                            }
                        }
                        else {
                            mIndoorMapSceneManager.setActiveBuilding(null);
                            mBuildingInfo = null;
                            mMap.mOnIndoorBuildingActiveEvent.notifyListener((DXIndoorBuildingInfo) null);
                        }
                    } else if (name.equals("downloadPackage")) {
                        // For a known building this asks the manager to load it and reports it to
                        // listeners as active, but does not call setActiveBuilding; unknown or
                        // empty ids are ignored.
                        String bdid = cmd.getStringParam("bdid", "");
                        if(bdid.length() > 0) {
                            DXIndoorMapScene mapScene = mIndoorMapSceneManager.getBuilding(bdid);
                            if(mapScene != null) {
                                mIndoorMapSceneManager.loadBuilding(bdid);
                                mBuildingInfo = mapScene.mBuildingInfo;
                                mMap.mOnIndoorBuildingActiveEvent.notifyListener(mapScene.mBuildingInfo);
                            }
                        }
                    } else if (name.equals("realGoBackCallback")) {
                        // A missing pageCount defaults to 999, so the listener runs only when the
                        // page reports one page or fewer: pageCount 1 calls onPageGoBack(1), while
                        // 3 or a missing value does nothing.
                        int pageCount = cmd.getIntParam("pageCount", 999);
                        if(pageCount <= 1 && mMap.mOnPageChangedListener != null) {
                            mMap.mOnPageChangedListener.onPageGoBack(pageCount);
                        }
                    } else if (name.equals("notifyMessage")) {
                        String data = cmd.getStringParam("data", "");
                        if(mMap.mOnMapViewInitListener != null) {
                            mMap.mOnMapViewInitListener.onMessageUpdate(data);
                        }
                    } else if (name.equals("setLocArea")) {
                        String data = cmd.getStringParam("area", "");
                        // The area is passed on only while AppConfig's isOpenAll is false.
                        if(!AppConfig.getInstance().isOpenAll && mMap.onSetLocAreaListener != null) {
                            mMap.onSetLocAreaListener.onSetLocArea(data);
                        }
                    } else if (name.equals("goBack")) {
                        // goBackListener is called only when EventDebounceUtils.canTrigger returns
                        // true for the key "refresh_data", and it always receives null.
                        if(mMap.goBackListener != null && EventDebounceUtils.canTrigger("refresh_data")) {
                            mMap.goBackListener.goBack(null);
                        }
                    }

                }

                @Override
                public void onWebViewCreated() {

                }

                @Override
                public void onPageInitFinished(String pageName) {

                }
            });


            mapView.setDxOnLocationChangedCallBack(new DXOnLocationChangedCallBack() {
                @Override
                public void onLocationChangedCallBack(DXLocation location) {
                    if(mMap.dxOnLocationChangedCallBack != null) {
                        mMap.dxOnLocationChangedCallBack.onLocationChangedCallBack(location);
                    }
                }
            });

            // Any touch first drops an active user tracking mode to None, passing true as the
            // second argument, and only then calls the map's own touch listener.
            mapView.setScreenTouchedListener(new DXBaseView.OnScreenTouchedListener() {
                @Override
                public void onScreenTouched() {
                    if(mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone) {
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
                    }
                    if(mMap.mScreenTouchedListener != null) {
                        mMap.mScreenTouchedListener.onScreenTouched();
                    }
                }
            });

            // Marker, POI and floor events of the page reach the listeners set on the map.
            mapView.setOnMarkerClickListener(new DXOnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(DXMarker marker) {
                    // Reports the click as unhandled when no listener is set.
                    return mMap.mOnMarkerClickListener != null && mMap.mOnMarkerClickListener.onMarkerClick(marker);
                }
            });
            mapView.setOnPOIClickListener(new DXOnPOIClickListener() {
                @Override
                public void onPOIClick(DXPoi poi) {
                    if (mMap.mOnPOIClickListener != null) {
                        mMap.mOnPOIClickListener.onPOIClick(poi);
                    }
                }
            });
            mapView.setOnFloorChangeListener(new DXOnFloorChangeListener() {
                @Override
                public void onFloorChange(String floorId) {
                    if (mMap.mOnFloorChangeListener != null) {
                        mMap.mOnFloorChangeListener.onFloorChange(floorId);
                    }
                }
            });

            // Only finished camera moves reach mMap's listener; in-progress changes are dropped.
            mapView.setOnCameraChangeListener(new DXOnCameraChangeListener() {
                @Override
                public void onCameraChange(DXCameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(DXCameraPosition cameraPosition) {
                    if(mMap.mOnCameraChangeListener != null) {
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
                    }
                }
            });

            // These settings are applied before "initPage" is sent, so the page starts with the
            // SDK token, the building id held in mBdid, the device id and the platform
            // "android_web".
            mapView.setBaseUrl("app/navi_app/wechat_newstyle/index_B000A11DPJ.html");
            mapView.setToken(DXSDK.getToken());
            mapView.setBDID(mBdid);
            mapView.setDevicesId(DXSDK.getDevicesId());
            mapView.setPlatform("android_web");

            DXCommandArgument cmd = DXCommandArgument.createWithFuncName("initPage");
            mapView.runCommand(cmd);
        }

        // Assigned even when no page view was created, in which case it stays null.
        mCurrentMapView = mMapView;

        // The manager is initialised only after mCurrentMapView is set, because its scene
        // callbacks below send commands through it.
        mIndoorMapSceneManager.initialize(this);
        mIndoorMapSceneManager.setIndoorMapSceneListenter(new DXIndoorMapScene.DXOnIndoorMapSceneListener() {
            @Override
            public void onIndoorMapSceneInitStart(DXIndoorMapScene scene) {

            }

            @Override
            public void onDataLoadStateChanged(int state) {

            }

            // The load view shown here is removed either when scene init fails or in the success
            // callback installed by loadMap.
            @Override
            public void onDataLoadedStart(DXIndoorMapScene scene) {
                addLoadView();
            }

            @Override
            public void onDataLoadedProgressUpdate(int progress) {

            }

            @Override
            public void onDataLoadedFailed() {
                Log.d("DXUniMapView", "data load failed");
            }

            @Override
            public void onDataLoadedSucceed(DXIndoorMapScene scene) {

            }

            // Tells the page that the package for the scene is ready; pushToStack is sent as the
            // string "false".
            @Override
            public void onIndoorMapSceneInitSuccess(DXIndoorMapScene scene) {
                DXCommandArgument cmd = DXCommandArgument.createWithFuncName("onPackageDownloaded");
                cmd.setParam("pushToStack", "false");//地图初始化，不放进栈里
                mCurrentMapView.runCommand(cmd);
            }

            @Override
            public void onIndoorMapSceneInitFailed(String message) {
                removeLoadView();
            }

            @Override
            public void onIndoorMapSceneSceneLoaded(DXIndoorMapScene scene) {
                mMap.mOnIndoorBuildingLoadedEvent.notifyListener(scene == null ? null : scene.mBuildingInfo);
            }

            // A scene change fires the active-building event, with null for a null scene, and then
            // reports mMap's current camera position as a finished camera change.
            @Override
            public void onIndoorMapSceneChanged(DXIndoorMapScene scene) {
                mMap.mOnIndoorBuildingActiveEvent.notifyListener(scene == null ? null : scene.mBuildingInfo);
                if(mMap.mOnCameraChangeListener != null) {
                    mMap.mOnCameraChangeListener.onCameraChangeFinish(mMap.getCameraPosition());
                }
            }
        });

        getMapControlsView().bringToFront();
    }

    /**
     * Rebuilds the cached building info from the InOutDoorConfig singleton. The building id comes
     * from the config, and its start floor becomes the active floor. Each entry of the floor map
     * adds one DXIndoorFloorInfo carrying the floor's id, index and name. Floors are added in the
     * iteration order of the map's key set.
     */
    protected void initBuildingInfo() {
        InOutDoorConfig config = InOutDoorConfig.getInstance();
        DXIndoorBuildingInfo info = new DXIndoorBuildingInfo();
        info.bdid = config.mBdid;
        info.activeFloorId = config.mStartFloorId;
        Set<String> floorObjectSet = config.mFloorObjectMap.keySet();
        for(Object obj : floorObjectSet) {
            DXFloorObject floorObject = config.mFloorObjectMap.get(obj);
            DXIndoorFloorInfo floorInfo = new DXIndoorFloorInfo();
            floorInfo.floorId = floorObject.floorID;
            floorInfo.floorIndex = Integer.valueOf(floorObject.floorIndex);
            floorInfo.floorName = floorObject.floorName;
            info.floorList.add(floorInfo);
        }
        mBuildingInfo = info;
    }

    /**
     * Only records the bdid on mMap and installs a wrapper listener on the manager; no load
     * request is sent from here. Each callback tolerates a null listener.
     */
    @Override
    public void loadMap(String bdid, DXOnMapDataDownloadListener listener) {
        mMap.mBDID = bdid;
        mIndoorMapSceneManager.setOnMapDataDownloadListener(new DXOnMapDataDownloadListener() {
            @Override
            public void onDataLoadStateChanged(int state) {
                if (listener != null) {
                    listener.onDataLoadStateChanged(state);
                }
            }

            @Override
            public void onDataLoadedStart(DXIndoorMapScene scene) {
                if (listener != null) {
                    listener.onDataLoadedStart(scene);
                }
            }

            @Override
            public void onDataLoadedProgressUpdate(int progress) {
                if (listener != null) {
                    listener.onDataLoadedProgressUpdate(progress);
                }
            }

            @Override
            public void onDataLoadedFailed() {
                if (listener != null) {
                    listener.onDataLoadedFailed();
                }
            }
            @Override
            public void onDataLoadedSucceed(DXIndoorMapScene scene) {

                if (listener != null) {
                    listener.onDataLoadedSucceed(scene);
                }
                // The load view is removed on success whether or not a listener was given.
                removeLoadView();
            }
        });
    }

    /**
     * Sends a "gotoLookat" command with heading, tilt and level as given, and pushToStack false.
     */
    @Override
    public void moveTo(double longitude, double latitude, String bdid, String floorId, float heading/*角度*/, float tilt/*俯仰*/, float level/*级别*/) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("gotoLookat");
        cmd.setParam("type", "lookat");
        cmd.setParam("lon", longitude);
        cmd.setParam("lat", latitude);
        cmd.setParam("bdid", bdid);
        cmd.setParam("floorId", floorId);
        cmd.setParam("heading", heading);
        cmd.setParam("tilt", tilt);
        cmd.setParam("level", level);
        cmd.setParam("pushToStack", false);
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * A null popped state returns without change. Otherwise only the top and bottom paddings are
     * restored, and each is set only when it differs from the current state.
     */
    @Override
    public void popState() {
        DXMapViewState state = mViewStateStack.pop();
        if (state == null) {
            return;
        }
        if (state.mTopViewHeight != mMapViewState.mTopViewHeight) {
            setTopPadding(state.mTopViewHeight);
        }

        if (state.mBottomViewHeight != mMapViewState.mBottomViewHeight) {
            setBottomPadding(state.mBottomViewHeight);
        }

    }
    /**
     * Stacks a new state filled through copyFrom from mMapViewState and tagged with isRestorePos;
     * the returned object is the stacked entry itself, so edits to it change what popState later
     * restores.
     */
    @Override
    public DXMapViewState pushState(boolean isRestorePos) {
        DXMapViewState newState = new DXMapViewState();
        newState.copyFrom(mMapViewState);
        newState.mRestorePos = isRestorePos;
        mViewStateStack.push(newState);
        return newState;
    }
    /**
     * Only stores the id; it reaches the page solely through setBDID in initMapView.
     */
    @Override
    public void setBdid(String bdid) {
        mBdid = bdid;
    }

    /**
     * "params" is left out of the command when null.
     */
    @Override
    public void setExplodedView(boolean value, String params) {
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setExplodedView");
        arg.setParam("show", value);
        if (params != null) {
            arg.setParam("params", params);
        }
        arg.setParam("method", "setExplodedView");
        mCurrentMapView.runCommand(arg);
    }
    /**
     * Base class first, then the page; the page step is skipped when no page view exists, and
     * setTilt follows the same pattern.
     */
    @Override
    public void setHeading(float heading) {
        super.setHeading(heading);
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("setHeading");
        cmd.setParam("heading", heading);
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd);
        }
    }
    /**
     * Only records the type; nothing is sent to the page.
     */
    protected void setMapType(DXMapType mapType){
        if(mMapType != mapType)
        {
            mMapType = mapType;
        }
    }



    @Override
    public void setTilt(float tilt) {
        super.setTilt(tilt);
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("setTilt");
        cmd.setParam("tilt", tilt);
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd);
        }

    }

    /**
     * Sends the mode's numeric Value; a null mode throws NullPointerException when Value() is
     * called on it.
     */
    @Override
    public void setUserTrackingMode(DXUserTrackingMode userTrackingMode) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("setUserTrackingMode");
        cmd.setParam("userTrackingMode", userTrackingMode.Value());
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * Any mode other than DXVIEW_MODE_3D is sent as "2d".
     */
    @Override
    public void setViewMode(DXViewMode mode) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("setViewMode");
        cmd.setParam("mode", mode == DXViewMode.DXVIEW_MODE_3D ? "3d" : "2d");//2d / 3d
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd);
        }
    }

    /**
     * Sends the panorama request without POI data or a server value; the overload below adds both.
     */
    @Override
    public void showPanoPoints(String bdid, double heading, String id) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("showPano");
        cmd.setParam("heading", heading);
        cmd.setParam("id", id);
        cmd.setParam("bdid", bdid);
        cmd.setParam("method", "showPano");
        mCurrentMapView.runCommand(cmd);
    }

    // 含 POIS 参数的全景展示
    public void showPanoPoints(String bdid, double heading, String id, String poisJson) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("showPano");
        cmd.setParam("heading", heading);
        cmd.setParam("id", id);
        cmd.setParam("bdid", bdid);
        cmd.setParam("pois", poisJson);

        // The server value is a fixed address with bdid inserted as one path segment before
        // pano.xml, so each building gets its own panorama file.
        cmd.setParam("server", "https://pano.example/vrpano/" + bdid + "/pano.xml");
        cmd.setParam("method", "showPano");
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * Sends a location fix with both map and real coordinates, the accuracy as "r", and the
     * heading widened to double. Type 0 sends code "220", type 1 sends "102", and any other type
     * sends no code. The current tracking mode travels with the fix.
     */
    @Override
    public void updateLocation(DXLocation location) {
        String bdid = location.mBDID;
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("setLocationResult");
        arg.setParam("lon", location.longitude);
        arg.setParam("real_lon", location.mRealX);
        arg.setParam("real_lat", location.mRealY);
        arg.setParam("real_z", location.Z);
        arg.setParam("lat", location.latitude);
        arg.setParam("r", location.Accuracy);
        arg.setParam("floorId", location.mFloorId);
        arg.setParam("bdid", bdid);
        arg.setParam("a", (double) location.mHeading);
        if (location.type == 0) {
            arg.setParam("code", "220");
        } else if (location.type == 1) {
            arg.setParam("code", "102");
        }
        arg.setParam("userTrackingMode", mMap.mUserTrackingMode.Value());

        arg.setParam("pushToStack", "false");//定位信息，不放进栈里

        if (mMap.mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeNone) {

        }
        mCurrentMapView.runCommand(arg);
    }

    /**
     * The sensor data string is forwarded unchanged as "data".
     */
    @Override
    public void updateSensorData(String data) {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("sensorDataUpdate");
        cmd.setParam("data", data);
        mCurrentMapView.runCommand(cmd);
    }

    /**
     * Like zoomOut, this skips sending when no page view exists.
     */
    @Override
    public void zoomIn() {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("zoomIn");
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd);
        }
    }

    @Override
    public void zoomOut() {
        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("zoomOut");
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd);
        }
    }



}
