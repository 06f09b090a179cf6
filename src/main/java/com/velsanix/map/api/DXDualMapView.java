/*
 * Stacks an indoor web map and an optional outdoor map in one layout and routes camera, zoom,
 * location and lifecycle calls to them. initMapView first resolves view and object factories
 * through the plugin manager, falling back to an H5 indoor factory and a default object factory.
 * It then creates the child views, wires their touch, camera, floor and POI events to the owning
 * map's listeners, and connects the indoor scene manager. switchMap brings one child to the front
 * and updates mCurrentMapView and mMapType, which later commands and location updates read.
 * Building-targeted moves and most location updates go through the scene manager's activeBuilding
 * rather than straight to a view.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.log.hglog;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.core.DXViewFactory;
import com.velsanix.map.factory.DXDualMapObjectFactory;
import com.velsanix.map.factory.DXH5MapViewFactory;
import com.velsanix.map.factory.DXObjectFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXIndoorMapSceneManager;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.DXIndoorMapScene;

public class DXDualMapView extends DXMapView {

    /**
     * Created from the factory registered as "MapPage"; stays null if initMapView finds no such
     * factory.
     */
    protected DXWebMapView mIndoorMapView = null;
    /**
     * Null when no outdoor view plugin is registered; switchMap with an empty id then returns
     * false and the outdoor branches are skipped.
     */
    protected DXOutdoorMapView mOutdoorMapView = null;
    /**
     * The child that receives zoom, view mode, tilt and heading commands. initMapView sets it to
     * the outdoor view when one exists; otherwise it stays null until switchMap selects the indoor
     * view.
     */
    protected DXBaseView mCurrentMapView = null;

    /**
     * Starts as indoor and is set to outdoor in initMapView only when an outdoor view is created;
     * getCameraPosition and updateLocation branch on this value, not on mCurrentMapView.
     */
    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    protected DXIndoorBuildingInfo mBuildingInfo = null;

    public DXDualMapView(Context context) {
        super(context);
    }

    public DXDualMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXDualMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before initMapView reads factories, because it registers them. The indoor slot
     * always ends up filled, using the H5 factory when no plugin exists. The outdoor slot has no
     * fallback, so "amap" stays unregistered. A plugin registered under one of these names but of
     * another type fails at the cast with ClassCastException.
     */
    private void initPlugins() {
        IDXPluginBase plugin = DXPluginManager.getInstance().get("factory_view_indoor");
        DXViewFactory viewFactory = null;
        if (plugin != null) {
            viewFactory = (DXViewFactory)plugin;
            // Each factory gets this view's context before it is registered.
            viewFactory.mContext = getContext();

        } else {
            // 未注册插件时，默认使用H5地图的实现
            viewFactory = new DXH5MapViewFactory("MapPage");

            ((DXH5MapViewFactory)viewFactory).mDefaultBaseUrl = "app/navi_app/map/dualmap.html";
            viewFactory.mContext = getContext();
        }

        // Registered under "MapPage", the key initMapView looks up to build the indoor view.
        mViewFactoryManager.registerFactory("MapPage", viewFactory);

        plugin = DXPluginManager.getInstance().get("factory_view_outdoor");
        if (plugin != null) {
            viewFactory = (DXViewFactory)plugin;
            viewFactory.mContext = getContext();

            // "amap" is registered only here, so without the plugin initMapView creates no outdoor
            // view.
            mViewFactoryManager.registerFactory("amap", viewFactory);
        } else {
            hglog.d("factory_view_outdoor is NOT registered, outdoor will not be presented");
        }

        plugin = DXPluginManager.getInstance().get("factory_object_map");
        DXObjectFactory objectFactory = null;
        if (plugin != null) {
            objectFactory = (DXObjectFactory)plugin;
        } else {
            hglog.d("factory_object_map is NOT registered!!!!");
            objectFactory = new DXDualMapObjectFactory();
        }
        mObjectFactory = objectFactory;
        // The chosen object factory is bound to this view before any map views exist.
        mObjectFactory.init(this);
    }

    /**
     * Returns true only when the front view actually changed. An empty id means outdoor, any other
     * id means indoor; a null id throws NullPointerException at length(). Example: outdoor in
     * front, switchMap("B1") brings the indoor view forward and returns true; calling it again
     * returns false. While isSwitchingMap is true, further calls return false at once.
     */
    @Override
    public boolean switchMap(String bdid) {
        if (isSwitchingMap)
            return false;

        boolean isMapChanged = false;
        DXMapType targetMapType = DXMapType.DXMapTypeIndoor;
        if (bdid.length() == 0) {
            if (mOutdoorMapView == null) {
                return false;
            }

            if (mCurrentMapView != mOutdoorMapView) {
                isSwitchingMap = true;
                // bringChildToFront puts the chosen child on top of the others in mMapLayout.
                mMapLayout.bringChildToFront(mOutdoorMapView);
                mCurrentMapView = mOutdoorMapView;
                isMapChanged = true;
            }
            targetMapType = DXMapType.DXMapTypeOutdoor;
        } else {
            if (mCurrentMapView != mIndoorMapView) {
                isSwitchingMap = true;
                targetMapType = DXMapType.DXMapTypeIndoor;
                mMapLayout.bringChildToFront(mIndoorMapView);
                mCurrentMapView = mIndoorMapView;
                isMapChanged = true;
            }
        }

        // Runs even when nothing changed, so mMapType is brought back in line with the requested
        // side on every call.
        setMapType(targetMapType);
        isSwitchingMap = false;
        return isMapChanged;
    }

    @Override
    public void zoomIn() {
        // Commands are named by function; the command is dropped silently when no view is current.
        DXCommandArgument argument = DXCommandArgument.createWithFuncName("zoomIn");
        if (mCurrentMapView != null)
            mCurrentMapView.runCommand(argument);
    }

    @Override
    public void zoomOut() {
        DXCommandArgument argument = DXCommandArgument.createWithFuncName("zoomOut");
        if (mCurrentMapView != null)
            mCurrentMapView.runCommand(argument);
    }

    @Override
    public DXMapType getMapType() {
        return mMapType;
    }

    @Override
    public void flyToBoundary(DXLatLngBounds bounds, String bdid, String floorId, int speed) {
        // Null or invalid bounds make this a no-op.
        if (bounds == null || !bounds.isValid())
            return;

        DXCommandArgument argument = DXCommandArgument.createWithFuncName("flyToBoundary");
        argument.setParam("minLon", bounds.minBoundary.getLongitude());
        argument.setParam("minLat", bounds.minBoundary.getLatitude());
        argument.setParam("maxLon", bounds.maxBoundary.getLongitude());
        argument.setParam("maxLat", bounds.maxBoundary.getLatitude());
        // The stored margins and top/bottom view heights travel with the bounds as padding values
        // for the fitted area.
        argument.setParam("left", mMapViewState.mMapLeftMargin);
        argument.setParam("right", mMapViewState.mMapRightMargin);
        argument.setParam("top", mMapViewState.mTopViewHeight);
        argument.setParam("bottom", mMapViewState.mBottomViewHeight);
        argument.setParam("floorId", floorId);

        // The command goes to the scene manager with the building id, not directly to a view.
        mIndoorMapSceneManager.activeBuilding(bdid, argument);
    }

    @Override
    public void changeFloor(String floorId) {

        // Floors exist only on the indoor view; the call does nothing without it.
        if (mIndoorMapView != null)
            mIndoorMapView.changeFloor(floorId);

    }

    @Override
    public void moveTo(double lon, double lat, String bdid, String floorId, float heading, float tilt, float level) {

        // The position is sent under two name pairs, lon/lat and target_lng/target_lat, in a
        // "lookat" command that does not push onto the stack.
        DXCommandArgument argument = DXCommandArgument.createWithFuncName("gotoLookat");
        argument.setParam("type", "lookat");
        argument.setParam("lon", lon);
        argument.setParam("lat", lat);
        argument.setParam("target_lng", lon);
        argument.setParam("target_lat", lat);
        argument.setParam("heading", heading);
        argument.setParam("tilt", tilt);
        argument.setParam("floorId", floorId);
        argument.setParam("level", level);
        argument.setParam("pushToStack", false);

        mIndoorMapSceneManager.activeBuilding(bdid, argument);
    }

    @Override
    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        return mIndoorMapSceneManager.getCurrentBuildingInfo();
    }

    @Override
    public DXCameraPosition getCameraPosition() {
        // Picks the child by mMapType, and returns null when the matching child does not exist.
        if (mMapType == DXMapType.DXMapTypeIndoor) {
            if (mIndoorMapView != null)
                return mIndoorMapView.getCameraPosition();
        } else {
            if (mOutdoorMapView != null)
                return mOutdoorMapView.getCameraPosition();
        }

        return null;
    }

    @Override
    public DXBaseView getOutdoorMapView() {
        return mOutdoorMapView;
    }

    protected void setMapType(DXMapType mapType) {
        if (mMapType == mapType)
            return;

        mMapType = mapType;
    }
    @Override
    public void setViewMode(DXViewMode viewMode) {
        DXCommandArgument argument = DXCommandArgument.createWithFuncName("setViewMode");
        // Any mode other than 3D is sent as "2d".
        argument.setParam("mode", viewMode == DXViewMode.DXVIEW_MODE_3D ? "3d" : "2d");
        if (mCurrentMapView != null)
            mCurrentMapView.runCommand(argument);
    }

    @Override
    public void setTilt(float tilt) {
        // The base class handles the value first, then it is forwarded to the current view as a
        // double.
        super.setTilt(tilt);
        DXCommandArgument argument = DXCommandArgument.createWithFuncName("setTilt");
        argument.setParam("tilt", (double)tilt);
        if (mCurrentMapView != null)
            mCurrentMapView.runCommand(argument);
    }

    @Override
    public void setHeading(float heading) {
        super.setHeading(heading);
        DXCommandArgument argument = DXCommandArgument.createWithFuncName("setHeading");
        argument.setParam("heading", (double)heading);
        if (mCurrentMapView != null)
            mCurrentMapView.runCommand(argument);
    }

    @Override
    public DXWebMapView getIndoorMapView() {
        return mIndoorMapView;
    }

    @Override
    protected void createMapView() {
        super.createMapView();
        // The scene manager is created here, and flyToBoundary, moveTo, the scene methods and
        // initMapView all dereference it, so createMapView must have run before them.
        mIndoorMapSceneManager = new DXIndoorMapSceneManager();
    }

    @Override
    public void enterScene() {
        // Passes no command argument, so the scene manager activates its current building without
        // extra parameters.
        mIndoorMapSceneManager.activeCurrentIndoorBuilding(null);
    }

    @Override
    public void enterScene(String BDID) {
        mIndoorMapSceneManager.activeBuilding(BDID, null);
    }

    @Override
    public void exitScene() {
        // An empty building id is what this class uses for "no building"; listeners are then told
        // the active building is null.
        mIndoorMapSceneManager.activeBuilding("", null);

        // 退出楼宇，回调通知
        mMap.mOnIndoorBuildingActiveEvent.notifyListener(null);
    }

    @Override
    public void initMapView() {
        SystemConfig.getInstance().setAssetsVersion(3);

        // The start callback fires before any plugin lookup or view creation.
        if (mMap.mOnMapViewInitListener != null)
            mMap.mOnMapViewInitListener.onMapInitStart(this);

        // Must come before the getFactory calls below, which read what it registers.
        initPlugins();

        DXViewFactory factory = null;
        factory = mViewFactoryManager.getFactory("MapPage");

        if (factory != null) {
            // The "MapPage" factory must produce a DXWebMapView, or this cast throws.
            DXWebMapView webMapView = (DXWebMapView) factory.createInstance();
            mMapLayout.addView(webMapView);
            mIndoorMapView = webMapView;

            // A touch switches user tracking off, passing true, before the touch is forwarded, so
            // the map stops following the location once the user interacts.
            webMapView.setScreenTouchedListener(new DXBaseView.OnScreenTouchedListener() {
                @Override
                public void onScreenTouched() {
                    if (mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone)
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);

                    if (mMap.mScreenTouchedListener != null)
                        mMap.mScreenTouchedListener.onScreenTouched();
                }
            });

            // Only finished camera moves are forwarded; the per-change callback is left empty.
            webMapView.setOnCameraChangeListener(new DXOnCameraChangeListener() {
                @Override
                public void onCameraChange(DXCameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(DXCameraPosition cameraPosition) {
                    if (mMap.mOnCameraChangeListener != null)
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
                }
            });

            // The floor reported by the web view is applied to the map first, then listeners are
            // told.
            webMapView.setOnFloorChangeListener(new DXOnFloorChangeListener() {
                @Override
                public void onFloorChange(final String newFloorId) {
                    mMap.changeFloor(newFloorId);

                    if (mMap.mOnFloorChangeListener != null)
                        mMap.mOnFloorChangeListener.onFloorChange(newFloorId);
                }
            });

            webMapView.setOnPOIClickListener(new DXOnPOIClickListener() {
                @Override
                public void onPOIClick(DXPoi poi) {
                    if (mMap.mOnPOIClickListener != null)
                        mMap.mOnPOIClickListener.onPOIClick(poi);
                }
            });

            // The manager is initialized with this view before its scene listener is attached.
            mIndoorMapSceneManager.initialize(this);
            mIndoorMapSceneManager.setIndoorMapSceneListenter(new DXIndoorMapScene.DXOnIndoorMapSceneListener() {
                @Override
                public void onIndoorMapSceneInitStart(DXIndoorMapScene newScene) {
                    // The load view is shown when a scene starts initializing or data starts
                    // loading, and removed on success or on scene init failure; a data load
                    // failure only logs.
                    addLoadView();
                }

                @Override
                public void onIndoorMapSceneInitSuccess(DXIndoorMapScene newScene) {
                    removeLoadView();
                }

                @Override
                public void onIndoorMapSceneInitFailed(String errorMessage) {
                    removeLoadView();
                }

                @Override
                public void onDataLoadedStart(final DXIndoorMapScene scene) {
                    addLoadView();
                }

                @Override
                public void onDataLoadedSucceed(final DXIndoorMapScene scene) {
                    removeLoadView();
                }

                @Override
                public void onDataLoadedFailed() {
                    Log.d("DXDualMapView", "data load failed");
                }

                @Override
                public void onDataLoadedProgressUpdate(int progress) {

                }

                @Override
                public void onDataLoadStateChanged(int state) {

                }

                @Override
                public void onIndoorMapSceneSceneLoaded(final DXIndoorMapScene scene) {
                    // A null scene is reported as null building info.
                    mMap.mOnIndoorBuildingLoadedEvent.notifyListener(scene == null ? null : scene.mBuildingInfo);
                }

                @Override
                public void onIndoorMapSceneChanged(final DXIndoorMapScene scene) {
                    // 回调通知IndoorBuildingActiveListener
                    mMap.mOnIndoorBuildingActiveEvent.notifyListener(scene == null ? null : scene.mBuildingInfo);
                    // After the active building changes, camera listeners receive the current
                    // position as a finished change, even though no camera event came from a view.
                    if (mMap.mOnCameraChangeListener != null)
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(mMap.getCameraPosition());
                }
            });

        }

        factory = mViewFactoryManager.getFactory("amap");
        if (factory != null) {
            // The "amap" factory must produce a DXOutdoorMapView. When present, the outdoor view
            // becomes current and the type becomes outdoor, overriding the indoor defaults.
            mOutdoorMapView = (DXOutdoorMapView)factory.createInstance();
            mMapLayout.addView(mOutdoorMapView);

            mCurrentMapView = mOutdoorMapView;
            mMapType = DXMapType.DXMapTypeOutdoor;

            // Same touch handling as the indoor view: tracking is turned off, then the touch is
            // forwarded.
            mOutdoorMapView.setScreenTouchedListener(new DXBaseView.OnScreenTouchedListener() {
                @Override
                public void onScreenTouched() {
                    if (mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone)
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);

                    if (mMap.mScreenTouchedListener != null)
                        mMap.mScreenTouchedListener.onScreenTouched();
                }
            });

            mOutdoorMapView.setOnCameraChangeListener(new DXOnCameraChangeListener() {
                @Override
                public void onCameraChange(DXCameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(DXCameraPosition cameraPosition) {
                    if (mMap.mOnCameraChangeListener != null)
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
                }
            });
        }
        // Runs last, so the controls view is raised above both map views just added.
        getMapControlsView().bringToFront();
    }

    @Override
    public void onResume() {
        // Lifecycle calls reach every existing child, not only the one in front.
        if (mIndoorMapView != null)
            mIndoorMapView.onResume();
        if (mOutdoorMapView != null)
            mOutdoorMapView.onResume();
    }

    @Override
    public void onPause() {
        if (mIndoorMapView != null)
            mIndoorMapView.onPause();
        if (mOutdoorMapView != null)
            mOutdoorMapView.onPause();
    }

    @Override
    public void onDestroy() {
        if (mIndoorMapView != null)
            mIndoorMapView.onDestroy();
        if (mOutdoorMapView != null)
            mOutdoorMapView.onDestroy();
    }

    @Override
    public void loadMap(String BDID, final DXIndoorMapScene.DXOnMapDataDownloadListener listener) {

        // The building id is stored on the map before loading starts.
        mMap.mBDID = BDID;

        // Wraps the caller's listener so it may be null; on success the wrapper also removes the
        // load view.
        mIndoorMapSceneManager.setOnMapDataDownloadListener(new DXIndoorMapScene.DXOnMapDataDownloadListener() {
            @Override
            public void onDataLoadedStart(DXIndoorMapScene scene) {
                if (listener != null)
                    listener.onDataLoadedStart(scene);
            }

            @Override
            public void onDataLoadedSucceed(DXIndoorMapScene scene) {
                if (listener != null)
                    listener.onDataLoadedSucceed(scene);

                removeLoadView();
            }

            @Override
            public void onDataLoadedFailed() {
                if (listener != null)
                    listener.onDataLoadedFailed();
            }

            @Override
            public void onDataLoadedProgressUpdate(int progress) {
                if (listener != null)
                    listener.onDataLoadedProgressUpdate(progress);
            }

            @Override
            public void onDataLoadStateChanged(int state) {
                if (listener != null)
                    listener.onDataLoadStateChanged(state);
            }
        });

        // Loading starts only after the download listener is set, so early progress events reach
        // it.
        mIndoorMapSceneManager.loadBuilding(BDID);
    }

    @Override
    public void updateLocation(DXLocation location) {
        // The location must carry a non-null building id; length() is called on it below.
        String BDID = location.mBDID;

        DXCommandArgument argument = DXCommandArgument.createWithFuncName("setLocationResult");
        argument.setParam("lon", location.longitude);
        argument.setParam("real_lon", location.mRealX);
        argument.setParam("real_lat", location.mRealY);
        argument.setParam("real_z", location.Z);
        argument.setParam("lat", location.latitude);
        argument.setParam("r", location.Accuracy);
        argument.setParam("floorId", location.mFloorId);
        argument.setParam("bdid", BDID);

        argument.setParam("a", (double)location.mHeading);

        // 根据返回的结果, 设置不同的code,
        if (location.type == 0) {
            argument.setParam("code", "220");
        } else if (location.type == 1) {
            argument.setParam("code", "102");
        }

        argument.setParam("userTrackingMode", mMap.mUserTrackingMode.Value());
        argument.setParam("pushToStack", "false");

        // Routing: with tracking on, the scene manager always receives the update. With tracking
        // off and a building id, it receives it only while the type is indoor. With tracking off
        // and an empty id, the outdoor view receives it only while the type is outdoor. Example:
        // tracking off, empty id, type indoor, and the update is dropped.
        if (mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone || BDID.length() > 0) {
            // 跟踪模式下总是交给室内场景处理，否则仅在室内地图时处理
            if (mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone || mMapType == DXMapType.DXMapTypeIndoor)
                mIndoorMapSceneManager.activeBuilding(BDID, argument);
        } else {
            if (mMapType == DXMapType.DXMapTypeOutdoor && mOutdoorMapView != null) {
                mOutdoorMapView.runCommand(argument);
            }
        }
    }

    /**
     * Guard read and set by switchMap; it is true only while a switch is in progress.
     */
    boolean isSwitchingMap = false;

    @Override
    public void popState() {
        // A null popped state leaves the view unchanged.
        DXMapViewState preViewState = mViewStateStack.pop();
        if (preViewState == null)
            return;

        // Only top and bottom padding are restored, each only when it differs from the live state;
        // other fields of the popped state are not applied here.
        if (preViewState.mTopViewHeight != mMapViewState.mTopViewHeight) {
            setTopPadding(preViewState.mTopViewHeight);
        }

        if (preViewState.mBottomViewHeight != mMapViewState.mBottomViewHeight) {
            setBottomPadding(preViewState.mBottomViewHeight);
        }
    }

    @Override
    public DXMapViewState pushState(boolean firstLoc) {
        // The snapshot is a new object filled from the live state, so the stack entry is separate
        // from mMapViewState. firstLoc is stored as its restore flag, and the pushed snapshot is
        // returned to the caller.
        DXMapViewState state = new DXMapViewState();
        state.copyFrom(mMapViewState);
        state.mRestorePos = firstLoc;
        mViewStateStack.push(state);
        return state;
    }
}
