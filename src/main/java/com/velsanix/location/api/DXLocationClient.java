/*
 * Drives one location session. initialize() loads the building's config and builds the provider
 * manager, and it must come before startLocation(). startLocation() checks the GPS and BLE sensors
 * one after another through callbacks and then builds the configured locator. The locator is
 * registered with the main-thread handler, the locator manager and the provider manager. Messages
 * from the locator are turned into DXLocation objects and sent to the single DXLocationListener
 * and to the changed-listeners. stopLocation() disables the locator and all providers and drops
 * pending messages. mStarted guards the whole sequence.
 */
package com.velsanix.location.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.entity.LocationResult;
import com.velsanix.location.factory.DXAOALocatorFactory;
import com.velsanix.location.factory.DXBleCheckPointLocatorFactory;
import com.velsanix.location.factory.DXBleFpLocatorFactory;
import com.velsanix.location.factory.DXBleTriLocatorFactory;
import com.velsanix.location.factory.DXLocatorFactory;
import com.velsanix.location.factory.DXPositionPDRLocatorFactory;
import com.velsanix.location.factory.DXSensorDataLocatorFactory;
import com.velsanix.location.factory.DXWifiAPLocatorFactory;
import com.velsanix.location.factory.DXWifiFPLocatorFactory;
import com.velsanix.location.locator.DXLocatorManager;
import com.velsanix.location.locator.ILocator;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The location SDK's client: makes the data providers and the locators, checks the sensors, runs
 * the locator that the building's location config names (indoorLocationMethod) and tells its
 * listener what the locator reports.
 */
public class DXLocationClient {

    public static final int LocationStatusUnknown = 0;
    public static final int LocationStatusIndoor = 1;
    public static final int LocationStatusOutdoor = 2;

    /** onStartLocationFailed code: the locator's native engine is not on this device. */
    public static final int ERROR_ENGINE_UNAVAILABLE = 511;

    /** For navigation: indoor fixes by building, and outdoor positions. */
    public interface DXLocationChangedListener {
        void onIndoorLocationSucceed(String bdid);

        void onIndoorLocationFailed();

        void onOutdoorLocationResultChanged(DXLocation location);
    }

    /** Locating method (location.json "indoorLocationMethod") to its built-in locator factory. */
    static final Map<String, DXLocatorFactory> LOCATORS = new LinkedHashMap<>();

    static {
        LOCATORS.put("ble_tri", new DXBleTriLocatorFactory());
        LOCATORS.put("ble_fp", new DXBleFpLocatorFactory());
        LOCATORS.put("ble_checkpoint", new DXBleCheckPointLocatorFactory());
        LOCATORS.put("pdr", new DXPositionPDRLocatorFactory());
        LOCATORS.put("aoa", new DXAOALocatorFactory());
        LOCATORS.put("wifi_fp", new DXWifiFPLocatorFactory());
        LOCATORS.put("wifi_ap", new DXWifiAPLocatorFactory());
        LOCATORS.put("sensor_data", new DXSensorDataLocatorFactory());
    }

    /**
     * The constructor overwrites this, so getInstance() returns whichever client was constructed
     * last.
     */
    private static DXLocationClient mInstance;

    public DXLocationListener mLocationListener;
    Context mContext;
    DXLocationClientOption mOption = new DXLocationClientOption();
    DXProviderManager mProviderManager;
    final DXLocatorManager mLocatorManager = new DXLocatorManager();
    ILocator mLocator;
    /**
     * Set when startLocation begins and cleared on any failure or stop. It blocks a second start
     * and cancels a sensor check chain that is still running.
     */
    boolean mStarted = false;
    final ArrayList<DXLocationChangedListener> mChangedListeners = new ArrayList<>();

