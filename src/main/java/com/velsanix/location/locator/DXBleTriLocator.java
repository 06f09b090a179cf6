/*
 * Runs indoor positioning by feeding BLE beacon scans and step/heading data to a native
 * localization engine, and merges its fixes with GPS fixes through a position composer. init wires
 * a station determiner and the composer to this locator and creates the message handler. start
 * then registers that handler with the providers. While locating, LocationThreadHandler routes
 * each message to the update methods: updateResult pulls the engine result and hands it to the
 * composer, GPS fixes take the same path, and the composer's onLocationComposed callback publishes
 * the output. A building change reloads configuration and restarts the engine.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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


/**
 * Singleton locator that is also the composer's listener through DXBuildingDetermineListener, so
 * composed fixes come back to it in onLocationComposed.
 */
public class DXBleTriLocator extends ILocator implements DXBuildingDetermine.DXBuildingDetermineListener {

    Context mContext = null;
    boolean mIsCryptData = false;
    String mIndoorLocType = "ble_tri";
    /**
     * Starting building ID. onBuildingChanged reloads only when a received ID differs from the
     * current one, and setConfigure passes the current value to the engine.
     */
    String mBdid = "B000A11DA1";
    String mProjectId = "";
    String mResDir = "";
    boolean mHasScan = false;
    boolean mIsPaused = false;
    boolean mIsFirstLocateCompleted = false;
    long mFirstLocatingTime = 0;
    long mLastLocatingTime = 0;
    /**
     * Time of the last fix handed to the composer; compared with mReportInterval to allow at most
     * one report per second.
     */
    long mLastUpdateTime = 0;
    /**
     * Zero until the first updateResult call, which only records the time. Later calls check the
     * step sensor's error code once more than mPEDCheckInteval (5000 ms) has passed.
     */
    long mLastPEDCheckTime = 0;
    long mLastScanTime = 0;
    int mScanDataLength = 0;
    int mPEDCheckInteval = 1000 * 5;
    long mReportInterval = 1000;
    /**
     * Last angle given to updateResult; reused for GPS results and for the timed poll.
     */
    float mHeading = 0f;
    DXStationDetermine mStationDetermine = null;
    DXPositionComposer mLocationComposer = null;
    DXBleTriLocator() {
    }

    /**
     * Double-checked locking: the volatile mInstance lets the unsynchronized first check see a
     * fully built object, and the second check inside the lock keeps two racing threads from
     * creating two instances.
     */
    public static DXBleTriLocator getInstance() {
        if (mInstance == null) {
            synchronized (DXBleTriLocator.class) {
                if (mInstance == null) {
                    mInstance = new DXBleTriLocator();
                }
            }
        }
        return mInstance;
    }

    private static volatile DXBleTriLocator mInstance = null;
    LocationThreadHandler mInnerHandler = null;
    /**
     * Root for downloaded map data; onBuildingChanged appends the token, "location/" and the
     * building ID.
     */
    String mDataDir = SystemConfig.getInstance().getRootPath()+"map_data/";

    @Override
    public Handler getInnerHandler() {
        return mInnerHandler;
    }


