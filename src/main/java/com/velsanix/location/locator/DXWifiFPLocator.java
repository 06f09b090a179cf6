/*
 * Runs a singleton locator that combines GPS fixes with a native indoor engine fed by WiFi scans
 * and pedometer steps. init builds a station determiner, a position composer and an inner handler,
 * and start registers that handler with the GPS, WiFi, WiFi-AP, pedometer and simulator providers.
 * LocationThreadHandler dispatches provider messages by code: scans are serialized into
 * JNIWrapper, and each step is pushed in before the native result is read back. Both indoor and
 * GPS results go to DXPositionComposer, which calls onLocationComposed to publish a LocationResult
 * to the outer handlers. A building change reloads that building's data and restarts the native
 * engine; updateResult reads mConfiguration, which is set only once that load completes.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.autonavi.indoor.entity.WorldPoint;
import com.autonavi.indoor.location.JNIWrapper;
import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.algrithm.DXBuildingDetermine;
import com.velsanix.location.algrithm.DXPositionComposer;
import com.velsanix.location.algrithm.DXStationDetermine;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.constant.Configuration;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.download.DownloadManager;
import com.velsanix.location.entity.GPSData;
import com.velsanix.location.entity.LocationResult;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.entity.PressData;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.PedProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements the building-determine listener so that DXPositionComposer can hand each composed
 * position back through onLocationComposed.
 */
public class DXWifiFPLocator extends ILocator implements  DXBuildingDetermine.DXBuildingDetermineListener {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance
     * published by another thread.
     */
    private static volatile DXWifiFPLocator mInstance = null;
    Context mContext = null;

    boolean mIsCryptData = false;
    /**
     * Passed to the native config as "indoorLocType" by setConfigure; setMethod replaces it.
     */
    String mIndoorLocType = "ble_tri";
    /**
     * onBuildingChanged compares incoming ids against this value, so a building message carrying
     * this same id loads nothing.
     */
    String mBdid = "B000A11DA1";
    String mProjectId = "";
    String mResDir = "";
    /**
     * Set by every WiFi scan and cleared by the no-scan messages; the 1200 timer only logs when it
     * is false.
     */
    boolean mHasScan = false;
    boolean mIsPaused = false;
    /**
     * Flipped once, on the first native fix with a valid layer, so the time-to-first-fix log is
     * written a single time.
     */
    boolean mIsFirstLocateCompleted = false;
    long mFirstLocatingTime = 0L;
    long mLastLocatingTime = 0L; //最后一次定位的时间
    long mLastUpdateTime = 0L;
    long mLastPEDCheckTime = 0L;
    long mLastScanTime = 0l;
    int mScanDataLength = 0;
    /**
     * Step-time milliseconds between pedometer error-code checks in updateResult, so the error
     * code is polled at most once per 5 s of step timestamps.
     */
    int mPEDCheckInteval = 5000;
    /**
     * Stays null until a building's data loads in onBuildingChanged; updateResult reads its report
     * interval.
     */
    Configuration mConfiguration = null;
    float mHeading = 0.0F;
    LocationThreadHandler mInnerHandler = null;
    DXStationDetermine mStationDetermine= null;
    DXPositionComposer mLocationComposer = null;
    /**
     * Building data lives under <root>/map_data/<token>/location/<bdid>/.
     */
    String mDataDir = "";

