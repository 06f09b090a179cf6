/*
 * Coordinates route calculation and navigation across trip modes by sending each request to a
 * per-mode manager and gathering the results. initialize must run first: it registers the service
 * factories and the drive, bus, walk, indoor, subway and taxi managers under string keys, and
 * until then every calculate call returns without doing anything. calculateRouteAsyn picks a
 * manager from the trip mode, makes this object its route search listener and records it as the
 * current manager, which startNavi, stopNavi and seleteRouteId then use. Results come back through
 * the DXRouteSearchListener callbacks, which cache the result, reset the selected route and notify
 * both the OnRouteSearchListener and the DXNaviListener. Services and views are built lazily from
 * factories and cached per key.
 */
package com.velsanix.navi.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.mapstate.DXMapStateManager;
import com.velsanix.navi.api.DXNaviListener;
import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.api.DXNaviView;
import com.velsanix.navi.enums.DXNaviType;
import com.velsanix.navi.factory.DXBusNaviServiceFactory;
import com.velsanix.navi.factory.DXDriveNaviServiceFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.factory.DXNaviServiceFactory;
import com.velsanix.navi.factory.DXNaviServiceFactoryManager;
import com.velsanix.navi.factory.DXNaviViewFactory;
import com.velsanix.navi.factory.DXNaviViewFactoryManager;
import com.velsanix.navi.manager.DXBusNaviManager;
import com.velsanix.navi.manager.DXDriveNaviManager;
import com.velsanix.navi.manager.DXIndoorNaviManager;
import com.velsanix.navi.manager.DXNaviManager;
import com.velsanix.navi.manager.DXSubwayNaviManager;
import com.velsanix.navi.manager.DXTaxiNaviManager;
import com.velsanix.navi.manager.DXWalkNaviManager;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.route.LatLngBounds;
import com.velsanix.navi.service.DXNaviService;
import com.velsanix.navi.service.DXRouteSearchListener;

import java.util.HashMap;

public class DXNaviFramework implements DXRouteSearchListener {

    private DXMapViewFragment mMapViewFragment;
    protected DXTripModeType mTripMode;
    private DXNaviServiceFactoryManager mNaviServiceFactoryManager = null;
    private DXNaviViewFactoryManager mNaviViewFactoryManager = null;
    private DXNaviObjectFactory mNaviObjectFactory = null;

    /**
     * Public per-key registries; the keys used here are "bus", "drive", "walk", "indoor", "subway"
     * and "taxi", and a put with an existing key replaces the earlier entry.
     */
    public HashMap<String, DXNaviService> mNaviServiceMap = new HashMap<String, DXNaviService>();
    public HashMap<String, DXNaviView> mNaviViewMap = new HashMap<String, DXNaviView>();
    public HashMap<String, DXNaviManager> mNaviManagerMap = new HashMap<String, DXNaviManager>();

    /**
     * Only mCurrentNaviManager is ever set in this class; it stays null until a calculate call
     * finds a registered manager.
     */
    protected DXNaviService mCurrentNaviService = null;
    protected DXLocationClient mLocationManager = null;
    protected OnRouteSearchListener mRouteSearchListener = null;
    protected DXNaviListener mNaviListener = null;
    /**
     * A non-null cache always comes with mCachedSelectedRouteId 0, because only a successful
     * search fills it; failure and clearCachedRouteResult reset both together, using -1 for the
     * index.
     */
    protected DXCalcRouteResult mCachedRouteResult = null;
    protected Context mContext = null;
    protected int mCachedSelectedRouteId = -1;
    /**
     * -1 means no request is pending; reCalculateWalkRouteAsyn stores a wall-clock timestamp here,
     * and success, failure and cancelRouteCalculate reset it to -1.
     */
    protected long currentRequestId = -1;
    public boolean isNavi = false;
    private DXNaviOptions mNaviOptions = null;
    protected DXNaviManager mCurrentNaviManager = null;
    private DXMapStateManager mMapStateManager = null;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this object; GPSCheckTask uses it.
     */
    Handler handler = new Handler();

    /**
     * Receives one callback per trip mode, and drive and cycling share onDriveRouteSearched. The
     * success path always passes errorCode 0, and failures arrive only through onRouteSearchFailed
     * with the raw message.
     */
    public interface OnRouteSearchListener {