    /**
     * Must run before start, which reads mStationDetermine.mInnerHandler and mInnerHandler; both
     * are null until then. The handler is created here, so it binds to the looper of the thread
     * that calls init. The engine is only initialized here; within this class it is launched and
     * started only from onBuildingChanged.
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
        LocalizationHandler.initialize("");
        return 0;
    }


    /**
     * GPS, BLE and simulator messages go to both the station determiner and this locator, while
     * step data goes only to this locator. The simulator listeners are registered in every case,
     * but that provider is enabled and listed only when sensor-log replay is configured.
     */
    @Override
    public boolean start() {

        ArrayList<String> providerList = new ArrayList<>();

        IProvider gpsProvider = this.mProviderManager.getProvider("provider_gps");
        gpsProvider.registerListener(mInnerHandler);
        gpsProvider.registerListener(mStationDetermine.mInnerHandler);
        providerList.add("provider_gps");

        IProvider bleProvider = mProviderManager.getProvider("provider_ble");
        bleProvider.registerListener(mStationDetermine.mInnerHandler);
        bleProvider.registerListener(mInnerHandler);

        providerList.add("provider_ble");

        IProvider pedProvider = this.mProviderManager.getProvider("provider_ped");
        pedProvider.registerListener(mInnerHandler);
        providerList.add("provider_ped");
        int pedType = DXPedProvider.getInstance().getSensorType();

        IProvider simulatorProvider = mProviderManager.getProvider("provider_simulator");
        simulatorProvider.registerListener(mStationDetermine.mInnerHandler);
        simulatorProvider.registerListener(mInnerHandler);

        if (AppConfig.getInstance().mReplaySensorLog) {
            simulatorProvider.setEnable(AppConfig.getInstance().mReplaySensorLog);
            providerList.add("provider_simulator");
        }

        registerListener(mStationDetermine.mInnerHandler);
        mStationDetermine.registerListener(mInnerHandler);
        // Set before the providers are enabled, because the handler drops every message while
        // mIsLocating is false.
        mIsLocating = true;

        mProviderManager.enableProviders(providerList);

        MessageHelper.publishMessage(mOutterHandlers, 1800);

        // without a usable step sensor, results are polled once a second
        if (pedType == 0) {
            // Starts the 1218 poll loop: each 1218 message re-queues itself in the handler, and
            // stop removes the pending one.
            mInnerHandler.sendEmptyMessageDelayed(1218, 1000);
        }
        return true;
    }

    /**
     * Removes the provider listeners that start registered. Clearing mIsLocating makes the handler
     * drop later messages, and removing the queued 1218 ends the poll loop.
     */
    @Override
    public void stop() {
        IProvider gpsProvider = mProviderManager.getProvider("provider_gps");
        gpsProvider.unregisterListener(mInnerHandler);
        gpsProvider.unregisterListener(mStationDetermine.mInnerHandler);

        IProvider bleProvider = mProviderManager.getProvider("provider_ble");
        bleProvider.unregisterListener(mStationDetermine.mInnerHandler);
        bleProvider.unregisterListener(mInnerHandler);

        IProvider pedProvider = mProviderManager.getProvider("provider_ped");
        pedProvider.unregisterListener(mInnerHandler);

        IProvider simulatorProvider = mProviderManager.getProvider("provider_simulator");
        simulatorProvider.unregisterListener(mStationDetermine.mInnerHandler);
        simulatorProvider.unregisterListener(mInnerHandler);

        mIsLocating = false;
        mInnerHandler.removeMessages(1218);
    }


    /**
     * Rebuilds the engine's "main" option set from current state. indoorLocType is read from
     * DXLocationConfig, not mIndoorLocType, and bdid from mBdid, so both must be updated before
     * this runs. Spaces in the device model become underscores, e.g. "A B 2" gives "A_B_2".
     */
    public void setConfigure(String resourceDir) {
        String optionMain = "main";
        String deviceName = Build.MODEL.replace(" ", "_");

        LocationEvaluator.setAssetManagerJni(mContext.getAssets());
        LocationEvaluator.createConfigOptions(optionMain, null);
        LocationEvaluator.setConfigOptionsText(optionMain, "isCryptData", mIsCryptData ? "true" : "false");
        LocationEvaluator.setConfigOptionsText(optionMain, "indoorLocType", DXLocationConfig.getInstance().mIndoorLocationMethod);
        LocationEvaluator.setConfigOptionsText(optionMain, "resDir", resourceDir);
        LocationEvaluator.setConfigOptionsText(optionMain, "bdid", mBdid);
        LocationEvaluator.setConfigOptionsText(optionMain, "osName", "android");
        LocationEvaluator.setConfigOptionsText(optionMain, "deviceName", deviceName);
        LocationEvaluator.setConfigOptionsText(optionMain, "outputBleInfo", "true");
    }