    DXWifiFPLocator(){
        // 数据文件目录
        this.mDataDir = SystemConfig.getInstance().getRootPath() + "map_data/";
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from both constructing it.
     */
    public static DXWifiFPLocator getInstance(){
        if (mInstance == null){
            synchronized (DXWifiFPLocator.class){
                if (mInstance == null){
                    mInstance = new DXWifiFPLocator();
                }
            }
        }
        return mInstance;
    }

    @Override
    public int init(Context context, DXProviderManager providerManager) {
        this.mContext = context;
        this.mProviderManager = providerManager;
        mStationDetermine = new DXStationDetermine();
        mStationDetermine.init(this);
        mLocationComposer = new DXPositionComposer();
        mLocationComposer.setBuildingDetermineListener(this);
        mInnerHandler = new LocationThreadHandler(this);
        return 0;
    }


    public void onBuildingChanged(Message msg){

        // msg.obj must be a BuildingInfo; any other type throws here, and LocationThreadHandler
        // catches and logs it.
        BuildingInfo buildingInfo = (BuildingInfo)msg.obj;
        // This compares contents, so an equal bdid held in a different String object returns
        // early and the building is not reloaded.
        if(TextUtils.equals(this.mBdid, buildingInfo.getBdid())){
            return;
        }

        // The token is read once and captured, so the data path uses the token current at the time
        // of the change.
        final String token = AppConfig.getInstance().getToken();
        // mBdid and mProjectId are updated before the load starts, and the handler reads the
        // fields when its message arrives. If a second change lands first, the later building's
        // path and project are used.
        this.mBdid = buildingInfo.getBdid();
        this.mProjectId = buildingInfo.getProjectId();

        // A no-argument Handler binds to the calling thread's Looper, so the load callback runs on
        // the same thread that handled the building message.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL) {
                    // For example, token "t1" and bdid "B1" give <root>/map_data/t1/location/B1/,
                    // holding location.json and the IndoorLocating database.
                    String dataPath = mDataDir + token + "/location/" + mBdid + "/";

                    // 加载location.json文件
                    DXLocationConfig.getInstance().LoadFromFile(dataPath + "location.json");

                    // The native engine reads the SQLite file named here, with AUTO mode and WiFi
                    // as the provider.
                    Configuration.Builder builder = new Configuration.Builder(mContext);
                    String sqLiteFilePath = dataPath + "IndoorLocating";
                    builder.setSqlitePath(sqLiteFilePath);
                    builder.setLocationMode(Configuration.LocationMode.AUTO);
                    builder.setLocationProvider(Configuration.LocationProvider.WIFI);
                    mConfiguration = builder.build();

                    DownloadManager.getInstance().init(mConfiguration);
                    // Download progress and results are delivered as messages to mInnerHandler.
                    DownloadManager.getInstance().download(mProjectId, 0, mInnerHandler);


                    // startJni opens the database before jniLocStart begins locating for the
                    // project with the pedometer's sensor type.
                    JNIWrapper.startJni(mConfiguration.mSqlitePath, true);
                    JNIWrapper.jniLocStart(mProjectId, PedProvider.getInstance().getSensorType(), true);
                } else if (msg.what != SystemConfig.DATA_UPDATE_PROGRESS_CHANGED) ;
            }
        };

        // Starts fetching or checking the building's data; the anonymous handler above is notified
        // when it is available locally.
        DownloadUtils.updateLocationData(handler, this.mBdid, token);
    }




    public void onBleDataUpdate(ScanData scanData) {

    }

    public void onFingerprintDownload(Message msg){

    }

    public void onGPSDataUpdate(Message msg){
        GPSData gpsData = (GPSData)msg.obj;
        LogUtils.log("onGPSDataUpdate:" + gpsData.mLongitude + ", " + gpsData.mLatitude + ",acc:" + gpsData.mAccuracy);
        // The station determiner receives every GPS fix before the composer does.
        this.mStationDetermine.handleLocateSuccess(gpsData.mLongitude, gpsData.mLatitude, gpsData.mAccuracy, gpsData.mGPSLocationType);

        LocationResult _locationResult = new LocationResult();
        _locationResult.x = gpsData.mLongitude;
        _locationResult.y = gpsData.mLatitude;
        _locationResult.z = 0;
        _locationResult.r = 3.0F;
        _locationResult.a = this.mHeading;
        _locationResult.o = 1;
        _locationResult.bid = "";
        _locationResult.floorId = "";
        _locationResult.source = 7;

        // GPS fixes are marked outdoor with source 100, which distinguishes them from native
        // indoor fixes, marked indoor with source 3 in updateResult.
        DXLocation _dxLocation = new DXLocation();
        _dxLocation.setIndoor(false);
        _dxLocation.longitude = gpsData.mLongitude;
        _dxLocation.latitude = gpsData.mLatitude;
        _dxLocation.Accuracy = gpsData.mAccuracy;
        _dxLocation.mHeading = mHeading;
        _dxLocation.mGPSLocationType = gpsData.mGPSLocationType;
        _dxLocation.setSource(100);
        mLocationComposer.onLocationResultUpdate(_dxLocation, false);
    }

    @Override
    public void onLocationComposed(DXLocation dxLocation) {
        LocationResult _locationResult = new LocationResult();
        _locationResult.x = dxLocation.longitude;
        _locationResult.y = dxLocation.latitude;
        _locationResult.z = 0;
        _locationResult.r = (float)dxLocation.Accuracy;
        _locationResult.a = dxLocation.mHeading;
        _locationResult.o = 1;
        _locationResult.bid = dxLocation.mBDID;
        _locationResult.floorId = dxLocation.mFloorId;
        MessageHelper.publishLocationResult(this.mOutterHandlers, false, _locationResult, "");
    }

    public void onNLPResponse(Message msg){


    }

    public void onPedDataUpdate(Message msg) {
        if(isLocating()){

            PedData pedData = (PedData)msg.obj;
            if(pedData != null){
                LogUtils.log("AddStepAngle, step"+pedData.mStep + " angle:" + pedData.mAngle + "time:" + pedData.mTime);
                // The step and angle are pushed into the native engine before updateResult reads
                // its result, so the position read reflects this step.
                JNIWrapper.jniLocUpdateStep(pedData.mStep, pedData.mAngle);
            }
            updateResult(pedData.mTime, (float)pedData.mAngle);
        }

    }

    public void onWifiDataUpdate(ScanData scanData) {

        // Serializes the scan as "id#rssi" entries joined by "$". For example, A at -60 and B at
        // -72 give "A#-60$B#-72", and an empty scan sends "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i< scanData.size(); i++) {
            if (i > 0) {
                sb.append("$");
            }
            sb.append(scanData.scans_.get(i).mID + "#" + scanData.scans_.get(i).mRSSI);
        }

        LogUtils.log("onWiFiScaned and jniLocUpdateScan:" + scanData.size() + ", " + sb.toString());
        // Records the scan timestamp and marks that at least one scan has arrived.
        mLastScanTime = scanData.time_;
        mHasScan = true;
        JNIWrapper.jniLocUpdateScan(sb.toString());
    }

    public void setConfigure(){


        // Spaces in the device model become underscores; for example, "Pixel 7" is sent as
        // "Pixel_7".
        String model = Build.MODEL.replace(" ", "_");

        LocationEvaluator.setAssetManagerJni(mContext.getAssets());
        // The "main" options node must exist before the keys below are set on it; the asset
        // manager is handed over before that.
        LocationEvaluator.createConfigOptions("main", null);//创建根目录Options
        LocationEvaluator.setConfigOptionsText("main", "isCryptData", mIsCryptData ? "true" : "false");//数据是否加密
        LocationEvaluator.setConfigOptionsText("main", "indoorLocType", mIndoorLocType);//定位使用模式
        LocationEvaluator.setConfigOptionsText("main", "resDir", mResDir);//资源绝对路径
        LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);//bdid 大厦ID
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", model);//设备型号
        LocationEvaluator.setConfigOptionsText("main","outputBleInfo","true");

    }

    public void setMethod(String method) {
        // Only affects a later setConfigure call.
        this.mIndoorLocType = method;
    }

    @Override
    public boolean start() {
        // Collects the providers that enableProviders turns on. The simulator's listeners are
        // always registered, but it is enabled and listed only when sensor-log replay is on.
        ArrayList<String> providerNames = new ArrayList();

        // GPS数据更新
        IProvider gpsProvider = this.mProviderManager.getProvider("provider_gps");
        gpsProvider.registerListener(mInnerHandler);
        gpsProvider.registerListener(mStationDetermine.mInnerHandler);

        providerNames.add("provider_gps");


        // WIFI数据更新
        IProvider wifiProvider = this.mProviderManager.getProvider("provider_wifi");
        wifiProvider.registerListener(this.mInnerHandler);
        providerNames.add("provider_wifi");

        IProvider wifiApProvider = this.mProviderManager.getProvider("provider_wifi_ap");
        wifiApProvider.registerListener(this.mInnerHandler);
        providerNames.add("provider_wifi_ap");

        // PED数据更新
        IProvider pedProvider = this.mProviderManager.getProvider("provider_ped");
        pedProvider.registerListener(mInnerHandler);
        providerNames.add("provider_ped");

        IProvider simulatorProvider = this.mProviderManager.getProvider("provider_simulator");
        simulatorProvider.registerListener(mStationDetermine.mInnerHandler);
        simulatorProvider.registerListener(mInnerHandler);
        if(AppConfig.getInstance().mReplaySensorLog) {
            simulatorProvider.setEnable(AppConfig.getInstance().mReplaySensorLog);
            providerNames.add("provider_simulator");
        }

        // Two-way link: the station determiner's handler receives this locator's outer messages,
        // and the determiner reports back to mInnerHandler.
        registerListener(mStationDetermine.mInnerHandler);
        mStationDetermine.registerListener(mInnerHandler);

        // Set before providers are enabled, because LocationThreadHandler drops every message
        // while mIsLocating is false.
        this.mIsLocating = true;
        // 启动所有数据更新
        this.mProviderManager.enableProviders(providerNames);
        // 通知定位状态
        MessageHelper.publishMessage(this.mOutterHandlers, 1800);

        return true;
    }

    @Override
    public void stop() {
        IProvider gpsProvider = this.mProviderManager.getProvider("provider_gps");
        gpsProvider.unregisterListener(mInnerHandler);
        gpsProvider.unregisterListener(mStationDetermine.mInnerHandler);

        IProvider wifiProvider = this.mProviderManager.getProvider("provider_wifi");
        wifiProvider.unregisterListener(mStationDetermine.mInnerHandler);
        wifiProvider.unregisterListener(mInnerHandler);

        IProvider wifiApProvider = this.mProviderManager.getProvider("provider_wifi_ap");
        wifiApProvider.unregisterListener(mStationDetermine.mInnerHandler);
        wifiApProvider.unregisterListener(mInnerHandler);

        this.mProviderManager.getProvider("provider_ped").unregisterListener(mInnerHandler);

        IProvider simulatorProvider = this.mProviderManager.getProvider("provider_simulator");
        simulatorProvider.unregisterListener(mStationDetermine.mInnerHandler);
        simulatorProvider.unregisterListener(mInnerHandler);
    }

    /**
     * time is the step timestamp in milliseconds. It throttles reporting and the check on the
     * step provider's error code.
     */
    public void updateResult(long time, float heading) {
        if(isLocating()){
            // 更新角度
            this.mHeading = heading;

            WorldPoint _locationResult = JNIWrapper.jniLocGetLocationResult();
            if(_locationResult.layerId > -100){

                LogUtils.log("offline success: WP : x = " + _locationResult.x + ",p.y = " + _locationResult.y + ",layer = " + _locationResult.layerId + ", angle:" + heading);
                if(!mIsFirstLocateCompleted){
                    long t=System.currentTimeMillis();
                    long l= (t-mFirstLocatingTime)/1000;
                    LogUtils.log(String.format("初次定位耗时:%d", l));
                    mIsFirstLocateCompleted = true;
                }

                mLastLocatingTime = time;
                if(mLastLocatingTime - mLastUpdateTime >= mConfiguration.mReportInterval) {

                    mLastUpdateTime = mLastLocatingTime;
                    int floorIndex = 0;
                    // The native layer id is mapped to a floor index through location.json; if the
                    // map or the key is absent, floor index 0 is used.
                    if(DXLocationConfig.getInstance().mFloorNum2FloorIndexMap != null){
                        if(DXLocationConfig.getInstance().mFloorNum2FloorIndexMap.containsKey(_locationResult.layerId)){
                            floorIndex = DXLocationConfig.getInstance().mFloorNum2FloorIndexMap.get(_locationResult.layerId);
                        }

                    }
                    DXLocation _dxLocation = new DXLocation();
                    // setIndoor(true) below overrides this, so every fix from here is marked
                    // indoor, with fixed 3.0 accuracy and source 3.
                    _dxLocation.setIndoor(false);
                    _dxLocation.longitude = _locationResult.x;
                    _dxLocation.latitude = _locationResult.y;
                    _dxLocation.Accuracy = 3.0;
                    _dxLocation.mHeading = heading;
                    _dxLocation.mBDID = mBdid;
                    _dxLocation.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(floorIndex);
                    _dxLocation.LocationState = 1;
                    _dxLocation.setSource(3);
                    _dxLocation.setIndoor(true);
                    mLocationComposer.onLocationResultUpdate(_dxLocation, false);
                }
            }
            // The first step only seeds the check time. For example, after seeding at 1000, the
            // error code is read at the first step after 6000.
            if (this.mLastPEDCheckTime == 0L) {
                this.mLastPEDCheckTime = time;
            }
            else if (time - this.mLastPEDCheckTime > this.mPEDCheckInteval) {
                this.mLastPEDCheckTime = time;
                long l = PedProvider.getInstance().getErrorCode();
                if (l != 0L) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("errno", l);
                    // A nonzero pedometer error code is published as message 1109 with the code
                    // under "errno".
                    MessageHelper.publishMessage(this.mOutterHandlers, 1109, bundle);
                }
            }
        }
    }

    /**
     * Runs on the Looper of the thread that created it and dispatches provider and internal
     * messages to the locator it references.
     */
    class LocationThreadHandler extends Handler
    {
        private final WeakReference mParent;

        public LocationThreadHandler(DXWifiFPLocator locator) {
            this.mParent = new WeakReference(locator);
        }

        public void handleMessage(Message msg)
        {
            DXWifiFPLocator locator = (DXWifiFPLocator) this.mParent.get();
            // Messages are dropped while paused, after the locator is collected, or, below, while
            // not locating.
            if ((locator == null) || (locator.mIsPaused)) {
                return;
            }
            if (!locator.mIsLocating)
            {
                LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
                return;
            }
            try{
                // Codes 714 to 721 are forwarded to outer handlers before the switch; codes with
                // no case get no further handling.
                if ((msg.what >= 714) && (msg.what <= 721))
                    MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                switch (msg.what)
                {
                    case MessageCode.MSG_WIFI_NO_SCAN:
                    case MessageCode.MSG_BLE_NO_SCAN:
                        LogUtils.log("WIFI/BLE Scan Error! set HasScan=false" + msg.what);
                        locator.mScanDataLength = 0;
                        locator.mHasScan = false;
                        MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                        return;
                    case MessageCode.MSG_BUILDING_CHANGED:
                        locator.onBuildingChanged(msg);
                        // 无break，继续执行下面212的处理
                    case 212:
                        // Reached by both 212 and a building change, so outer handlers also
                        // receive the building-change code.
                        LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
                        MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                        return;
                    case MessageCode.MSG_NLP_RESPONSED:
                        locator.onNLPResponse(msg);
                        return;
                    case MessageCode.MSG_PRESSURE_CHANGED:
                        PressData press_data = (PressData) msg.obj;
                        return;
                    case 1201:
                        locator.onWifiDataUpdate((ScanData)msg.obj);
                        return;
                    case 1202:
                        locator.onBleDataUpdate((ScanData)msg.obj);
                        return;
                    // Self-rescheduling 2 s timer that only logs while no scan has arrived; it
                    // stops re-posting once locating stops.
                    case 1200:
                        if (!locator.mIsLocating)
                            return;
                        if (!locator.mHasScan) {
                            LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                        }
                        sendEmptyMessageDelayed(1200, 2000L);
                        return;
                    case MessageCode.MSG_REPORT_PED:
                        locator.onPedDataUpdate(msg);
                        return;
                    // Self-rescheduling 100 ms timer that logs on each tick while locating.
                    case 1218:
                        LogUtils.log("InnerMessageCode.MSG_TIMER2");
                        if (locator.mIsLocating) {
                            sendEmptyMessageDelayed(1218, 100L);
                        }
                        return;
                    case 1150:
                        locator.onGPSDataUpdate(msg);
                        return;
                    case 1605:
                        LogUtils.log("msg.what == MSG_ISDOWNLOADED");
                        locator.onFingerprintDownload(msg);
                        return;

                }
            }
            catch (Throwable e) {
                LogUtils.log(e);
            }
        }
    }

}
