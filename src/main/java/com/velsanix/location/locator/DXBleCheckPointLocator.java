/*
 * Runs a singleton locator that feeds BLE scans and pedestrian step and heading data into the
 * native LocalizationHandler and LocationEvaluator engine. It polls that engine for a floor-level
 * position and passes it, along with GPS fixes, to a DXPositionComposer, whose composed location
 * is published to the outer handlers. init must run before start, because start registers the
 * handler that init creates, and the station determiner's handler, with the gps, ble, ped and
 * simulator providers. Each provider message lands on LocationThreadHandler, which drops messages
 * while paused or not locating and otherwise dispatches on msg.what. A change of building
 * downloads location data and relaunches the native engine with a new configuration.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.algrithm.DXBuildingDetermine;
import com.velsanix.location.algrithm.DXPositionComposer;
import com.velsanix.location.algrithm.DXStationDetermine;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.GPSData;
import com.velsanix.location.entity.LocationResult;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.provider.DXPedProvider;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.PedProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class DXBleCheckPointLocator extends ILocator implements DXBuildingDetermine.DXBuildingDetermineListener {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DXBleCheckPointLocator mInstance = null;
    Context mContext = null;
    boolean mIsCryptData = false;
    String mIndoorLocType = "ble_cp";
    /**
     * onBuildingChanged compares incoming buildings against this id, so a building whose id equals
     * the current value triggers no download or engine restart.
     */
    String mBdid = "B000A11DA1";
    String mProjectId = "";
    String mResDir = "";
    boolean mHasScan = false;
    boolean mIsPaused = false;
    boolean mIsFirstLocateCompleted = false;
    /**
     * updateResult subtracts this from the current time to log how long the first successful fix
     * took.
     */
    long mFirstLocatingTime = 0;
    long mLastLocatingTime = 0;
    /**
     * Holds the timestamp of the last result forwarded to the composer; with mReportInterval of
     * 1000 ms, a result at 10500 after a report at 10000 is dropped, and one at 11000 is
     * forwarded.
     */
    long mLastUpdateTime = 0;
    /**
     * Zero means the pedestrian error check has not been seeded yet; the first updateResult call
     * only records the time.
     */
    long mLastPEDCheckTime = 0;
    long mLastScanTime = 0;
    int mScanDataLength = 0;
    int mPEDCheckInteval = 5 * 1000;
    long mReportInterval = 1000;
    float mHeading = 0;
    LocationThreadHandler mInnerHandler = null;
    DXStationDetermine mStationDetermine = null;
    DXPositionComposer mLocationComposer = null;
    /**
     * Per-building resources are read from <root>map_data/<token>/location/<bdid>/.
     */
    String mDataDir = SystemConfig.getInstance().getRootPath() + "map_data/";

    /**
     * Only the first caller creates the instance; the lock is taken only while mInstance is still
     * null.
     */
    public static DXBleCheckPointLocator getInstance() {
        if (mInstance == null) {
            synchronized (DXBleCheckPointLocator.class) {
                if (mInstance == null) {
                    mInstance = new DXBleCheckPointLocator();
                }
            }
        }
        return mInstance;
    }

    DXBleCheckPointLocator() {

    }


    @Override
    public Handler getInnerHandler() {
        return mInnerHandler;
    }

    /**
     * The composer's listener is this object, so composed results come back through
     * onLocationComposed. The handler keeps only a weak reference to this locator. Always returns
     * 0.
     */
    @Override
    public int init(Context context, DXProviderManager providerManager) {
        mContext = context;
        mProviderManager = providerManager;
        mStationDetermine = new DXStationDetermine();
        mStationDetermine.init(this);
        mLocationComposer = new DXPositionComposer();
        mLocationComposer.setBuildingDetermineListener(this);
        mInnerHandler = new LocationThreadHandler(this);
        return 0;
    }

    /**
     * Converts every scan pair into an id and RSSI record and pushes the whole batch to the native
     * engine in one call; an empty scan yields an empty batch.
     */
    public void onBleDataUpdate(ScanData msg) {
        ArrayList<BeaconMacRssRecord> records = new ArrayList<>();
        for (int i = 0; i < msg.scans_.size(); i++) {
            ScanPair pair = msg.scans_.get(i);
            BeaconMacRssRecord record = new BeaconMacRssRecord(pair.mID, pair.mRSSI);
            records.add(record);
        }
        LocalizationHandler.putBeaconScanData(records, 2);
    }

    /**
     * Does nothing when the id matches the current building. Otherwise the ids are switched at
     * once, and the engine restart is deferred until the download reports local data.
     */
    public void onBuildingChanged(Message msg) {
        BuildingInfo buildingInfo = (BuildingInfo) msg.obj;
        // 判断是否为相同建筑物
        if (!Objects.equals(mBdid, buildingInfo.getBdid())) {
            String token = AppConfig.getInstance().getToken();
            mBdid = buildingInfo.getBdid();
            mProjectId = buildingInfo.getProjectId();
            // The no-argument Handler binds to the looper of the calling thread, which here is the
            // LocationThreadHandler's thread, so the reload runs there.
            Handler updateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL) {
                        LogUtils.log("onBuildingChanged:" + mBdid);
                        String resDir = mDataDir + token + "/location/" + mBdid + "/";
                        // location.json must load before setConfigure, because setConfigure reads
                        // the indoor location method from DXLocationConfig.
                        DXLocationConfig.getInstance().LoadFromFile(resDir + "location.json");
                        // The engine is stopped and shut down before it is reconfigured, then
                        // launched and started again with the new building's options.
                        LocalizationHandler.stop();
                        LocalizationHandler.shutdown();
                        setConfigure(mDataDir + token + "/location/");
                        LocalizationHandler.launch();
                        LocalizationHandler.start();
                    } else if (msg.what == SystemConfig.DATA_UPDATE_PROGRESS_CHANGED) {
                        // progress updates are not handled
                    }
                }
            };
            DownloadUtils.updateLocationData(updateHandler, mBdid, token);
        }
    }

    /**
     * The fix goes to the station determiner first, and then goes to the composer as an outdoor
     * location with source 100, carrying the latest heading.
     */
    public void onGPSDataUpdate(Message message) {
        GPSData data = (GPSData) message.obj;
        LogUtils.log("onGPSDataUpdate:" + data.mLongitude + ", " + data.mLatitude + ",acc:" + data.mAccuracy);
        mStationDetermine.handleLocateSuccess(data.mLongitude, data.mLatitude, data.mAccuracy, data.mGPSLocationType);
        LocationResult result = new LocationResult();
        result.x = data.mLongitude;
        result.y = data.mLatitude;
        result.z = 0;
        result.r = 3.0f;
        result.a = mHeading;
        result.o = 1;
        result.bid = "";
        result.floorId = "";
        result.source = 7;
        DXLocation location = new DXLocation();
        location.setIndoor(false);
        location.longitude = data.mLongitude;
        location.latitude = data.mLatitude;
        location.Accuracy = data.mAccuracy;
        location.mHeading = mHeading;
        location.mGPSLocationType = data.mGPSLocationType;
        location.setSource(100);
        mLocationComposer.onLocationResultUpdate(location, false);
    }

    /**
     * Heading messages are ignored unless locating, so a stale angle is kept while stopped.
     */
    public void onHeadingDataUpdate(Message message) {
        if (isLocating()) {
            PedData data = (PedData) message.obj;
            mHeading = (float) data.mAngle;
        }
    }

    /**
     * Maps the composed location to the published LocationResult; z is fixed at 0, and the BLE
     * update timestamp is truncated to a long for t.
     */
    @Override
    public void onLocationComposed(DXLocation result) {
        LocationResult location = new LocationResult();
        location.x = result.longitude;
        location.y = result.latitude;
        location.z = 0;
        location.r = (float) result.Accuracy;
        location.a = result.mHeading;
        location.o = 1;
        location.bid = result.mBDID;
        location.floorId = result.mFloorId;
        location.checkPoint = result.CheckPointResult;
        location.t = (long) result.mLastBleUpateTimeStamp;
        location.type = result.getType();
        MessageHelper.publishLocationResult(mOutterHandlers, false, location, "");
    }

    /**
     * Each step is forwarded to the native engine with its angle and time, and the result is then
     * polled immediately using that step's timestamp, so pedestrian data drives updates even
     * without the timer.
     */
    public void onPedDataUpdate(Message message) {
        if (isLocating()) {
            PedData data = (PedData) message.obj;
            if (null != data) {
                mHeading = (float) data.mAngle;
                LocationEvaluator.putPedDataJni(data.mAngle, data.mStep, data.mTime);
            }
            updateResult(data.mTime, (float) data.mAngle);
        }
    }

    /**
     * The parameter shadows the mDataDir field; callers pass the location root, not a building
     * folder. Spaces in the device model become underscores, e.g. "Pixel 7" becomes "Pixel_7".
     * These options must be set before LocalizationHandler.launch.
     */
    public void setConfigure(String mDataDir) {
        String deviceName = Build.MODEL;
        deviceName = deviceName.replace(" ", "_");
        LocationEvaluator.setAssetManagerJni(mContext.getAssets());
        LocationEvaluator.createConfigOptions("main", null);
        LocationEvaluator.setConfigOptionsText("main", "isCryptData", mIsCryptData ? "true" : "false");
        LocationEvaluator.setConfigOptionsText("main", "indoorLocType", DXLocationConfig.getInstance().mIndoorLocationMethod);
        LocationEvaluator.setConfigOptionsText("main", "resDir", mDataDir);
        LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", deviceName);
        LocationEvaluator.setConfigOptionsText("main", "outputBleInfo", "true");
    }

    public void setMethod(String method) {
        mIndoorLocType = method;
    }

    /**
     * The gps, ble and simulator providers feed both this handler and the station determiner,
     * while ped feeds only this handler.
     */
    @Override
    public boolean start() {
        //启动GPS/Android定位
        ArrayList<String> providers = new ArrayList<>();
        IProvider provider_gps = mProviderManager.getProvider("provider_gps");
        provider_gps.registerListener(mInnerHandler);
        provider_gps.registerListener(mStationDetermine.mInnerHandler);
        providers.add("provider_gps");

        IProvider provider_ble = mProviderManager.getProvider("provider_ble");
        provider_ble.registerListener(mStationDetermine.mInnerHandler);
        provider_ble.registerListener(mInnerHandler);
        providers.add("provider_ble");

        IProvider provider_ped = mProviderManager.getProvider("provider_ped");
        provider_ped.registerListener(mInnerHandler);
        providers.add("provider_ped");

        int sensorType = DXPedProvider.getInstance().getSensorType();

        // The simulator's listeners are always registered, but it is enabled only when sensor-log
        // replay is on.
        IProvider provider_simulator = mProviderManager.getProvider("provider_simulator");
        provider_simulator.registerListener(mStationDetermine.mInnerHandler);
        provider_simulator.registerListener(mInnerHandler);
        if (AppConfig.getInstance().mReplaySensorLog) {
            provider_simulator.setEnable(AppConfig.getInstance().mReplaySensorLog);
            providers.add("provider_simulator");
        }
        // Links the locator and the station determiner both ways: messages this locator publishes
        // reach the determiner, and the determiner's messages reach this handler.
        registerListener(mStationDetermine.mInnerHandler);
        mStationDetermine.registerListener(mInnerHandler);

        // mIsLocating is set before the providers are enabled, so their first messages are not
        // dropped by the handler's check.
        mIsLocating = true;
        mProviderManager.enableProviders(providers);
        MessageHelper.publishMessage(mOutterHandlers, 1800);
        // The 1000 ms polling timer starts only for sensor type 0 or when real-time updates are
        // requested; otherwise results are polled only on pedestrian messages.
        if (sensorType == 0 || DXSDK.getRealTimeUpdateLocationResult()) {
            mInnerHandler.sendEmptyMessageDelayed(1218, 1000);
        }
        return true;
    }

    /**
     * Detaches the same listener pairs that start registered on the providers, then cancels the
     * pending timer message so polling ends.
     */
    @Override
    public void stop() {
        IProvider provider_gps = mProviderManager.getProvider("provider_gps");
        provider_gps.unregisterListener(mInnerHandler);
        provider_gps.unregisterListener(mStationDetermine.mInnerHandler);

        IProvider provider_ble = mProviderManager.getProvider("provider_ble");
        provider_ble.unregisterListener(mStationDetermine.mInnerHandler);
        provider_ble.unregisterListener(mInnerHandler);

        IProvider provider_ped = mProviderManager.getProvider("provider_ped");
        provider_ped.unregisterListener(mInnerHandler);

        IProvider provider_simulator = mProviderManager.getProvider("provider_simulator");
        provider_simulator.unregisterListener(mStationDetermine.mInnerHandler);
        provider_simulator.unregisterListener(mInnerHandler);
        mIsLocating = false;
        mInnerHandler.removeMessages(1218);
    }

    /**
     * Asks the native engine to recompute, then reads result 0; a layer (mZ) above -1 means an
     * indoor fix, and anything else publishes code 1801 with 0.
     */
    public void updateResult(long updateTime, float heading) {
        if (isLocating()) {
            mHeading = heading;
            LocationEvaluator.updateLocalizationResultJni();
            PositionResult p = LocationEvaluator.getLocalizationResultFlatBuffer(0);
            if (p.mZ > -1) {
                LogUtils.log("offline success: WP : x = " + p.mX + ",p.y = " + p.mY + ",layer = " + p.mZ + ", angle:" + heading);
                if (mIsFirstLocateCompleted == false) {
                    long locateDuration = System.currentTimeMillis() - mFirstLocatingTime;
                    LogUtils.log(String.format("初次定位耗时:%d", locateDuration / 1000));
                    mIsFirstLocateCompleted = true;
                }
                mLastLocatingTime = updateTime;
                if (mLastLocatingTime - mLastUpdateTime >= mReportInterval) {
                    mLastUpdateTime = mLastLocatingTime;
                    // The layer index is mapped to a floor id through DXLocationConfig, so that
                    // config must already be loaded for the current building.
                    int layer = (int) p.mZ;
                    DXLocation location = new DXLocation();
                    location.setIndoor(false);
                    location.longitude = p.mX;
                    location.latitude = p.mY;
                    location.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(layer);
                    location.mBDID = mBdid;
                    location.Accuracy = 3;
                    location.mHeading = heading;
                    location.LocationState = 1;
                    location.setSource(3);
                    location.setIndoor(true);
                    location.mLastBleUpateTimeStamp = p.mLastBleUpateTimeStamp;
                    location.CheckPointResult = p.mCheckPointResult;
                    mLocationComposer.onLocationResultUpdate(location, false);
                }
            } else {
                MessageHelper.publishMessage(mOutterHandlers, 1801, 0);
            }

            // After seeding, the pedestrian provider's error code is checked only when more than
            // mPEDCheckInteval has passed; seeded at 1000, the check first runs at 6001, not 6000.
            // A nonzero code is published as 1109 with an "errno" bundle.
            if (mLastPEDCheckTime == 0) {
                mLastPEDCheckTime = updateTime;
            } else if (updateTime - mLastPEDCheckTime > mPEDCheckInteval) {
                mLastPEDCheckTime = updateTime;
                long errno = PedProvider.getInstance().getErrorCode();
                if (errno != 0) {
                    Bundle data = new Bundle();
                    data.putLong("errno", errno);
                    MessageHelper.publishMessage(mOutterHandlers, 1109, data);
                }
            }
        }
    }

    /**
     * Holding the locator weakly keeps queued messages from keeping it alive; a cleared reference
     * makes every message a no-op.
     */
    class LocationThreadHandler extends Handler {
        private final WeakReference mParent;

        public LocationThreadHandler(DXBleCheckPointLocator parent) {
            this.mParent = new WeakReference(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            DXBleCheckPointLocator parent = (DXBleCheckPointLocator) mParent.get();
            // While paused, messages are dropped silently. While not locating, they are logged and
            // dropped.
            if (parent != null && parent.mIsPaused == false) {
                if (!parent.mIsLocating) {
                    LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
                } else {
                    try {
                        //记录主干事件
                        if (msg.what >= 714 && msg.what <= 721) {
                            MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                        }
                        switch (msg.what) {
                            // The building switch runs before the code is re-published to the
                            // outer handlers.
                            case MessageCode.MSG_BUILDING_CHANGED -> {
                                parent.onBuildingChanged(msg);
                                LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
                                MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                            }
                            case 212 -> {
                                LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
                                MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                            }
                            case MessageCode.MSG_REPORT_PED -> parent.onPedDataUpdate(msg);
                            case MessageCode.MSG_REPORT_HEADING -> parent.onHeadingDataUpdate(msg);
                            case 1150 -> parent.onGPSDataUpdate(msg);
                            case 1202 -> parent.onBleDataUpdate((ScanData) msg.obj);
                            // scan watchdog
                            case 1200 -> {
                                if (parent.mIsLocating) {
                                    if (!parent.mHasScan) {
                                        LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                                    }
                                    sendEmptyMessageDelayed(1200, 2000);
                                }
                            }
                            // Clears the scan state so the watchdog logs that no scan has been
                            // received.
                            case MessageCode.MSG_BLE_NO_SCAN -> {
                                LogUtils.log("WIFI/BLE Scan Error! set HasScan=false" + msg.what);
                                parent.mScanDataLength = 0;
                                parent.mHasScan = false;
                                MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                            }
                            // periodic result update timer
                            case 1218 -> {
                                LogUtils.log("InnerMessageCode.MSG_TIMER2");
                                // Re-arms itself only while locating; stop also removes any
                                // pending copy, so the loop ends either way.
                                if (parent.mIsLocating) {
                                    // Timer-driven updates pass the last known heading.
                                    parent.updateResult(System.currentTimeMillis(), parent.mHeading);
                                    this.sendEmptyMessageDelayed(1218, 1000);
                                }
                            }
                            default -> {
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }

                }
            }
        }
    }
}