    public void setMethod(String method) {
        mIndoorLocType = method;
    }


    /**
     * Handles provider, station and timer messages on the looper it was created on. It holds the
     * locator only through a weak reference, so queued messages do not keep the locator reachable.
     */
    class LocationThreadHandler extends Handler {

        private final WeakReference mParent;

        public LocationThreadHandler(DXBleTriLocator parent) {
            super();
            mParent = new WeakReference(parent);


        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped if the locator has been collected, is paused, or is not
            // locating.
            DXBleTriLocator locator = (DXBleTriLocator) mParent.get();
            if (locator == null) {
                return;
            }
            if (locator.mIsPaused) {
                return;
            }
            if (!locator.mIsLocating) {
                LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");

                return;
            }

            try {
                // error codes are forwarded to the outer handlers
                if (msg.what >= 714 && msg.what <= 721) {
                    MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                }
                switch (msg.what) {
                    case MessageCode.MSG_REPORT_PED:
                        locator.onPedDataUpdate(msg);
                        break;
                    case MessageCode.MSG_BUILDING_CHANGED:
                        locator.onBuildingChanged(msg);
                        // falls through
                    case 212:
                        LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
                        MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                        break;
                    case MessageCode.MSG_BLE_NO_SCAN:
                        LogUtils.log("WIFI/BLE Scan Error! set HasScan=false" + msg.what);
                        locator.mScanDataLength = 0;
                        locator.mHasScan = false;
                        MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                        break;
                    case 1202:
                        ScanData bleScanList = (ScanData) msg.obj;
                        locator.onBleDataUpdate(bleScanList);
                        break;
                    case 1150:
                        locator.onGPSDataUpdate(msg);
                        break;
                    // While locating, re-queues itself every 2000 ms; it only logs when no scan
                    // has arrived and requests nothing.
                    case 1200:
                        if (locator.mIsLocating) {
                            if (!locator.mHasScan) {
                                LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                            }
                            this.sendEmptyMessageDelayed(1200, 2000);
                        }
                        break;
                    // Timed poll: refreshes the result with the current wall-clock time, then
                    // re-queues itself one second later. After stop, the early return above keeps
                    // it from rescheduling.
                    case 1218:
                        if (locator.mIsLocating) {
                            long currentTime= System.currentTimeMillis();
                            // A timed poll passes the last known heading.
                            locator.updateResult(currentTime, locator.mHeading);
                            this.sendEmptyMessageDelayed(1218, 1000);
                        }
                        break;
                }
            } catch (Throwable t) {
                // Any failure while handling, native errors included, is logged and swallowed so
                // the handler keeps processing later messages.
                LogUtils.log(t);
            }
        }


    }



    /**
     * Converts each scanned pair into an ID/RSSI beacon record and passes the whole list to the
     * engine; an empty scan still makes the call with an empty list.
     */
    public void onBleDataUpdate(ScanData bleScanList) {
            ArrayList<BeaconMacRssRecord> beaconScanList = new ArrayList<>();
            for (int i = 0; i < bleScanList.scans_.size(); i++) {
                ScanPair scanPair = bleScanList.scans_.get(i);
                beaconScanList.add(new BeaconMacRssRecord(scanPair.mID, scanPair.mRSSI));
            }

            LogUtils.log("onBleDataUpdate :" + bleScanList.scans_.size());
            LocalizationHandler.putBeaconScanData(beaconScanList, 2);
    }