        public void onDriveRouteSearched(DXCalcRouteResult calcRouteResult, int errorCode);

        public void onBusRouteSearched(DXCalcRouteResult calcRouteResult, int errorCode);

        public void onTaxiRouteSearched(DXCalcRouteResult calcRouteResult, int errorCode);

        public void onSubwayRouteSearched(DXCalcRouteResult calcRouteResult, int errorCode);

        public void onWalkRouteSearched(DXCalcRouteResult calcRouteResult, int errorCode);

        public void onIndoorRouteSearched(DXCalcRouteResult calcRouteResult, int errorCode);

        public void onRouteSearchFailed(String errMsg);
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public void startNavi(DXNaviType naviType) {
        // Before any successful calculate call there is no current manager, so startNavi and
        // stopNavi do nothing.
        if (mCurrentNaviManager != null)
            mCurrentNaviManager.startNavi(naviType);
    }

    public void stopNavi() {
        if (mCurrentNaviManager != null)
            mCurrentNaviManager.stopNavi();
    }

    public void seleteRouteId(int id) {
        // The id is passed straight to the current manager and does not change
        // mCachedSelectedRouteId, so getSelectedRoutePath keeps returning the path at the cached
        // index.
        if (mCurrentNaviManager != null)
            mCurrentNaviManager.seleteRouteId(id);
        if (mCachedRouteResult != null && mCachedRouteResult.mPaths.size() > 0) {
            DXPathData.DXRoutePath path = mCachedRouteResult.mPaths
                    .get(mCachedSelectedRouteId);
        }
    }

    public void pauseNavi() {
    }

    public void resumeNavi() {
    }

    @Override
    public void finalize() {
        mLocationManager = null;
        mNaviObjectFactory = null;
        if (mNaviViewFactoryManager != null) {
            mNaviViewFactoryManager.destory();
            mNaviViewFactoryManager = null;
        }
    }

    public DXLocationClient getLocationManager() {
        return mLocationManager;
    }

    public void setLocationManager(DXLocationClient mLocationManager) {
        this.mLocationManager = mLocationManager;
    }

    public Context getContext() {
        return mContext;
    }

    public DXNaviServiceFactoryManager getNaviServiceFactoryManager() {
        return mNaviServiceFactoryManager;
    }

    public DXMapViewFragment getMapViewFragment() {
        return mMapViewFragment;
    }

    public void setMapViewFragment(DXMapViewFragment mapViewFragment) {
        this.mMapViewFragment = mapViewFragment;
    }

    public void setRouteSearchListener(OnRouteSearchListener routeSearchListener) {
        this.mRouteSearchListener = routeSearchListener;
    }

    public void setMapStateManager(DXMapStateManager mapStateManager) {
        this.mMapStateManager = mapStateManager;
    }

    public DXMapStateManager getMapStateManager() {
        return this.mMapStateManager;
    }

    @Override
    public void OnRouteSearchSuccessful(DXCalcRouteResult result) {
        currentRequestId = -1;
        mCachedRouteResult = result;
        mCachedSelectedRouteId = 0;
        // The stored options override the trip mode the manager put on the result, so routing
        // below follows the mode that was requested. For example, a cycling request is set to
        // TripModeTypeCycling here and is then reported through onDriveRouteSearched.
        if (mNaviOptions != null)
            result.tripModeType = mNaviOptions.tripMode;
        // An unrecognised mode matches no branch, so the OnRouteSearchListener is not called, but
        // the DXNaviListener below still is.
        if (mRouteSearchListener != null) {
            DXTripModeType mode = result.tripModeType;
            if (mode == DXTripModeType.TripModeTypeDrive || mode == DXTripModeType.TripModeTypeCycling)
                mRouteSearchListener.onDriveRouteSearched(result, 0);
            else if (mode == DXTripModeType.TripModeTypeBus)
                mRouteSearchListener.onBusRouteSearched(result, 0);
            else if (mode == DXTripModeType.TripModeTypeTaxi)
                mRouteSearchListener.onTaxiRouteSearched(result, 0);
            else if (mode == DXTripModeType.TripModeTypeSubway)
                mRouteSearchListener.onSubwayRouteSearched(result, 0);
            else if (mode == DXTripModeType.TripModeTypeWalk)
                mRouteSearchListener.onWalkRouteSearched(result, 0);
            else if (mode == DXTripModeType.TripModeTypeIndoor)
                mRouteSearchListener.onIndoorRouteSearched(result, 0);
        }
        if (this.mNaviListener != null) {
            LatLngBounds bounds = new LatLngBounds();
            bounds.getLatLngBounds(result);
            this.mNaviListener.onCalculateRouteSuccess(result);
        }
    }

