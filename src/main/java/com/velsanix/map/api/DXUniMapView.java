/*
 * Hosts one web-based map page and drives it by sending named command objects through runCommand,
 * while turning commands the page sends back into building, floor, camera, POI and navigation
 * events on mMap. initMapView builds the view and object factories, creates the page view, wires
 * its listeners, loads the page with an initPage command carrying the bdid from setBdid, and then
 * hands this view to the scene manager. mBuildingInfo, lastbdid and lastFloorId are filled in by
 * page callbacks and read later by POI clicks and the enterScene and jumpToEnterScene methods.
 * setBdid has to be called before initMapView, and the camera and command methods expect
 * initMapView to have run.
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
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.wktinterface.DXWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class DXUniMapView extends DXMapView {
    /**
     * Web page view created in initMapView. It stays null until then, or if no "MapPage" factory
     * is registered, and the null-guarded forwarding methods do nothing in that case.
     */
    protected DXWebMapView mMapView = null;
    /**
     * Target of every outgoing command. It is set to mMapView at the end of initMapView; methods
     * that call it without a null check must not run before that.
     */
    protected DXBaseView mCurrentMapView = null;
    protected DXMapView mIndoorMapView = null;
    /**
     * Changed only through setMapType, which assigns only when the new type differs.
     */
    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    /**
     * Info for the building the page last reported active. It holds the scene's own object, not a
     * copy, and is set to null when the page reports no active building.
     */
    protected DXIndoorBuildingInfo mBuildingInfo = null;
    /**
     * Sent as the bdid parameter of the initPage command, so it only reaches the page if set
     * before initMapView.
     */
    public String mBdid;
    /**
     * Last non-empty bdid the page reported active. It is kept when the page later reports an
     * empty bdid, so the no-argument enterScene and jumpToEnterScene can still return to that
     * building.
     */
    public String lastbdid;

    /**
     * Floor id last delivered by the page's floor-change listener; empty until the first change.
     */
    public String lastFloorId = "";
    /**
     * Set together with mBuildingInfo on activation but, unlike it, not cleared when the page
     * reports no active building.
     */
    protected DXIndoorBuildingInfo lastBuildInfo;


    public DXUniMapView(Context context) {
        super(context);
    }

    public DXUniMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXUniMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createMapView() {
        // Let the base class build its view first, then replace the scene manager with the
        // building manager that initMapView later initializes.
        super.createMapView();
        mIndoorMapSceneManager = new DXUniMapBuildingManager();
    }

    private void initPlugins()
    {
        DXViewFactory new_maplayer_factory = null;
        // A plugin registered under this key is cast to DXViewFactory, so a plugin of another type
        // throws ClassCastException here.
        IDXPluginBase plugin_obj = DXPluginManager.getInstance().get("factory_view_indoor");
        if (plugin_obj != null) {
            new_maplayer_factory = (DXViewFactory)plugin_obj;
            new_maplayer_factory.mContext = getContext();
        } else {
            //in case factory is not registered!!!!
            DXH5MapViewFactory h5_factory = new DXH5MapViewFactory("MapPage");
            new_maplayer_factory = h5_factory;
            h5_factory.mDefaultBaseUrl = "map/mapPage.html";
            h5_factory.mContext = getContext();
        }
        // Registered under "MapPage", the exact name initMapView looks up right after this method
        // returns.
        mViewFactoryManager.registerFactory("MapPage", new_maplayer_factory);

        DXObjectFactory new_map_object_factory = null;
        plugin_obj = DXPluginManager.getInstance().get("factory_object_map");
        if (plugin_obj != null) {
            new_map_object_factory = (DXObjectFactory)plugin_obj;
        } else {
            //in case factory is not registered!!!!
            hglog.d("factory_object_map is NOT registered!!!!");
            new_map_object_factory = new DXUniMapObjectFactory();
        }
        mObjectFactory = new_map_object_factory;
        // The object factory gets this view before any page exists.
        mObjectFactory.init(this);
    }

    @Override
    public void beginUpdate()
    {
        if (mMapView != null) {
            mMapView.beginUpdate();
        }
    }

    @Override
    public void endUpdate()
    {
        if (mMapView != null) {
            mMapView.endUpdate();
        }
    }

    /**
     * @brief change active floor
     * @param[in] floor_id: new active floor id
     */
    @Override
    public void changeFloor(String floor_id)
    {
        // Sends the floor change to the page, then records it locally. Because mBuildingInfo is
        // the active scene's own object, the new activeFloorId is also seen through that scene.
        if (mMapView != null) {
            mMapView.changeFloor(floor_id);
        }

        if (mBuildingInfo != null) {
            mBuildingInfo.activeFloorId = floor_id;
        }
    }

    @Override
    public DXWebMapView getIndoorMapView()
    {
        return mMapView;
    }

    @Override
    public DXIndoorBuildingInfo getCurrentBuildingInfo()
    {
        // Read from the scene manager, not from mBuildingInfo, so the two can differ, for example
        // after downloadPackage.
        return mIndoorMapSceneManager.getCurrentBuildingInfo();
    }

    protected void setMapType(DXMapType type)
    {
        if ( mMapType != type ) {
            mMapType = type;
        }
    }

    @Override
    public void executeCommand(DXCommandArgument args)
    {
        // No null check: callable only after initMapView has set mCurrentMapView.
        mCurrentMapView.runCommand(args);
    }

    @Override
    public DXCameraPosition getCameraPosition()
    {
        // Returns null until the page view exists.
        if (mMapView != null) {
            return mMapView.getCameraPosition();
        }
        return null;
    }

    protected void initBuildingInfo()
    {
        // Builds a building description from the InOutDoorConfig singleton and replaces
        // mBuildingInfo with it, detaching mBuildingInfo from any scene object.
        InOutDoorConfig config = InOutDoorConfig.getInstance();
        DXIndoorBuildingInfo buildingInfo = new DXIndoorBuildingInfo();
        buildingInfo.bdid = config.mBdid;
        buildingInfo.activeFloorId = config.mStartFloorId;

        // Floors are appended in the key iteration order of mFloorObjectMap, which need not be
        // floor-index order.
        for ( String floor_id : config.mFloorObjectMap.keySet() ) {
            InOutDoorConfig.DXFloorObject floorObj = config.mFloorObjectMap.get(floor_id);
            DXIndoorFloorInfo floor_info = new DXIndoorFloorInfo();
            floor_info.floorId = floorObj.floorID;
            floor_info.floorIndex = Integer.valueOf(floorObj.floorIndex);
            floor_info.floorName = floorObj.floorName;

            buildingInfo.floorList.add(floor_info);
        }

        mBuildingInfo = buildingInfo;
    }

    @Override
    public void initMapView()
    {
        SystemConfig.getInstance().setAssetsVersion(3);

        // The start callback fires before anything is created. The success callback fires later
        // and separately, from onPageInitFinished.
        if ( mMap.mOnMapViewInitListener != null ) {
            mMap.mOnMapViewInitListener.onMapInitStart(this);
        }

        // Must come before the factory lookup below so that "MapPage" is registered.
        initPlugins();

        DXViewFactory mapview_factory = mViewFactoryManager.getFactory("MapPage");
        // Without a factory no page view is built; mCurrentMapView then becomes null, and commands
        // sent through it will fail.
        if (mapview_factory != null) {
            final DXWebMapView mapview = (DXWebMapView)mapview_factory.createInstance();
            mMapLayout.addView(mapview);
            mMapView = mapview;

            // The page talks back through onReceiveCommand, which dispatches on funcName. Names
            // not matched below are ignored.
            mapview.setDXOnWebViewListener(new DXWebView.DXOnWebViewListener() {
                @Override
                public void onWebViewCreated() {
                }

                @Override
                public void onPageInitFinished(String url) {
                    if (mMap.mOnMapViewInitListener != null) {
                        mMap.mOnMapViewInitListener.onMapInitSuccess();
                    }
                }

                @Override
                public void onReceiveCommand(DXCommandArgument args) {
                    String funcName = args.funcName;

                    if (funcName.equals("onIndoorBuildingLoaded")) {
                        // An empty or missing info string is ignored. A string that fails JSON
                        // parsing is only printed, so no loaded event is sent for it.
                        String buildingInfo = args.getStringParam("info", "");

                        if (buildingInfo.length() > 0) {
                            try {
                                JSONObject jsonResult = new JSONObject(buildingInfo);
                                DXIndoorBuildingInfo info = DXIndoorBuildingInfo.parse(jsonResult);

                                // A scene the manager knows for this bdid gets the freshly parsed
                                // building info and is marked as having an initialized page; an
                                // unknown bdid has none, but the loaded event is still sent.
                                DXIndoorMapScene building = mIndoorMapSceneManager.getBuilding(info.bdid);
                                if ( building != null ) {
                                    building.mBuildingInfo = info;
                                    building.mIsInitPage = true;
                                    building.setIndoorMapSceneState( DXIndoorMapScene.IndoorMapSceneStateInitPage );
                                }

                                mMap.mOnIndoorBuildingLoadedEvent.notifyListener(info);
                            } catch (JSONException exp) {
                                exp.printStackTrace();
                            }
                        }
                    } else if (funcName.equals("onNavigationFinished")) {
                        // Forwarded only when a navigation-finished callback has been set on mMap.
                        if(mMap.naviFinishBack != null)
                        mMap.naviFinishBack.onNavigationFinished();
                    } else if (funcName.equals("onIndoorBuildingActive")) {
                        String bdid = args.getStringParam("bdid", "");
                        // A non-empty bdid is stored in lastbdid and the shared params even when
                        // the manager has no scene for it. In that case no event fires and
                        // mBuildingInfo keeps its previous value.
                        if (bdid.length() > 0) {
                            lastbdid = bdid;
                            DXWebMapViewParams.getInstance().setBDID(bdid);
                            DXIndoorMapScene building = mIndoorMapSceneManager.getBuilding(bdid);
                            if (building != null) {
                                mIndoorMapSceneManager.setActiveBuilding(building);
                                mBuildingInfo = building.mBuildingInfo;
                                lastBuildInfo= building.mBuildingInfo;
                                mMap.mOnIndoorBuildingActiveEvent.notifyListener(building.mBuildingInfo);
                            }
                        } else {
                            // An empty bdid means no building is active: the params, the manager's
                            // active building and mBuildingInfo are cleared and listeners get
                            // null, while lastbdid is left intact.
                            DXWebMapViewParams.getInstance().setBDID("");
                            mIndoorMapSceneManager.setActiveBuilding(null);
                            mBuildingInfo = null;
                            mMap.mOnIndoorBuildingActiveEvent.notifyListener(null);
                        }
                    } else if (funcName.equals("downloadPackage")) {
                        String bdid = args.getStringParam("bdid", "");
                        // Requests without a bdid, or for a bdid the manager does not know, are
                        // dropped without any event.
                        if (bdid.length() <= 0) {
                            return;
                        }

                        DXIndoorMapScene building = mIndoorMapSceneManager.getBuilding(bdid);
                        if ( building == null ) return;

                        // Starts loading the scene's data and reports its info as active. It does
                        // not call setActiveBuilding, so the manager's active building is left
                        // unchanged.
                        mIndoorMapSceneManager.loadBuilding(bdid);

                        mBuildingInfo = building.mBuildingInfo;
                        mMap.mOnIndoorBuildingActiveEvent.notifyListener(building.mBuildingInfo);
                    }else if (funcName.equals("goBack")) {
                        // Forwards the page's arguments to the go-back listener of mMap's map view
                        // when one is set.
                        if (mMap.getMapView().getGoBackListener() != null) {
                            mMap.getMapView().goBackListener.goBack(args);
                        }

                    }
                }
            });

            mapview.setScreenTouchedListener(new DXBaseView.OnScreenTouchedListener() {
                @Override
                public void onScreenTouched() {
                    // Any touch on the map turns off user tracking before the app's touch listener
                    // is told, so a following location update no longer runs in a tracking mode.
                    if ( mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone ) {
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
                    }

                    if ( mMap.mScreenTouchedListener != null ) {
                        mMap.mScreenTouchedListener.onScreenTouched();
                    }
                }
            });

            mapview.setOnCameraChangeListener(new DXOnCameraChangeListener() {
                @Override
                public void onCameraChange(DXCameraPosition position) {
                   if ( mMap.mOnCameraChangeListener != null ) {
                       mMap.mOnCameraChangeListener.onCameraChange(position);
                   }
                }

                @Override
                public void onCameraChangeFinish(DXCameraPosition position) {
                    if ( mMap.mOnCameraChangeListener != null ) {
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(position);
                    }
                }
            });

            mapview.setOnMarkerClickListener(new DXOnMarkerClickListener(){

                @Override
                public boolean onMarkerClick(DXMarker marker) {

                    if(mMap.mOnMarkerClickListener!=null){
                        mMap.mOnMarkerClickListener.onMarkerClick(marker);
                    }

                    // Returns false whatever the app's listener does; the listener's own return
                    // value is discarded.
                    return false;
                }
            });

            mapview.setOnFloorChangeListener(new DXOnFloorChangeListener() {
                @Override
                public void onFloorChange(String floorId) {
                    // Recorded before forwarding; the no-argument enterScene and jumpToEnterScene
                    // reuse it as the floor.
                    lastFloorId = floorId;
                    if ( mMap.mOnFloorChangeListener != null ) {
                        mMap.mOnFloorChangeListener.onFloorChange(floorId);
                    }
                }
            });

            mapview.setOnPOIClickListener(new DXOnPOIClickListener(){

                @Override
                public void onPOIClick(DXPoi poi) {
                    // A POI without a bdid (null or empty) is stamped with the active building's
                    // bdid. With no active building it is passed on unchanged.
                    if(poi.pos.getBDID()==null||poi.pos.getBDID().equals("")){
                        if(mBuildingInfo!=null)
                            poi.pos.setBDID(mBuildingInfo.bdid);
                    }
                    if ( mMap.mOnPOIClickListener != null ) {
                        mMap.mOnPOIClickListener.onPOIClick(poi);
                    }
                }
            });

            // The page URL and token are set before the first command. initPage carries whatever
            // getBdid returns at this moment, which is null if setBdid was never called.
            mapview.setBaseUrl("app/navi_app/map/unimap.html");
            mapview.setToken(DXSDK.getToken());
            DXCommandArgument initPagePara = DXCommandArgument.createWithFuncName("initPage");
            initPagePara.setParam("bdid", getBdid());
            mapview.runCommand(initPagePara);
        }

        // From here on every command method targets the page view (or null if none was created).
        mCurrentMapView = mMapView;


        // Initialized only after mCurrentMapView is set, because the scene callbacks below send
        // commands through it.
        mIndoorMapSceneManager.initialize(this);

        mIndoorMapSceneManager.setIndoorMapSceneListenter(new DXIndoorMapScene.DXOnIndoorMapSceneListener() {
            @Override
            public void onIndoorMapSceneInitStart(DXIndoorMapScene scene) {

            }

            @Override
            public void onIndoorMapSceneInitSuccess(DXIndoorMapScene scene) {
                // When a scene finishes initializing, the page is told its package is downloaded,
                // with pushToStack given as the string "false".
                DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("onPackageDownloaded");
                cmd_args.setParam("pushToStack", "false");
                mCurrentMapView.runCommand(cmd_args);
            }

            @Override
            public void onIndoorMapSceneInitFailed(String error_info) {
                // Removes the loading view that onDataLoadedStart adds.
                removeLoadView();
            }

            @Override
            public void onIndoorMapSceneChanged(DXIndoorMapScene scene) {

                // A null scene is reported as null building info. The current camera position is
                // then sent as a finished camera change so listeners can refresh.
                mMap.mOnIndoorBuildingActiveEvent.notifyListener(scene == null ? null : scene.mBuildingInfo);
                if ( mMap.mOnCameraChangeListener != null ) {
                    mMap.mOnCameraChangeListener.onCameraChangeFinish(mMap.getCameraPosition());
                }
            }

            @Override
            public void onIndoorMapSceneSceneLoaded(DXIndoorMapScene indoorMapScene) {
                mMap.mOnIndoorBuildingLoadedEvent.notifyListener(indoorMapScene == null ? null : indoorMapScene.mBuildingInfo);
            }

            @Override
            public void onDataLoadedFailed() {
                Log.d("DXUniMapView", "data load failed");
            }

            @Override
            public void onDataLoadedStart(DXIndoorMapScene scene) {
                addLoadView();
            }

            @Override
            public void onDataLoadedProgressUpdate(int progress) {

            }

            @Override
            public void onDataLoadStateChanged(int state) {

            }

            @Override
            public void onDataLoadedSucceed(DXIndoorMapScene scene) {
            }
        });

        // Raises the map controls view within its parent after the page view has been added to
        // mMapLayout.
        getMapControlsView().bringToFront();
    }

    @Override
    public void zoomIn() {
        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("zoomIn");
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd_args);
        }
    }

    @Override
    public void zoomOut() {
        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("zoomOut");
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd_args);
        }
    }

    @Override
    public void updateLocation(DXLocation location)
    {
        String lastBDID = location.mBDID;
        // Packs the location into one setLocationResult command. Z is sent as both real_z and z,
        // and the heading is widened to double as "a".
        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("setLocationResult");
        cmd_args.setParam("lon", location.longitude);
        cmd_args.setParam("real_lon",location.mRealX);
        cmd_args.setParam("real_lat",location.mRealY);
        cmd_args.setParam("real_z",location.Z);
        cmd_args.setParam("z", location.Z);
        cmd_args.setParam("lat", location.latitude);
        cmd_args.setParam("r", location.Accuracy);
        cmd_args.setParam("floorId", location.mFloorId);
        cmd_args.setParam("bdid", lastBDID);
        cmd_args.setParam("a", (double) location.mHeading);
        // Only location types 0 and 1 get a code parameter; any other type is sent without one.
        if ( location.type == 0 ) {
            cmd_args.setParam("code", "220");

        } else if ( location.type == 1 ) {
            cmd_args.setParam("code", "102");
        }

        cmd_args.setParam("pushToStack", "false");
        boolean animated = (mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone);

        // No null check: the location must not arrive before initMapView.
        mCurrentMapView.runCommand(cmd_args);
    }


    @Override
    public void setHeading(float heading)
    {
        // The base class stores the value first, then the page is told.
        super.setHeading(heading);

        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("setHeading");
        cmd_args.setParam("heading", heading);
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd_args);
        }
    }

    @Override
    public void setTilt(float tilt)
    {
        super.setTilt(tilt);

        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("setTilt");
        cmd_args.setParam("tilt", tilt);
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd_args);
        }
    }

    @Override
    public void setViewMode(DXViewMode mode)
    {
        super.setViewMode(mode);

        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("setViewMode");
        // DXVIEW_MODE_3D maps to "3d"; any other mode, null included, maps to "2d".
        cmd_args.setParam("mode", (mode == DXViewMode.DXVIEW_MODE_3D) ? "3d" : "2d");
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(cmd_args);
        }
    }

    @Override
    public void jumpTo(double lon, double lat, String bdid, String floorId, float heading, float tilt, float scale)
    {
        // Same parameters as moveTo, including scale sent as "level", but under the page command
        // name "jumpTo" instead of "gotoLookat".
        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("jumpTo");
        cmd_args.setParam("type", "lookat");
        cmd_args.setParam("lon", lon);
        cmd_args.setParam("lat", lat);
        cmd_args.setParam("bdid", bdid);
        cmd_args.setParam("floorId", floorId);
        cmd_args.setParam("heading", heading);
        cmd_args.setParam("tilt", tilt);
        cmd_args.setParam("level", scale);
        cmd_args.setParam("pushToStack",false);

        mCurrentMapView.runCommand(cmd_args);
    }

    @Override
    public void moveTo(double lon, double lat, String bdid, String floorId, float heading, float tilt, float scale)
    {
        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("gotoLookat");
        cmd_args.setParam("type", "lookat");
        cmd_args.setParam("lon", lon);
        cmd_args.setParam("lat", lat);
        cmd_args.setParam("bdid", bdid);
        cmd_args.setParam("floorId", floorId);
        cmd_args.setParam("heading", heading);
        cmd_args.setParam("tilt", tilt);
        cmd_args.setParam("level", scale);
        cmd_args.setParam("pushToStack",false);

        mCurrentMapView.runCommand(cmd_args);
    }

    @Override
    public void flyToBoundary(DXLatLngBounds boundary, String bdid, String floor_id, int duration)
    {
        // A null or invalid boundary sends nothing.
        if (boundary != null && boundary.isValid()) {
            DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("flyToBoundary");
            cmd_args.setParam("minLon", boundary.minBoundary.getLongitude());
            cmd_args.setParam("minLat", boundary.minBoundary.getLatitude());
            cmd_args.setParam("maxLon", boundary.maxBoundary.getLongitude());
            cmd_args.setParam("maxLat", boundary.maxBoundary.getLatitude());

            // The current side margins and top and bottom view heights go along with the bounds,
            // so the page receives the screen space the other views take up.
            cmd_args.setParam("left", mMapViewState.mMapLeftMargin);
            cmd_args.setParam("right", mMapViewState.mMapRightMargin);
            cmd_args.setParam("top", mMapViewState.mTopViewHeight);
            cmd_args.setParam("bottom", mMapViewState.mBottomViewHeight);
            cmd_args.setParam("floorId", floor_id);
            cmd_args.setParam("bdid", bdid);
            mCurrentMapView.runCommand(cmd_args);
        }
    }

    @Override
    public void popState()
    {
        // An empty stack is a no-op. Of the popped state only the top and bottom heights are
        // applied, each only when it differs from the current one.
        if ( mViewStateStack.size() > 0 ) {
            DXMapViewState viewState = mViewStateStack.pop();
            if ( viewState == null ) return;

            if (viewState.mTopViewHeight != mMapViewState.mTopViewHeight) {
                setTopPadding(viewState.mTopViewHeight);
            }

            if ( viewState.mBottomViewHeight != mMapViewState.mBottomViewHeight ) {
                setBottomPadding(viewState.mBottomViewHeight);
            }
        }
    }

    @Override
    public DXMapViewState pushState(boolean restore)
    {
        DXMapViewState viewState = new DXMapViewState();
        // Pushes a copy, so later changes to mMapViewState do not alter the saved state; the
        // returned object is the one on the stack.
        viewState.copyFrom(mMapViewState);
        viewState.mRestorePos = restore;
        mViewStateStack.push(viewState);
        return viewState;
    }

    @Override
    public void setUserTrackingMode(DXUserTrackingMode mode) {
        DXCommandArgument cmd_args = DXCommandArgument.createWithFuncName("setUserTrackingMode");
        // The page receives the mode's Value(), not the enum.
        cmd_args.setParam("userTrackingMode", mode.Value());
        mCurrentMapView.runCommand(cmd_args);

    }
    @Override
    public void enterScene(){
        if ( mIndoorMapSceneManager != null ) {
            // Moves to the origin of the building last reported active, on the floor last reported
            // by the page, with heading 0, tilt 0 and level 16. It does nothing if the manager has
            // no scene for lastbdid.
            DXIndoorMapScene indoorMapScene = mIndoorMapSceneManager.getBuilding(lastbdid);
            if ( indoorMapScene != null ) {
                moveTo(indoorMapScene.mOriginBuildingInfo.getLongitude(), indoorMapScene.mOriginBuildingInfo.getLatitude(),
                        lastbdid, lastFloorId, 0, 0, 16.0f);
            }
        }
    }

    @Override
    public void enterScene(String mBdid){
        // Unlike the no-argument form, this one uses the scene's configured start floor and does
        // not check the manager for null.
        DXIndoorMapScene indoorMapScene = mIndoorMapSceneManager.getBuilding(mBdid);
        if ( indoorMapScene == null ) return;


        moveTo(indoorMapScene.mOriginBuildingInfo.getLongitude(), indoorMapScene.mOriginBuildingInfo.getLatitude(),
                mBdid, indoorMapScene.mInOutdoorConfig.mStartFloorId, 0, 0, 16.0f);
    }

    @Override
    public void jumpToEnterScene(){
        if ( mIndoorMapSceneManager != null ) {
            // Same lookup and values as the no-argument enterScene, but sent as jumpTo instead of
            // moveTo.
            DXIndoorMapScene indoorMapScene = mIndoorMapSceneManager.getBuilding(lastbdid);
            if ( indoorMapScene != null ) {
                jumpTo(indoorMapScene.mOriginBuildingInfo.getLongitude(), indoorMapScene.mOriginBuildingInfo.getLatitude(), lastbdid, lastFloorId, 0, 0, 16.0f);
            }
        }
    }


    @Override
    public void jumpToEnterScene(String mBdid){
        if ( mIndoorMapSceneManager != null ) {
            DXIndoorMapScene indoorMapScene = mIndoorMapSceneManager.getBuilding(mBdid);
            if ( indoorMapScene != null ) {
                // This overload looks the scene up by the given bdid and jumps with that bdid and
                // the scene's configured start floor.
                jumpTo(indoorMapScene.mOriginBuildingInfo.getLongitude(), indoorMapScene.mOriginBuildingInfo.getLatitude(), mBdid, indoorMapScene.mInOutdoorConfig.mStartFloorId, 0, 0, 16.0f);
            }
        }
    }

    @Override
    public void exitScene(){
        // Only tells listeners that no building is active. The page, mBuildingInfo and lastbdid
        // are not touched.
        mMap.mOnIndoorBuildingActiveEvent.notifyListener(null);
    }


    @Override
    public void setBdid(String bdid){
        // Stored only. The page receives it through initPage, so a call after initMapView does not
        // reach an already loaded page.
        this.mBdid = bdid;
    }


    public String getBdid() {

        return mBdid;
    }
    
}
