/*
 * Turns raw sensor readings into JSON text and publishes each reading under code 1803 to the outer
 * handlers, without computing a position itself. Providers post BLE scans, pedometer, heading and
 * GPS messages to an inner Handler, which dispatches by code. mHeading is shared state: heading
 * messages update it and every BLE message embeds its latest value. Callers use getInstance and
 * init before start; stop removes the listeners.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.algrithm.DXBuildingDetermine.DXBuildingDetermineListener;
import com.velsanix.location.algrithm.DXPositionComposer;
import com.velsanix.location.constant.Configuration;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.GPSData;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DXSensorDataLocator extends ILocator implements DXBuildingDetermineListener {

    Context mContext = null;
    boolean mIsCryptData = false;
    String mBdid = "B000A00001";
    boolean mHasScan = false;
    boolean mIsPaused = false;
    long mLastScanTime = 0;
    int mScanDataLength = 0;
    boolean mIsFirstLocateCompleted = false; //是否第一次定位已经完成
    long mFirstLocatingTime = 0; //启动第一次定位的时间
    long mLastLocatingTime = 0;  //最近一次定位的时间
    long mLastUpdateTime = 0; //最近主动上报位置更新的时间

    long mLastPEDCheckTime = 0;
    int mPEDCheckInteval = 5000; //每5秒检测一次计步器状态


    long mReportInterval = 1000; //位置更新最小间隔时间

    Configuration mConfiguration = null;

    DXPositionComposer mLocationComposer = null;
    float mHeading = 0;

    DXProviderManager mProviderManager = null;
    LocationThreadHandler mInnerHandler = null;

    /**
     * The field is volatile, so the double-checked locking in getInstance never exposes a partly
     * built instance.
     */
    static private volatile DXSensorDataLocator mInstance = null;

    DXSensorDataLocator() {
    }

    static public DXSensorDataLocator getInstance() {
        if (mInstance == null) {
            synchronized (DXSensorDataLocator.class) {
                if (mInstance == null) {
                    mInstance = new DXSensorDataLocator();
                }
            }
        }
        return mInstance;
    }


    /**
     * Only stores the context and manager and creates the Handler on the calling thread's Looper.
     * No composer or native setup happens here.
     */
    @Override
    public int init(Context context, DXProviderManager providerManager) {

        mContext = context;
        mProviderManager = providerManager;
        mInnerHandler = new LocationThreadHandler(this);

        return 0;
    }

    @Override
    public void onLocationComposed(DXLocation poi) {
    }


    public void onPedDataUpdate(android.os.Message msg) {
    }

    /**
     * Builds a one-element array of type "gps" with heading fixed at 0 and source 100, stamped
     * with the reading's own timestamp. Doubles use Java's string form, so latitude 31.2 appears
     * as 31.2. The handler has already checked mIsLocating.
     */
    public void onGPSDataUpdate(android.os.Message msg) {
        GPSData value = (GPSData) msg.obj;
        double longitude = value.mLongitude;
        double latitude = value.mLatitude;
        double Accuracy = value.mAccuracy;
        long timeStamp = value.mTimeStamp;
        String locationData = "[{" +
                "\"type\":\"gps\"," +
                "\"data\":{" +
                "\"longitude\":" + longitude +
                ",\"latitude\":" + latitude +
                ",\"accuracy\":" + Accuracy +
                ",\"heading\":" + 0 +
                ",\"source\":" + 100 +
                ",\"t\":" + timeStamp + "}}]";
        MessageHelper.publishMessage(mOutterHandlers, 1803, locationData);

    }

    /**
     * The angle is kept in mHeading, so later BLE messages carry the most recent heading, which is
     * 0 before any heading arrives.
     */
    public void onHeadingDataUpdate(android.os.Message msg) {
        if (isLocating()) {
            PedData value = (PedData) msg.obj;
            mHeading = (float) value.mAngle;
            long timeStamp = value.mTime;
            String locationData = "[{" +
                    "\"type\":\"heading\"," +
                    "\"data\":{" +
                    "\"heading\":" + mHeading +
                    ",\"t\":" + timeStamp + "}}]";
            MessageHelper.publishMessage(mOutterHandlers, 1803, locationData);
        }
    }

    /**
     * IDs need at least 12 hex characters. Characters 4–7 give the major and 8–11 the minor,
     * joined as "major_minor", so "0001" and "00FF" give fid "1_255". A shorter or non-hex ID
     * throws, and the handler's catch logs it. An empty scan list gives an empty beacons array.
     * rssi is written as a quoted string.
     */
    public void onBleDataUpdate(ScanData value) {

        StringBuilder builder = new StringBuilder();

        builder.append("[{\"type\":\"beacon\",\"data\":{\"beacons\":[");
        for (int i = 0; i < value.scans_.size(); i++) {
            ScanPair curScanPair = value.scans_.get(i);
            int major = Integer.valueOf(curScanPair.mID.substring(4, 8), 16);
            int minor = Integer.valueOf(curScanPair.mID.substring(8, 12), 16);
            builder.append("{\"fid\":\"").append(major).append("_").append(minor).append("\",");
            builder.append("\"rssi\":\"").append(curScanPair.mRSSI).append("\"}");
            // Adds a comma after every entry but the last, so the array stays valid JSON.
            if (i < value.scans_.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("],\"heading\":").append(mHeading).append(",");

        builder.append("\"t\":").append(value.time_).append("}}]");

        MessageHelper.publishMessage(mOutterHandlers, 1803, builder.toString());
    }

    /**
     * Holds the locator through a WeakReference and drops messages while it is gone, paused or not
     * locating.
     */
    class LocationThreadHandler extends Handler {
        private final WeakReference mParent;

        public LocationThreadHandler(DXSensorDataLocator parent) {
            mParent = new WeakReference(parent);

        }

        public void handleMessage(Message msg) {
            DXSensorDataLocator parent = (DXSensorDataLocator) mParent.get();
            int iMessageCode = msg.what;
            if (parent == null || parent.mIsPaused) {
                return;
            }
            if (!parent.mIsLocating) {
                LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
                return;
            }

            try {

                // Codes 714 through 721 inclusive are forwarded unchanged before the switch and
                // then reach default.
                if (msg.what >= 714 && msg.what <= 721) {
                    MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                }
                iMessageCode = msg.what;

                switch (iMessageCode) {


                    /**
                     * ble data process
                     */
                    case 1202: {
                        parent.onBleDataUpdate((ScanData) msg.obj);
                        break;
                    }

                    // Pedometer messages reach onPedDataUpdate, which does nothing. Heading
                    // arrives as its own message code.
                    case MessageCode.MSG_REPORT_PED: {
                        parent.onPedDataUpdate(msg);
                        break;
                    }
                    case MessageCode.MSG_REPORT_HEADING: {
                        parent.onHeadingDataUpdate(msg);
                        break;
                    }
                    case 1150: {
                        parent.onGPSDataUpdate(msg);
                        break;
                    }


                    // While locating, code 1218 re-posts itself every 100 ms; code 1200 below
                    // re-posts every 2000 ms.
                    case 1218: {
                        LogUtils.log("InnerMessageCode.MSG_TIMER2");

                        if (parent.mIsLocating)
                            sendEmptyMessageDelayed(1218, 100);

                        break;
                    }

                    case 1200: {
                        if (parent.mIsLocating) {
                            if (!parent.mHasScan) {
                                LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                            }
                            sendEmptyMessageDelayed(1200, 2000);
                        }
                        break;
                    }
                    // Code 212 and building-changed are only logged and forwarded unchanged.
                    case 212:
                    case MessageCode.MSG_BUILDING_CHANGED: {
                        LogUtils.log("WIFI/BLE Scan Error!" + msg.what);

                        MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);

                        break;
                    }
                    // Clears the scan length and flag before forwarding the code.
                    case MessageCode.MSG_BLE_NO_SCAN: {
                        LogUtils.log("WIFI/BLE Scan Error! set HasScan=false" + msg.what);
                        parent.mScanDataLength = 0;
                        parent.mHasScan = false;

                        MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);

                        break;
                    }
                    default: {
                        break;
                    }
                }

            } catch (Throwable t) {
                // Any Throwable from one message, such as a bad beacon ID, is logged here and does
                // not escape handleMessage.
                LogUtils.log(t);
            }
        }
    }

    /**
     * The simulator listener is always registered, but the simulator is enabled and listed only
     * when AppConfig's replay flag is set. mIsLocating is set before the providers are enabled,
     * because the handler drops messages while it is false. Code 1800 is then published to the
     * outer handlers.
     */
    @Override
    public boolean start() {

        ArrayList<String> listProviderNames = new ArrayList<>();

        IProvider provider = mProviderManager.getProvider("provider_ble");
        provider.registerListener(mInnerHandler);
        listProviderNames.add("provider_ble");

        provider = mProviderManager.getProvider("provider_ped");
        provider.registerListener(mInnerHandler);
        listProviderNames.add("provider_ped");

        provider = mProviderManager.getProvider("provider_simulator");
        provider.registerListener(mInnerHandler);
        if (AppConfig.getInstance().mReplaySensorLog) {
            provider.setEnable(AppConfig.getInstance().mReplaySensorLog);
            listProviderNames.add("provider_simulator");
        }

        mIsLocating = true;

        mProviderManager.enableProviders(listProviderNames);
        MessageHelper.publishMessage(mOutterHandlers, 1800);
        return true;
    }


    /**
     * Unregisters from all three providers, including the simulator even when replay was off.
     */
    @Override
    public void stop() {
        IProvider bleProvider = mProviderManager.getProvider("provider_ble");
        bleProvider.unregisterListener(mInnerHandler);
        bleProvider = mProviderManager.getProvider("provider_ped");
        bleProvider.unregisterListener(mInnerHandler);
        bleProvider = mProviderManager.getProvider("provider_simulator");
        bleProvider.unregisterListener(mInnerHandler);
        mIsLocating = false;
    }

}