    /** Gets what the running locator publishes, on the main thread. */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onLocatorMessage(msg);
        }
    };

    public DXLocationClient() {
        mInstance = this;
    }

    /** The client the app made last (one is made when there is none). */
    public static synchronized DXLocationClient getInstance() {
        if (mInstance == null) {
            mInstance = new DXLocationClient();
        }
        return mInstance;
    }

    /**
     * Keeps the context, loads the option's building location config
     * (root/map_data/token/location/bdid/location.json) and makes the providers.
     */
    public void initialize(Context context, DXLocationClientOption option) {
        mContext = context;
        // A null option keeps the current one, which is a default DXLocationClientOption unless an
        // earlier call set another.
        if (option != null) {
            mOption = option;
        }
        DXLocationConfig config = DXLocationConfig.getInstance();
        config.setContext(context);
        String bdid = mOption.getBDID();
        // An empty building id loads no file, so the shared config keeps whatever method and
        // building it held before.
        if (bdid.length() > 0) {
            config.mBdid = bdid;
            config.LoadFromFile(SystemConfig.getInstance().getRootPath() + "map_data/"
                    + AppConfig.getInstance().getToken() + "/location/" + bdid + "/location.json");
        }
        mProviderManager = new DXProviderManager();
        mProviderManager.init(context);
    }

    public void setLocationListener(DXLocationListener listener) {
        mLocationListener = listener;
    }

    /** The locator of the configured method; a host may register its own factory under the built-in one's name. */
    ILocator createLocator(String method) {
        // An unknown or null method yields null, which startLocator reports as
        // MSG_BUILDING_NOT_SUPPORTED.
        DXLocatorFactory factory = LOCATORS.get(method);
        if (factory == null) {
            return null;
        }
        IDXPluginBase plugin = DXPluginManager.getInstance().get(factory.getPluginName());
        // A registered plugin is used only if it is itself a DXLocatorFactory. Anything else under
        // that name is ignored and the built-in factory is used.
        if (plugin instanceof DXLocatorFactory) {
            factory = (DXLocatorFactory) plugin;
        }
        return factory.createInstance(mContext);
    }

    /**
     * Checks the sensors that need it (GPS, Bluetooth), then starts the locator. A failed check
     * reports its code through onStartLocationFailed and nothing starts.
     */
    public void startLocation() {
        if (mProviderManager == null) {
            throw new IllegalStateException("DXLocationClient must be initialized before startLocation");
        }
        if (mStarted) {
            return;
        }
        // Set before the checks start, because they finish asynchronously. A second call while
        // they run returns early and does not start them again.
        mStarted = true;
        final ArrayList<IProvider> checks = new ArrayList<>();
        // Only these two providers are checked, in this order, and only those that exist, are
        // initialised and say they need a check.
        for (String name : new String[]{"provider_gps", "provider_ble"}) {
            IProvider p = mProviderManager.getProvider(name);
            if (p != null && p.isInited() && p.needCheckSensors()) {
                checks.add(p);
            }
        }
        checkNext(checks, 0);
    }

    /**
     * Runs the checks one at a time, each callback starting the next index. An empty list or the
     * end of the list starts the locator.
     */
    void checkNext(final ArrayList<IProvider> checks, final int index) {
        // A stopLocation between callbacks clears mStarted, so the rest of the chain is abandoned.
        if (!mStarted) {
            return;
        }
        if (index >= checks.size()) {
            startLocator();
            return;
        }
        checks.get(index).checkSensors(new IProvider.OnCheckStateListener() {
            @Override
            public void OnCheckFinished(int state, String msg) {
                // The provider's non-zero state goes unchanged to onStartLocationFailed as the
                // error code.
                if (state != 0) {
                    mStarted = false;
                    if (mLocationListener != null) {
                        mLocationListener.onStartLocationFailed(state);
                    }
                } else {
                    checkNext(checks, index + 1);
                }
            }
        });
    }

    void startLocator() {
        String method = DXLocationConfig.getInstance().mIndoorLocationMethod;
        ILocator locator = createLocator(method);
        if (locator == null) {
            LogUtils.log("no locator for method " + method);
            mStarted = false;
            if (mLocationListener != null) {
                mLocationListener.onStartLocationFailed(com.velsanix.location.constant.MessageCode.MSG_BUILDING_NOT_SUPPORTED);
            }
            return;
        }
        // Stored before init so that stopLocation in the catch can disable and unregister a
        // locator that failed halfway.
        mLocator = locator;
        try {
            locator.init(mContext, mProviderManager);
            locator.registerListener(mHandler);
            mLocatorManager.register(method, locator);
            mLocatorManager.activeLocator(locator);
        } catch (LinkageError | RuntimeException e) {
            // no native engine, or a provider the locator needs was never set up
            LogUtils.log(e);
            stopLocation();
            if (mLocationListener != null) {
                // A LinkageError, such as a missing native library, reports 511. Any
                // RuntimeException reports MSG_SENSOR_MISSING.
                mLocationListener.onStartLocationFailed(e instanceof LinkageError ? ERROR_ENGINE_UNAVAILABLE
                        : com.velsanix.location.constant.MessageCode.MSG_SENSOR_MISSING);
            }
        }
    }

    public void stopLocation() {
        if (mLocator != null) {
            try {
                // Failures while disabling are only logged, so the listener is still unregistered
                // and the providers are still turned off.
                mLocator.setEnable(false);
            } catch (RuntimeException | LinkageError e) {
                LogUtils.log(e);
            }
            mLocator.unregisterListener(mHandler);
        }
        if (mProviderManager != null) {
            // An empty name list disables every provider the manager holds.
            mProviderManager.enableProviders(new ArrayList<String>());
        }
        // Drops locator messages already posted but not yet handled, so no callbacks arrive after
        // stop.
        mHandler.removeCallbacksAndMessages(null);
        mStarted = false;
    }

    /**
     * mLocator is kept after this and setLocatorParam still reaches it, but no listener is left to
     * hear from it.
     */
    public void destory() {
        stopLocation();
        mChangedListeners.clear();
        mLocationListener = null;
    }

    /** Passes a parameter on to the running locator. */
    public void setLocatorParam(String key, String value) {
        if (mLocator != null) {
            mLocator.setParam(key, value);
        }
    }

    public void addOutdoorLocationChangedListener(DXLocationChangedListener listener) {
        // The same listener added twice is registered once.
        if (!mChangedListeners.contains(listener)) {
            mChangedListeners.add(listener);
        }
    }

    void onLocatorMessage(Message msg) {
        // Read once, so a listener cleared during dispatch does not cause a null call partway
        // through.
        DXLocationListener listener = mLocationListener;
        switch (msg.what) {
            // Message 1800 is passed on as onStartLocationSuccessful.
            case 1800:
                if (listener != null) listener.onStartLocationSuccessful();
                break;
            case MessageHelper.MSG_REPORT_ONLINE_LOCATION:
            case MessageHelper.MSG_REPORT_LOCATION:
                DXLocation location = toLocation((LocationResult) msg.obj);
                if (listener != null) listener.onLocationChanged(location);
                // The loop runs over a copy, so a listener may add or remove listeners from inside
                // its callback.
                for (DXLocationChangedListener l : new ArrayList<>(mChangedListeners)) {
                    // Indoor means the result carried a non-empty building id, as set in
                    // toLocation.
                    if (location.isIndoor()) {
                        l.onIndoorLocationSucceed(location.mBDID);
                    } else {
                        l.onOutdoorLocationResultChanged(location);
                    }
                }
                break;
            case 1801:
                for (DXLocationChangedListener l : new ArrayList<>(mChangedListeners)) {
                    l.onIndoorLocationFailed();
                }
                break;
            case 1803:
                // 1803 is forwarded only when its payload is a String.
                if (listener != null && msg.obj instanceof String) listener.onSensorDataUpdated((String) msg.obj);
                break;
            case ERROR_ENGINE_UNAVAILABLE:
                // the running locator found no native engine: it stops and reports, as startLocator does
                stopLocation();
                if (listener != null) listener.onStartLocationFailed(msg.what);
                break;
            default:
                // 5xx: a radio went off or has no permission, or no scans come
                if (msg.what >= 501 && msg.what <= 510 && listener != null) {
                    listener.onStartLocationFailed(msg.what);
                }
                break;
        }
    }

    /**
     * x is mapped to longitude and y to latitude. A null bid or floorId becomes an empty string,
     * so the location is indoor exactly when bid was non-empty. timestamp is the time of
     * conversion, while t keeps the result's own time.
     */
    static DXLocation toLocation(LocationResult result) {
        DXLocation location = new DXLocation();
        location.longitude = result.x;
        location.latitude = result.y;
        location.Accuracy = result.r;
        location.mHeading = result.a;
        location.mBDID = result.bid == null ? "" : result.bid;
        location.mFloorId = result.floorId == null ? "" : result.floorId;
        location.CheckPointResult = result.checkPoint;
        location.mLastBleUpateTimeStamp = result.t;
        location.timestamp = System.currentTimeMillis();
        location.setSource(result.source);
        location.setIndoor(location.mBDID.length() > 0);
        return location;
    }
}