    @Override
    public void OnRouteSearchFailed(String errMsg) {
        // Both listeners are notified before the cache is cleared, so during these callbacks
        // getSelectedRoutePath still returns the previous route.
        if (mRouteSearchListener != null) {
            mRouteSearchListener.onRouteSearchFailed(errMsg);
        }
        if (this.mNaviListener != null) {
            // The navi listener gets null instead of the message; only the OnRouteSearchListener
            // sees the error text.
            this.mNaviListener.onCalculateRouteFailure(null);
        }
        mCachedRouteResult = null;
        mCachedSelectedRouteId = -1;
        currentRequestId = -1;
    }

    @Override
    public void OnAMapNaviArriveDestination() {
        if (this.mNaviListener != null) {
            this.mNaviListener.onArriveDestination();
        }
    }

    @Override
    public void OnAMapNaviEndEmulatorNavi() {
        if (this.mNaviListener != null) {
            this.mNaviListener.onEndEmulatorNavi();
        }
    }

    /**
     * Switches the mode to walk, replaces the route search listener and marks a request as pending
     * by storing the current time in milliseconds in currentRequestId.
     */
    public void reCalculateWalkRouteAsyn(OnRouteSearchListener searchListener) {
        mTripMode = DXTripModeType.TripModeTypeWalk;
        this.mRouteSearchListener = searchListener;

        currentRequestId = System.currentTimeMillis();
    }

    /**
     * This only resets the pending marker and does not contact any manager or service.
     */
    public void cancelRouteCalculate() {
        currentRequestId = -1;
    }

    public void clearCachedRouteResult() {
        mCachedRouteResult = null;
        mCachedSelectedRouteId = -1;
    }

    public void calculateDriveRouteAsyn(DXLatLng startPoint, DXLatLng endPoint) {
    }

    public void calculateBusRouteAsyn(DXLatLng startPoint, DXLatLng endPoint) {
    }

    public void calculateTaxiRouteAsyn(DXLatLng startPoint, DXLatLng endPoint) {
    }

    public void calculateWalkRouteAsyn(DXLatLng startPoint, DXLatLng endPoint) {
    }

    public void calculateSubwayRouteAsyn(DXLatLng startPoint, DXLatLng endPoint) {
    }

    public void calculateIndoorRouteAsyn(DXLatLng startPoint, DXLatLng endPoint) {
    }

    /**
     * Indoor, drive, bus, taxi, walk and subway all follow this pattern. When the manager lookup
     * fails (initialize has not run, or the key is not registered) the method returns without any
     * callback and the previous current manager stays. The listener is set before
     * calculateRouteAsyn so that the manager's result reaches this object's callbacks. The manager
     * becomes current only after dispatch.
     */
    public void calculateIndoorRouteAsyn(DXNaviOptions naviOptions) {
        DXNaviManager naviManager = getNaviManager("indoor");
        if (naviManager == null)
            return;

        naviManager.setRouteSearchListener(this);
        naviManager.calculateRouteAsyn(naviOptions);
        this.mCurrentNaviManager = naviManager;
    }

    public void calculateDriveRouteAsyn(DXNaviOptions naviOptions) {
        DXNaviManager naviManager = getNaviManager("drive");
        if (naviManager == null)
            return;

        naviManager.setRouteSearchListener(this);
        naviManager.calculateRouteAsyn(naviOptions);
        this.mCurrentNaviManager = naviManager;
    }

