/*
 * Runs a singleton locator that connects the GPS, AOA, BLE and pedometer providers to an inner
 * Handler, which turns each reading into a JSON string and publishes it with code 1803 to the
 * outer handlers. AOA fixes and native offline localization results go to a DXPositionComposer,
 * and composed locations are published as a LocationResult through onLocationComposed. init must
 * run before start, because start uses the handler, station determiner and composer that init
 * creates. start sets mIsLocating and stop clears it, and the handler ignores every message while
 * it is false or while mIsPaused is set.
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
import com.velsanix.location.algrithm.DXBuildingDetermine.DXBuildingDetermineListener;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class DXAOALocator extends ILocator implements DXBuildingDetermineListener {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partially constructed locator.
     */
    private static volatile DXAOALocator mInstance;
    Context mContext = null;
    boolean mIsCryptData = false;
    String mIndoorLocType = "ble_fp";
    /**
     * Default building id. onBuildingChanged downloads data only when the reported id differs from
     * this value.
     */
    String mBdid = "B000A11DA1";
    String mProjectId = "";
    String mResDir = "";
    boolean mHasScan = false;
    boolean mIsPaused = false;
    /**
     * Set by the first valid offline result in updateResult, so the first-fix time is logged only
     * once.
     */
    boolean mIsFirstLocateCompleted = false;
    /**
     * Start time in milliseconds, subtracted from the current time to log the first-fix duration
     * in seconds.
     */
    long mFirstLocatingTime = 0;
    long mLastLocatingTime = 0;
    /**
     * Time of the last result forwarded to the composer. With a last time of 4200 and t of 5000,
     * the gap of 800 is below mReportInterval 1000, so nothing is sent.
     */
    long mLastUpdateTime = 0;
    /**
     * Zero means no baseline yet, so the first updateResult call only stores t here and returns
     * before checking the pedometer.
     */
    long mLastPEDCheckTime = 0;
    long mLastScanTime = 0;
    int mScanDataLength = 0;
    /**
     * Gap between pedometer error checks, in the same units as the t passed to updateResult.
     */
    int mPEDCheckInteval = 5000;
    long mReportInterval = 1000;
    /**
     * Latest heading from pedometer or heading messages, stamped onto AOA locations and into the
     * beacon JSON.
     */
    float mHeading = 0;
    LocationThreadHandler mInnerHandler = null;
    DXStationDetermine mStationDetermine = null;
    DXPositionComposer mLocationComposer = null;
    /**
     * Evaluated once, when the instance is created, from the SystemConfig root path.
     */
    String mDataDir = SystemConfig.getInstance().getRootPath() + "map_data/";

    public static DXAOALocator getInstance() {
        if (mInstance == null) {
            synchronized (DXAOALocator.class) {
                if (mInstance == null) {
                    mInstance = new DXAOALocator();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a one-element JSON array by string concatenation. For type "aoa" and floorid "F1",
     * the result starts [{"type":"aoa","data":{ and contains "floorId":"F1".
     */
    public String aoaDataJson(String type, String bdid, String floorid, double altitude, double longitude, double latitude, String locType, int accuracy, double t) {
        String aoaData = "[{\"type\":\"" + type + "\"," +
                "\"data\":{" +
                "\"longitude\":" + longitude + "," +
                "\"latitude\":" + latitude + "," +
                "\"floorId\":\"" + floorid + "\"," +
                "\"bdid\":\"" + bdid + "\"," +
                "\"timeStamp\":" + t + "," +
                "\"locType\":\"" + locType + "\"," +
                "\"accuracy\":" + accuracy + "}" +
                "}]";

        return aoaData;
    }

    @Override
    public Handler getInnerHandler() {
        return mInnerHandler;
    }

    /**
     * Does no setup; all working state is created in init.
     */
    public DXAOALocator() {
    }

    /**
     * The new LocationThreadHandler is bound to the calling thread's Looper, because a Handler
     * built without a Looper argument uses the current thread's. Always returns 0.
     */
    @Override
    public int init(Context context, DXProviderManager providers) {
        mContext = context;
        mProviderManager = providers;
        mStationDetermine = new DXStationDetermine();
        mStationDetermine.init(this);

        mLocationComposer = new DXPositionComposer();
        mLocationComposer.setBuildingDetermineListener(this);
        // The same instance is passed twice: once as a strong reference used for AOA sensor
        // messages, and once as a weak reference checked on every message.
        mInnerHandler = new LocationThreadHandler(this, this);

        return 0;
    }

    /**
     * Marks an AOA fix as outdoor with source 3 and the latest heading before passing it to the
     * composer.
     */
    public void onAOADataUpdate(Message msg) {
        DXLocation location = (DXLocation) msg.obj;
        location.setIndoor(false);
        location.mHeading = mHeading;
        location.setSource(3);
        mLocationComposer.onLocationResultUpdate(location, false);
    }

    /**
     * Reports an AOA reading as JSON with altitude 0 and accuracy fixed at 10, writes it to the
     * text log, then publishes it with code 1803.
     */
    public void onAOASensorDataUpdate(Message msg) {
        DXLocation location = (DXLocation) msg.obj;
        StringBuilder builder = new StringBuilder();
        builder.append(aoaDataJson("aoa", location.getBDID(),
                location.getFloorId(), 0d,
                location.getLongitude(), location.getLatitude(), "AOA", 10, location.timestamp
        ));
        AppConfig.LogResultForTXT(mContext, builder.toString());
        MessageHelper.publishMessage(mOutterHandlers, 1803, builder.toString());
    }

    /**
     * Characters 4 to 8 and 8 to 12 of each beacon id are read as hexadecimal minor and major, so
     * "000A" gives 10. Ids shorter than 12 characters or containing non-hex digits throw, and the
     * exception ends in the handler's catch. Each entry becomes a "minor_major" fid, entries are
     * separated by commas, and an empty scan produces an empty beacons array.
     */
    public void onBleDataUpdate(ScanData scanData) {
        StringBuilder builder = new StringBuilder();
        builder.append("[{\"type\":\"beacon\",\"data\":{\"beacons\":[");
        for (int i = 0; i < scanData.scans_.size(); i++) {
            final ScanPair data = scanData.scans_.get(i);
            int minor = Integer.valueOf(data.mID.substring(4, 8), 16);
            int major = Integer.valueOf(data.mID.substring(8, 12), 16);

            builder.append("{\"fid\":\"");
            builder.append(minor);
            builder.append("_");
            builder.append(major);
            builder.append("\",");
            builder.append("\"rssi\":\"");
            builder.append(data.mRSSI);

            builder.append("\"}");

            if (i < scanData.scans_.size() - 1) {
                builder.append(",");
            }
        }

        builder.append("],\"heading\":");
        builder.append(mHeading);
        builder.append(",");
        builder.append("\"t\":");
        builder.append(scanData.time_);
        builder.append("}}]");

        AppConfig.LogResultForTXT(mContext, builder.toString());
        MessageHelper.publishMessage(mOutterHandlers, 1803, builder.toString());
    }

    public void onBuildingChanged(Message msg) {
        BuildingInfo build = (BuildingInfo) msg.obj;
        // Nothing happens when the building id is unchanged, so repeated reports for one building
        // start no download.
        if (!Objects.equals(mBdid, build.getBdid())) {

            // The token is read once here and reused by the callback, while mBdid is read again
            // when the callback runs.
            String token = AppConfig.getInstance().getToken();
            mBdid = build.getBdid();
            mProjectId = build.getProjectId();
            // This Handler uses the calling thread's Looper, so the download result is handled on
            // that thread.
            DownloadUtils.updateLocationData(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Once local data is ready, location.json for the building is loaded, and the
                    // native localization service is stopped, shut down, launched and started
                    // again, in that order.
                    if (msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL) {
                        String locationPath = mDataDir
                                + token + "/location/" + mBdid + "/";
                        DXLocationConfig.getInstance().LoadFromFile(locationPath + "location.json");
                        LocalizationHandler.stop();
                        LocalizationHandler.shutdown();
                        setConfigure(mDataDir + token + "/location/");
                        LocalizationHandler.launch();
                        LocalizationHandler.start();
                    } else if (msg.what == SystemConfig.DATA_UPDATE_PROGRESS_CHANGED) {}
                }
            }, mBdid, token);
        }
    }


    /**
     * GPS fixes are republished as JSON with heading fixed at 0 and source 100.
     */
    public void onGPSDataUpdate(Message msg) {
        GPSData gps = (GPSData) msg.obj;

        double longitude = gps.mLongitude;
        double latitude = gps.mLatitude;
        double accuracy = gps.mAccuracy;
        long t = gps.mTimeStamp;

        String gpsData = "[{\"type\":\"gps\"," +
                "\"data\":{" +
                "\"longitude\":" + longitude + "," +
                "\"latitude\":" + latitude + "," +
                "\"accuracy\":" + accuracy + "," +
                "\"heading\":0," +
                "\"source\":100," +
                "\"t\":" + t + "}" +
                "}]";

        MessageHelper.publishMessage(mOutterHandlers, 1803, gpsData);
    }

    public void onHeadingDataUpdate(Message msg) {
        // Ignored while not locating. Otherwise the heading is stored for later AOA and beacon
        // reports and published as JSON.
        if (isLocating()) {
            PedData data = (PedData) msg.obj;
            mHeading = (float) data.mAngle;

            float angle = mHeading;
            long t = data.mTime;

            String headingData = "[{\"type\":\"heading\"," +
                    "\"data\":{" +
                    "\"heading\":" + angle + "," +
                    "\"t\":" + t + "}}]";

            MessageHelper.publishMessage(mOutterHandlers, 1803, headingData);
        }
    }


    /**
     * Maps longitude to x, latitude to y, accuracy to r and heading to a, with z fixed at 0 and o
     * at 1, then publishes the result to the outer handlers.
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
        result.source = location.getSource();

        MessageHelper.publishLocationResult(mOutterHandlers, false, result, "");
    }

    /**
     * Step and angle go to the native evaluator only while locating, and a null payload is
     * skipped.
     */
    public void onPedDataUpdate(Message msg) {
        if (isLocating()) {
            PedData data = (PedData) msg.obj;
            if (data != null) {
                LocationEvaluator.putPedDataJni(data.mAngle, data.mStep, data.mTime);
                mHeading = (float) data.mAngle;
            }
        }
    }

    public void setConfigure(String project) {
        Build.MODEL.replace(" ", "_");
    }

    public void setMethod(String method) {
        mIndoorLocType = method;
    }

    /**
     * Registers the inner handler with each provider, and registers the station determiner's
     * handler with the AOA and BLE providers and with this locator. The station determiner reports
     * back to the inner handler. getProvider results are used without a null check, so every named
     * provider must exist.
     */
    @Override
    public boolean start() {
        AppConfig.LogResultForTXT(mContext, "触发aoaLocator start");
        ArrayList<String> listList = new ArrayList<>();

        // DataProvider
        IProvider gpsProvider = mProviderManager.getProvider("provider_gps");
        gpsProvider.registerListener(mInnerHandler);
        listList.add("provider_gps");

        IProvider aoaProvider = mProviderManager.getProvider("provider_lc_aoa");
        aoaProvider.registerListener(mStationDetermine.mInnerHandler);
        aoaProvider.registerListener(mInnerHandler);
        listList.add("provider_lc_aoa");

        IProvider bleProvider = mProviderManager.getProvider("provider_ble");
        bleProvider.registerListener(mStationDetermine.mInnerHandler);
        bleProvider.registerListener(mInnerHandler);
        listList.add("provider_ble");

        IProvider pedProvider = mProviderManager.getProvider("provider_ped");
        pedProvider.registerListener(mInnerHandler);
        listList.add("provider_ped");
        int type = DXPedProvider.getInstance().getSensorType();
        registerListener(mStationDetermine.mInnerHandler);
        mStationDetermine.registerListener(mInnerHandler);
        // Set before the providers are enabled, because the inner handler discards every message
        // while it is false.
        mIsLocating = true;
        mProviderManager.enableProviders(listList);

        MessageHelper.publishMessage(
                mOutterHandlers,
                1800
        );

        // The one-second 1218 loop starts only for sensor type 0 or when real-time result updates
        // are on. The handler re-posts 1218 every second while locating.
        if (type == 0
                || DXSDK.getRealTimeUpdateLocationResult() == true) {
            mInnerHandler.sendEmptyMessageDelayed(1218, 1000);
        }
        return true;
    }

    /**
     * Clearing mIsLocating and removing pending 1218 messages ends the one-second loop, and the
     * inner handler also stops processing further messages.
     */
    @Override
    public void stop() {
        IProvider provider = null;
        provider = mProviderManager.getProvider("provider_gps");
        provider.unregisterListener(mInnerHandler);
        provider.setEnable(false);

        IProvider aoaProvider = mProviderManager.getProvider("provider_lc_aoa");
        // The AOA provider is unregistered here, and locating is marked as stopped.
        aoaProvider.unregisterListener(mStationDetermine.mInnerHandler);
        aoaProvider.unregisterListener(mInnerHandler);
        mIsLocating = false;
        mInnerHandler.removeMessages(1218);

        IProvider bleProvider = mProviderManager.getProvider("provider_ble");
        bleProvider.unregisterListener(mStationDetermine.mInnerHandler);
        bleProvider.unregisterListener(mInnerHandler);
        bleProvider.setEnable(false);

        provider = mProviderManager.getProvider("provider_ped");
        provider.unregisterListener(mInnerHandler);
        provider.setEnable(false);
    }


    /**
     * Pulls the native offline result. A layer mZ above -1 counts as a fix, and anything else
     * publishes code 1801 with 0.
     */
    public void updateResult(long t, float angle) {
        if (isLocating()) {
            LocationEvaluator.updateLocalizationResultJni();
            PositionResult p = com.velsanix.navigation.location.services.main.offline.LocationEvaluator.getLocalizationResultFlatBuffer(0);

            if (p.mZ > -1f) {
                String errorMsg = ("offline success: WP : x = "
                        + p.mX + ",p.y = " + p.mY + ",layer = " + p.mZ + ", angle:" + angle);
                LogUtils.log(errorMsg);


                if (!mIsFirstLocateCompleted) {
                    long currentTime = System.currentTimeMillis();
                    mIsFirstLocateCompleted = true;
                    // Whole seconds by integer division, so 12500 ms is logged as 12.
                    long locatingTime = (currentTime - mFirstLocatingTime) / 1000;
                    LogUtils.log(String.format("初次定位耗时:%d", locatingTime));
                }

                mLastLocatingTime = t;

                // Only results at least mReportInterval after the last forwarded one reach the
                // composer.
                if (mLastLocatingTime - mLastUpdateTime >= mReportInterval) {
                    mLastUpdateTime = t;
                    // The layer is truncated to an int floor index, so 2.0 becomes 2, and then
                    // mapped to a floor id through the location config.
                    int floor = (int) p.mZ;
                    DXLocation location = new DXLocation();
                    // The later setIndoor(true) takes effect, so forwarded offline results are
                    // indoor, with accuracy fixed at 3 and source 3.
                    location.setIndoor(false);
                    location.longitude = p.mX;
                    location.latitude = p.mY;
                    location.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(floor);
                    location.mBDID = mBdid;
                    location.Accuracy = 3;
                    location.mHeading = angle;
                    location.LocationState = 1;
                    location.setSource(3);
                    location.setIndoor(true);
                    mLocationComposer.onLocationResultUpdate(location, false);
                }
            } else {
                MessageHelper.publishMessage(mOutterHandlers, 1801, 0);
            }

            if (mLastPEDCheckTime == 0) {
                mLastPEDCheckTime = t;
                return;
            }

            // 定期检查计步设备状态
            if (t - mLastPEDCheckTime > mPEDCheckInteval) {
                mLastPEDCheckTime = t;
                // A non-zero pedometer error code is published under the key "errno" with code
                // 1109.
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
     * Processes provider and timer messages on the Looper it was created on. The parent is looked
     * up through a WeakReference on every message, while outer is held directly.
     */
    static class LocationThreadHandler extends Handler {
        final DXAOALocator outer;
        private final WeakReference mParent;

        public LocationThreadHandler(DXAOALocator outer, DXAOALocator parent) {
            this.outer = outer;
            this.mParent = new WeakReference(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            DXAOALocator parent = (DXAOALocator) mParent.get();
            if (parent == null || parent.mIsPaused) {
                return;
            }

            if (parent.mIsLocating == false) {
                LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
                return;
            }

            try {
                // 策略初始化状态直接转发给外部监听
                if ((msg.what >= 714
                        && msg.what <= 721)) {
                    MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                }
                switch (msg.what) {
                    // Heartbeat that only re-posts itself every second while locating, and stop
                    // removes any pending copies.
                    case 1218:
                        if (parent.mIsLocating == true) {
                            sendEmptyMessageDelayed(1218, 1000);
                        }
                        break;

                    case 1202:
                        parent.onBleDataUpdate((ScanData) msg.obj);
                        break;

                    case 1203:
                        outer.onAOASensorDataUpdate(msg);
                        break;

                    case 1150:
                        parent.onGPSDataUpdate(msg);
                        break;

                    case MessageCode.MSG_REPORT_HEADING: {
                        parent.onHeadingDataUpdate(msg);
                    }
                    break;

                    // Relayed with only the code; msg.obj is not passed on.
                    case 212:
                    case MessageCode.MSG_BUILDING_CHANGED:
                        MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                        break;

                    // Clears the scan state before relaying the code.
                    case MessageCode.MSG_BLE_NO_SCAN:
                        parent.mScanDataLength = 0;
                        parent.mHasScan = false;
                        MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                        break;

                    // Re-posts itself every two seconds while locating, and only logs when no scan
                    // has arrived.
                    case 1200:
                        if (parent.mIsLocating) {
                            if (!parent.mHasScan) {
                                LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                            }
                            sendEmptyMessageDelayed(1200, 2000);
                        }
                        break;

                    default:
                        break;
                }
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }
    }
}
