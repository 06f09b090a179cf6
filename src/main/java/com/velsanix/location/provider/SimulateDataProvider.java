/*
 * Replays a recorded sensor log as if it were live input. When replay is enabled, start configures
 * the native LocationEvaluator, registers this singleton with it and loads the log file. JSON
 * messages then arrive through onSimulateDataUpdate, which dispatches each by its "type": to the
 * static Wi-Fi or BLE queues, or to the pedestrian or GPS provider looked up from the provider
 * manager. init has to run first, because setConfigure reads the stored context and
 * onSimulateDataUpdate reads the stored manager.
 */
package com.velsanix.location.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.entity.GPSData;
import com.velsanix.navigation.location.common.DXSensorEvent;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulateDataProvider extends IProvider {
    /**
     * Volatile, so a thread passing the unlocked check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile SimulateDataProvider instance = null;

    /**
     * Static and shared by every call to onSimulateDataUpdate: type 0 Wi-Fi batches go here and
     * type 1 BLE batches go into the queue below, each pushed with the singleton's outer handlers.
     */
    static ScanResultQueue mScanResultQueue = new ScanResultQueue();
    static BLEScanResultQueue mBleScanResultQueue = new BLEScanResultQueue();;

    protected SimulateDataProvider() {}

    /**
     * Builds an empty ScanResult through its declared constructor that takes another ScanResult,
     * passing null as the source, so parseWifiScanResult can fill the public fields directly.
     * Exceptions are printed, and null is returned when construction fails.
     */
    public static ScanResult createScanResultByReflect() {
        ScanResult scanResult = null;
        //得到类对象
        Class<ScanResult> objectClass = ScanResult.class;

        Constructor<ScanResult> constructor = null;
        try {
            //得到以ScanResult为参数的构造方法对象
            constructor = objectClass.getDeclaredConstructor(ScanResult.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        //允许使用访问私有构造方法
        constructor.setAccessible(true);
        try {
            //生成对象
            scanResult = constructor.newInstance((ScanResult) null);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return scanResult;
    }

    public static SimulateDataProvider getInstance() {
        if (instance == null) {
            synchronized (SimulateDataProvider.class) {
                if (instance == null) {
                    instance = new SimulateDataProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Parses one JSON message shaped as {type, data:[...]}. Type 0 carries one Wi-Fi raw record,
     * type 1 a list of BLE records, types 3 and 4 sensor value lists, and type 7 a GPS fix; any
     * other type is ignored. On a JSON or number error the message is printed and dropped.
     */
    public static void onSimulateDataUpdate(String message) {
        try {

            SimulateDataProvider pro = SimulateDataProvider.getInstance();

            DXProviderManager providerManager = pro.mProviderManager;

            DXPedProvider pedProvider = (DXPedProvider)providerManager.getProvider("provider_ped");
            GPSProvider gpsProvider = (GPSProvider)providerManager.getProvider("provider_gps");

            JSONObject messageDict = new JSONObject(message);

            int type = messageDict.optInt("type", 0);

            JSONArray data = messageDict.optJSONArray("data");

            // An empty data array has nothing to replay, and the branches below read element 0
            // without checking it again.
            if (data.length() == 0) {
                return;
            }

            if (type == 0) {
                JSONObject scanDictionary = data.optJSONObject(0);

                String wifiRawData = scanDictionary.optString("rawData", "");
                long timestamp = scanDictionary.optLong("datetime", 0L);

                //parse rawdata
                ArrayList<ScanResult> wifiScanResults = new ArrayList<ScanResult>();
                parseWifiScanResult(wifiRawData, wifiScanResults);

                // The batch timestamp is the record's datetime, or 0 when it is absent.
                mScanResultQueue.pushScanResult(timestamp, wifiScanResults, pro.mOutterHandlers);
            } else if (type == 1) {

                ArrayList<BeaconMacRssRecord> bleScanResults = new ArrayList<BeaconMacRssRecord>();
                long timestamp = 0;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject rssRecordDict = data.optJSONObject(i);
                    String mac = rssRecordDict.optString("mac", "");
                    // A record without rssi is given -127.
                    int rss = rssRecordDict.optInt("rssi", -127);
                    long recordTimeStamp = rssRecordDict.optLong("datetime", 0);

                    BeaconMacRssRecord rssRecord = new BeaconMacRssRecord(mac, rss, recordTimeStamp);
                    // Each record overwrites timestamp, so the whole batch is pushed with the last
                    // record's mTime; records at 1000 and 1040 push at 1040.
                    timestamp = rssRecord.mTime;

                    bleScanResults.add(rssRecord);
                }

                mBleScanResultQueue.pushScanResult(timestamp, bleScanResults, pro.mOutterHandlers);
            } else if (type == 3) {

                ArrayList<ScanResult> wifiScanResults = new ArrayList<ScanResult>();
                JSONObject sceneDictionary = data.optJSONObject(0);

                String valueString = sceneDictionary.optString("values", "");
                // Values are a comma separated list; a record with a non-numeric entry is skipped.
                String [] strArray = valueString.split(",");

                float values [] = new float[strArray.length];
                for (int j = 0; j < strArray.length; j++) {
                    values[j] = Float.parseFloat(strArray[j]);
                }

                DXSensorEvent sensorEvent = new DXSensorEvent();
                sensorEvent.values = values;
                // Type 3 messages become events with sensorType 1, and type 4 messages become
                // events with sensorType 3; values keep the log's order.
                sensorEvent.sensorType = 1;
                sensorEvent.timestamp = sceneDictionary.optLong("datetime", 0);

                // The event is delivered only when a pedestrian provider was found.
                if (pedProvider != null) {
                    pedProvider.onSensorChangedBySimulate(sensorEvent);
                }
            } else if (type == 4) {

                ArrayList<ScanResult> wifiScanResults = new ArrayList<ScanResult>();
                JSONObject sceneDictionary = data.optJSONObject(0);

                String valueString = sceneDictionary.optString("values", "");
                String [] strArray = valueString.split(",");

                float values [] = new float[strArray.length];
                for (int k = 0; k < strArray.length; k++) {
                    values[k] = Float.parseFloat(strArray[k]);
                }

                DXSensorEvent sensorEvent = new DXSensorEvent();
                sensorEvent.values = values;
                sensorEvent.sensorType = 3;
                sensorEvent.timestamp = sceneDictionary.optLong("datetime", 0);

                if (pedProvider != null) {
                    pedProvider.onSensorChangedBySimulate(sensorEvent);
                }
            } else if (type == 7)  {
                ArrayList<ScanResult> wifiScanResults = new ArrayList<ScanResult>();
                JSONObject sceneDictionary = data.optJSONObject(0);

                String valueString = sceneDictionary.optString("values", "");
                String [] strArray = valueString.split(",");

                float values [] = new float[strArray.length];
                for (int k = 0; k < strArray.length; k++) {
                    values[k] = Float.parseFloat(strArray[k]);
                }

                // The values are read as latitude, longitude, accuracy, so at least three are
                // needed. "31.2,121.5,8" gives latitude 31.2, longitude 121.5 and accuracy 8.0,
                // with altitude fixed at 0.
                GPSData gpsData = new GPSData();
                gpsData.mLongitude = values[1];
                gpsData.mLatitude = values[0];
                gpsData.mAltitude = 0.0;
                gpsData.mAccuracy = (double)values[2];
                gpsData.mTimeStamp = sceneDictionary.optLong("datetime", 0);
                // locationType is 0 when the message omits it.
                gpsData.mGPSLocationType = sceneDictionary.optInt("locationType", 0);
                
                if (gpsProvider != null) {
                    gpsProvider.onLocationChanged(gpsData);
                }
            }

        } catch (JSONException | NumberFormatException e) {

            e.printStackTrace();
        }
    }

    /**
     * Splits raw Wi-Fi data into records separated by ";;" and each record into fields separated
     * by "><" in the order BSSID, SSID, level, frequency, capabilities. For example,
     * "aa:bb><Lab><-60><2412><[WPA2]" adds one result with level -60 and frequency 2412. Empty
     * records and records with fewer than five fields are skipped, and extra fields are ignored.
     */
    public static void parseWifiScanResult(String rawData, ArrayList<ScanResult> wifiScanResults) {
        String [] rawdataSeg = rawData.split(";;");

        if (rawdataSeg.length == 0) {
            return;
        }

        for (int i = 0; i < rawdataSeg.length; i++) {

            String segString = rawdataSeg[i];
            if (segString.length() == 0) {

                continue;
            }
            String [] wifiString = segString.split("><");
            if (wifiString.length < 5) {
                continue;
            }
            ScanResult scanResult = createScanResultByReflect();
            scanResult.BSSID = wifiString[0];
            scanResult.SSID = wifiString[1];
            // A non-integer level or frequency throws NumberFormatException. onSimulateDataUpdate
            // catches it, so nothing from that message is pushed.
            scanResult.level = Integer.valueOf(wifiString[2]);
            scanResult.frequency = Integer.valueOf(wifiString[3]);
            scanResult.capabilities = wifiString[4];

            wifiScanResults.add(scanResult);
        }
    }

    /**
     * Stores the manager and the context that onSimulateDataUpdate and setConfigure later read,
     * and returns 0.
     */
    @Override
    public synchronized int init(DXProviderManager providerManager, Context context) {
        mProviderManager = providerManager;
        mContext =context;
        return 0;
    }

    /**
     * Fills the evaluator's "main" option set. resDir is the root path followed by "map_data/" and
     * the token. deviceName is Build.MODEL with spaces turned into underscores, so "Model X 2"
     * becomes "Model_X_2".
     */
    public void setConfigure() {

        StringBuffer str = new StringBuffer();

        String deviceName = Build.MODEL.replace(" ", "_");
        str.append(SystemConfig.getInstance().getRootPath());

        str.append("map_data/");
        str.append(AppConfig.getInstance().getToken());

        String filePath = str.toString();
        LocationEvaluator.setAssetManagerJni(mContext.getAssets());
        // The option set is created before the calls below fill it.
        LocationEvaluator.createConfigOptions("main", null);
        LocationEvaluator.setConfigOptionsText("main", "resDir", filePath);
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", deviceName);
    }

    /**
     * Starts replay only when AppConfig enables sensor-log replay. mIsListening turns later calls
     * into no-ops, so the log is not loaded twice. Returns 0 in all cases.
     */
    @Override
    public int start() {

        if (AppConfig.getInstance().mReplaySensorLog) {

            if (!mIsListening) {
                // setConfigure runs first, so the option set exists before the simulator is
                // initialized.
                setConfigure();
                LocationEvaluator.initializeSimulatorJni(this);

                // mRootPath and mSensorLogFile are concatenated with no separator added between
                // them.
                LocationEvaluator.loadSimulateDataJni(AppConfig.getInstance().mRootPath + AppConfig.getInstance().mSensorLogFile, 1);

                LocationEvaluator.startSimulatorJni(1.0f);


                mIsListening = true;
            }
        }
        return 0;
    }
}