    public void calculateBusRouteAsyn(DXNaviOptions naviOptions) {
        DXNaviManager naviManager = getNaviManager("bus");
        if (naviManager == null)
            return;

        naviManager.setRouteSearchListener(this);
        naviManager.calculateRouteAsyn(naviOptions);
        this.mCurrentNaviManager = naviManager;
    }

    public void calculateTaxiRouteAsyn(DXNaviOptions naviOptions) {
        DXNaviManager naviManager = getNaviManager("taxi");
        if (naviManager == null)
            return;

        naviManager.setRouteSearchListener(this);
        naviManager.calculateRouteAsyn(naviOptions);
        this.mCurrentNaviManager = naviManager;
    }

    public void calculateWalkRouteAsyn(DXNaviOptions naviOptions) {
        DXNaviManager naviManager = getNaviManager("walk");
        if (naviManager == null)
            return;

        naviManager.setRouteSearchListener(this);
        naviManager.calculateRouteAsyn(naviOptions);
        this.mCurrentNaviManager = naviManager;
    }

    public void calculateWalkRouteAsyn(DXLatLng startPoint, DXLatLng endPoint,
                                       OnRouteSearchListener searchListener) {
    }

    public void calculateSubwayRouteAsyn(DXNaviOptions naviOptions) {
        DXNaviManager naviManager = getNaviManager("subway");
        if (naviManager == null)
            return;

        naviManager.setRouteSearchListener(this);
        naviManager.calculateRouteAsyn(naviOptions);
        this.mCurrentNaviManager = naviManager;
    }