    /**
     * When the building ID changes, stores the new ID and project, then asks DownloadUtils to
     * update that building's data. The engine is reconfigured only when the reply reports data
     * loaded from local storage; other replies are ignored.
     */
    public void onBuildingChanged(Message handleMsg) {

        BuildingInfo buildingInfo = (BuildingInfo) handleMsg.obj;
        // This compares contents, so an equal ID in a different String object triggers no reload.
        if (!TextUtils.equals(mBdid, buildingInfo.getBdid())) {

            // Captured once and used both for the download request and for the local data path
            // built in the reply.
            String token= AppConfig.getInstance().getToken();
            mBdid = buildingInfo.getBdid();
            mProjectId = buildingInfo.getProjectId();

            // A no-argument Handler binds to the calling thread's looper, here the locator
            // handler's thread, so the reload runs on that thread.
            DownloadUtils.updateLocationData(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL) {

                        LogUtils.log("onBuildingChanged:" + mBdid);

                        try {
                            // mBdid is read when the reply arrives, so the path uses the ID
                            // current at that moment, e.g. root/token/location/B1/location.json.
                            String filePath = mDataDir + token + "/location/" + mBdid + "/";
                            // Loaded before setConfigure, which takes indoorLocType from
                            // DXLocationConfig.
                            DXLocationConfig.getInstance().LoadFromFile(filePath + "location.json");
                            // The engine is stopped and shut down before the new options are
                            // written, then launched and started again with them.
                            LocalizationHandler.stop();
                            LocalizationHandler.shutdown();
                            // resDir is the shared location folder rather than the building
                            // folder; the engine learns the building through bdid.
                            setConfigure(mDataDir + token + "/location/");

                            LocalizationHandler.launch();
                            LocalizationHandler.start();
                        } catch (LinkageError e) {
                            // no native engine: reported (the client stops), as DXLocationClient.startLocator does
                            LogUtils.log(e);
                            MessageHelper.publishMessage(mOutterHandlers, com.velsanix.location.api.DXLocationClient.ERROR_ENGINE_UNAVAILABLE);
                        }
                    }
                }
            }, mBdid, token);


        }
    }

    /**
     * Passes the GPS fix to station determination, then sends an outdoor DXLocation with source
     * 100 and the last heading to the composer.
     */
    public void onGPSDataUpdate(Message handleMsg) {
        GPSData gpsData = (GPSData) handleMsg.obj;
        LogUtils.log("onGPSDataUpdate:" + gpsData.mLongitude + ", " + gpsData.mLatitude + ",acc:" + gpsData.mAccuracy);
        mStationDetermine.handleLocateSuccess(gpsData.mLongitude, gpsData.mLatitude, gpsData.mAccuracy, gpsData.mGPSLocationType);
        LocationResult locationResult = new LocationResult();
        locationResult.x = gpsData.mLongitude;
        locationResult.y = gpsData.mLatitude;
        locationResult.z = 0;
        locationResult.r = 3f;
        locationResult.a = mHeading;
        locationResult.o = 1;
        locationResult.bid = "";
        locationResult.floorId = "";
        locationResult.source = 7;
        DXLocation outDxLocation = new DXLocation();
        outDxLocation.setIndoor(false);
        outDxLocation.longitude = gpsData.mLongitude;
        outDxLocation.latitude = gpsData.mLatitude;
        outDxLocation.Accuracy = gpsData.mAccuracy;
        outDxLocation.mHeading = mHeading;
        outDxLocation.mGPSLocationType = gpsData.mGPSLocationType;
        outDxLocation.setSource(100);

        mLocationComposer.onLocationResultUpdate(outDxLocation,false);

    }


    /**
     * Composer callback and the only place in this class that publishes location results. It
     * copies the composed fix into a LocationResult, with z fixed at 0 and accuracy used as the
     * radius, and sends it to the outer handlers.
     */
    @Override
    public void onLocationComposed(DXLocation location) {
        LocationResult result = new LocationResult();
        result.x = location.longitude;
        result.y = location.latitude;
        result.z = 0;
        result.r = (float) location.Accuracy;
        result.a = location.mHeading;
        result.o = 1;
        result.bid = location.mBDID;
        result.floorId = location.mFloorId;
        result.checkPoint = location.CheckPointResult;
        result.t = (long) location.mLastBleUpateTimeStamp;
        MessageHelper.publishLocationResult(mOutterHandlers, false, result, "");
    }

    /**
     * Forwards angle, step count and sensor time to the engine, then refreshes the result using
     * the step's own timestamp and angle.
     */
    public void onPedDataUpdate(Message handleMsg) {
        if (this.isLocating()) {
            PedData ped = (PedData) handleMsg.obj;
            if (ped != null) {
                LocationEvaluator.putPedDataJni(ped.mAngle, ped.mStep, ped.mTime);
            }
            updateResult(ped.mTime, (float) ped.mAngle);
        }
    }

    /**
     * Stores the heading, asks the engine to update, and reads result 0. A layer mZ above -1
     * counts as a fix; otherwise code 1801 with 0 is published.
     */
    public void updateResult(long currentTime, float angle) {
        if (this.isLocating()) {
            this.mHeading=angle;
            LocationEvaluator.updateLocalizationResultJni();
            PositionResult positionResult = LocationEvaluator.getLocalizationResultFlatBuffer(0);
            if (positionResult.mZ > -1) {

                LogUtils.log("offline success: WP : x = " + positionResult.mX + ",p.y = " + positionResult.mY + ",layer = " + positionResult.mZ+", angle:"+angle);

                if (!mIsFirstLocateCompleted) {
                    LogUtils.log(String.format("初次定位耗时:%d", (System.currentTimeMillis() - mFirstLocatingTime) / 1000));
                    mIsFirstLocateCompleted = true;
                }

                mLastLocatingTime = currentTime;
                // With mReportInterval at 1000, a fix at 10,600 ms after one reported at 10,000 ms
                // is dropped, while one at 11,000 ms is reported.
                if (currentTime - mLastUpdateTime >= mReportInterval) {
                    mLastUpdateTime = currentTime;



                    // The layer is truncated to an int floor index and mapped to a floor ID by the
                    // loaded config.
                    int layer = (int) positionResult.mZ;
                    DXLocation outDxLocation = new DXLocation();
                    outDxLocation.setIndoor(false);
                    outDxLocation.longitude = positionResult.mX;
                    outDxLocation.latitude = positionResult.mY;
                    outDxLocation.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(layer);
                    outDxLocation.mBDID = mBdid;
                    outDxLocation.Accuracy = 3.0d;
                    outDxLocation.mHeading = angle;
                    outDxLocation.LocationState= 1;
                    outDxLocation.setSource(3);
                    outDxLocation.setIndoor(true);
                    outDxLocation.mLastBleUpateTimeStamp=positionResult.mLastBleUpateTimeStamp;
                    outDxLocation.CheckPointResult=positionResult.mCheckPointResult;
                    // Indoor fixes go through the composer, just as GPS fixes do; nothing is
                    // published directly here.
                    mLocationComposer.onLocationResultUpdate(outDxLocation,false);



                }

            } else {
                MessageHelper.publishMessage(mOutterHandlers, 1801, Integer.valueOf(0));
            }
            // Runs on every call, fix or not. The first call only records the time; later calls
            // query PedProvider once more than 5000 ms have passed, and publish 1109 with the code
            // under "errno" when it is nonzero.
            if (mLastPEDCheckTime == 0) {
                mLastPEDCheckTime = currentTime;
            } else if (currentTime - mLastPEDCheckTime > mPEDCheckInteval) {
                mLastPEDCheckTime = currentTime;
                long error = PedProvider.getInstance().getErrorCode();

                if (error != 0) {
                    Bundle data = new Bundle();
                    data.putLong("errno", error);

                    MessageHelper.publishMessage(mOutterHandlers, 1109, data);
                }
            }

        }
    }
}