    /**
     * Stores the options before dispatch because OnRouteSearchSuccessful reads
     * mNaviOptions.tripMode; a success callback arriving before any call here leaves the trip
     * mode of the result unset. Cycling shares the drive manager, and unknown modes fall through
     * silently with no callback.
     */
    public void calculateRouteAsyn(DXNaviOptions naviOptions) {
        mNaviOptions = naviOptions;
        switch (naviOptions.getTripMode()) {
            case TripModeTypeCycling:
            case TripModeTypeDrive:
                calculateDriveRouteAsyn(naviOptions);
                break;

            case TripModeTypeBus:
                calculateBusRouteAsyn(naviOptions);
                break;

            case TripModeTypeTaxi:
                calculateTaxiRouteAsyn(naviOptions);
                break;

            case TripModeTypeSubway:
                calculateSubwayRouteAsyn(naviOptions);
                break;

            case TripModeTypeWalk:
                calculateWalkRouteAsyn(naviOptions);
                break;
            case TripModeTypeIndoor:
                calculateIndoorRouteAsyn(naviOptions);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the path at the selected index, which is 0 while a result is cached, so this gives
     * the first path. It returns null when nothing is cached or when the result has no paths.
     */
    public DXPathData.DXRoutePath getSelectedRoutePath() {
        if (mCachedRouteResult != null && mCachedRouteResult.mPaths.size() > 0) {
            return mCachedRouteResult.mPaths.get(mCachedSelectedRouteId);
        }
        return null;
    }

    /**
     * The bus factory is always the built-in one. The drive factory is taken from the plugin
     * manager under "factory_service_navi_drive" when a plugin has registered it, and otherwise
     * the built-in drive factory is used.
     */
    public void initialize(Context context) {
        this.mContext = context;
        mNaviServiceFactoryManager = new DXNaviServiceFactoryManager();
        DXNaviServiceFactory busFactory = new DXBusNaviServiceFactory();
        mNaviServiceFactoryManager.registerFactory("bus", busFactory);

        DXNaviServiceFactory driveFactory = (DXNaviServiceFactory) DXPluginManager
                .getInstance().get("factory_service_navi_drive");

        if (driveFactory == null) {
            driveFactory = new DXDriveNaviServiceFactory();
        }

        mNaviServiceFactoryManager.registerFactory("drive", driveFactory);

        // 初始化NaviManager
        DXDriveNaviManager driveNaviManager = new DXDriveNaviManager();
        // Each manager is initialised with this framework before it is registered, so a manager
        // found by getNaviManager has already been set up.
        driveNaviManager.initialize(this);
        registerNaviManager("drive", driveNaviManager);

        DXBusNaviManager busNaviManager = new DXBusNaviManager();
        busNaviManager.initialize(this);
        registerNaviManager("bus", busNaviManager);

        DXWalkNaviManager walkNaviManager = new DXWalkNaviManager();
        walkNaviManager.initialize(this);
        registerNaviManager("walk", walkNaviManager);

        DXIndoorNaviManager indoorNaviManager = new DXIndoorNaviManager();
        indoorNaviManager.initialize(this);
        registerNaviManager("indoor", indoorNaviManager);

        DXSubwayNaviManager subwayNaviManager = new DXSubwayNaviManager();
        subwayNaviManager.initialize(this);
        registerNaviManager("subway", subwayNaviManager);

        DXTaxiNaviManager taxiNaviManager = new DXTaxiNaviManager();
        taxiNaviManager.initialize(this);
        registerNaviManager("taxi", taxiNaviManager);

        // onInitNaviSuccess is sent whatever value onDataLoaded receives, so a failed config load
        // still reports success.
        AppConfig.getInstance().initialize(new AppConfig.AppConfigLoadListener() {
            @Override
            public void onDataLoaded(boolean result) {
                @SuppressLint("HandlerLeak")
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(android.os.Message message) {
                        if (mNaviListener != null) {
                            mNaviListener.onInitNaviSuccess();
                        }
                    }
                };

                handler
                        .obtainMessage(0, null)
                        .sendToTarget();
            }
        });
    }

    public void registerNaviService(String key, DXNaviService naviService) {
        mNaviServiceMap.put(key, naviService);
    }

    /**
     * Looks in the cache first. On a miss it builds the service from the factory registered under
     * the same key, makes this object its route search listener and caches it. It returns null
     * when the key has neither a service nor a factory.
     */
    public DXNaviService getNaviService(String key) {
        DXNaviService naviService = mNaviServiceMap.get(key);

        if (naviService == null) {
            DXNaviServiceFactory serviceFactory = mNaviServiceFactoryManager.getFactory(key);
            if (serviceFactory != null) {
                naviService = serviceFactory.createInstance(this);
                naviService.setRouteSearchListener(this);
                mNaviServiceMap.put(key, naviService);
            }
        }
        return naviService;
    }

    public void registerNaviManager(String key, DXNaviManager naviManager) {
        mNaviManagerMap.put(key, naviManager);
    }

    /**
     * Unlike getNaviService, this builds nothing, so an unknown key returns null and the calculate
     * methods treat that as a silent no-op.
     */
    public DXNaviManager getNaviManager(String key) {
        DXNaviManager naviManager = mNaviManagerMap.get(key);
        return naviManager;
    }

    public void setNaviListener(DXNaviListener naviListener) {
        this.mNaviListener = naviListener;
    }

    public DXNaviViewFactoryManager getNaviViewFactoryManager() {
        return mNaviViewFactoryManager;
    }

    /**
     * Looks up the view in the cache first. On a miss it creates one from the matching view
     * factory using the context stored by initialize and caches it, so the same key later returns
     * the same view.
     */
    public DXNaviView getNaviView(String key) {
        DXNaviView naviView = mNaviViewMap.get(key);

        if (naviView == null) {
            DXNaviViewFactory naviViewFactory = mNaviViewFactoryManager.getFactory(key);
            if (naviViewFactory != null) {
                naviView = naviViewFactory.createInstance(mContext);
                mNaviViewMap.put(key, naviView);
            }
        }
        return naviView;
    }

    public DXNaviObjectFactory getNaviObjectFactory() {
        return mNaviObjectFactory;
    }

    public void setNaviObjectFactory(DXNaviObjectFactory mNaviObjectFactory) {
        this.mNaviObjectFactory = mNaviObjectFactory;
    }

    /**
     * Returns the options from the most recent calculateRouteAsyn call, or null if that method has
     * not been called yet.
     */
    public DXNaviOptions getmNaviOptions() {
        return mNaviOptions;
    }

    public DXNaviManager getCurrentNaviManager() {
        return mCurrentNaviManager;
    }

    class GPSCheckTask implements Runnable {
        @Override
        public void run() {
            // The task removes its own pending posts from the shared handler when it runs, so
            // copies still queued for it are dropped.
            handler.removeCallbacks(this);
        }
    }
}
