/*
 * Runs offline indoor positioning by feeding Wi-Fi AP fixes and pedestrian step/heading samples,
 * delivered as messages to an inner handler, into the native LocationEvaluator. Each step sample
 * reads the evaluator's result back, throttles it to the report interval and hands it to
 * DXPositionComposer. The composer calls onLocationComposed, which relaunches LocalizationHandler
 * when the building id changes and publishes a LocationResult to the outer handlers. init must run
 * before start, because it sets the context, provider manager, handler and composer that later
 * calls use. start and stop toggle mIsLocating, which gates every incoming message.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.algrithm.DXBuildingDetermine.DXBuildingDetermineListener;
import com.velsanix.location.algrithm.DXPositionComposer;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.constant.Configuration;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.LocationResult;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.PedProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DXWifiAPLocator extends ILocator implements DXBuildingDetermineListener {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    private static volatile DXWifiAPLocator mInstance;
    Context mContext = null;
    /**
     * Written into the evaluator's "main" options as the text "true" or "false".
     */
    boolean mIsCryptData = false;
    /**
     * Building id given to the evaluator in setConfigure, and replaced whenever a composed
     * location reports a different building.
     */
    String mBdid = "B000A00001";
    boolean mHasScan = false;
    /**
     * While true, the inner handler drops every message before any other check.
     */
    boolean mIsPaused = false;
    boolean mIsFirstLocateCompleted = false;
    /**
     * Start point for the one-time log of seconds taken to reach the first successful fix.
     */
    long mFirstLocatingTime = 0;
    long mLastLocatingTime = 0;
    /**
     * Sample time of the last result passed to the composer; together with mReportInterval it
     * throttles reports.
     */
    long mLastUpdateTime = 0;
    /**
     * Zero means not yet seeded; the first updateResult call only stores its time here.
     */
    long mLastPEDCheckTime = 0;
    int mPEDCheckInteval = 5 * 1000; // 5秒检查一次PED数据
    /**
     * Compared with differences of sample times: if the last update was at 5000 ms, a fix at 5600
     * is skipped and one at 6000 is reported.
     */
    long mReportInterval = 1 * 1000; // int/ms

    Configuration mConfiguration = null;
    DXPositionComposer mLocationComposer = null;
    float mHeading = 0;
    DXProviderManager mProviderManager = null;
    DXWifiAPLocator.LocationThreadHandler mInnerHandler = null;

    DXWifiAPLocator(){}

    public static DXWifiAPLocator getInstance(){
        if(mInstance == null){
            synchronized (DXWifiAPLocator.class){
                if(mInstance == null){
                    mInstance = new DXWifiAPLocator();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads assets through mContext, so it needs init to have set the context first; spaces in the
     * device model become underscores, e.g. "Pixel 7" becomes "Pixel_7".
     */
    private void setConfigure() {
        String deviceName = android.os.Build.MODEL.replace(" ", "_");
        LocationEvaluator.setAssetManagerJni(mContext.getAssets());
        LocationEvaluator.createConfigOptions("main", null);
        LocationEvaluator.setConfigOptionsText("main", "isCryptData", mIsCryptData == true ? "true" : "false");
        LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", deviceName);
        LocationEvaluator.setConfigOptionsText("main", "outputBleInfo", "false");
    }

    @Override
    public int init(Context context, DXProviderManager providerManager) {
        mContext = context;
        mProviderManager = providerManager;
        mInnerHandler = new LocationThreadHandler(this);
        mLocationComposer = new DXPositionComposer();
        mLocationComposer.setBuildingDetermineListener(this);

        setConfigure();

        String bdid = "";
        LocalizationHandler.initialize(bdid);

        return 0;
    }

    @Override
    public void onLocationComposed(DXLocation location) {
        if (!TextUtils.equals(mBdid, location.mBDID)){
            mBdid = location.mBDID;
            LocalizationHandler.stop();
            LocalizationHandler.shutdown();
            LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);
            LocalizationHandler.launch();
            LocalizationHandler.start();
        }

        //report composed location result.
        LocationResult result = new LocationResult();
        // Longitude maps to x and latitude to y, with z fixed at 0.
        result.x = location.longitude;
        result.y = location.latitude;
        result.z = 0;
        result.r = (float)location.Accuracy;
        result.a = location.mHeading;
        result.o = 1;

        result.bid = location.mBDID;
        result.floorId = location.mFloorId;
        MessageHelper.publishLocationResult(mOutterHandlers, false, result, "");
    }

    /**
     * Steps go into the evaluator first, so the updateResult call that follows reads a result that
     * already includes this sample.
     */
    public void onPedDataUpdate(Message msg) {
        if (isLocating() == false) return;
        PedData data = (PedData) msg.obj;
        if (data != null){
            LocationEvaluator.putPedDataJni(data.mAngle, data.mStep, data.mTime);
        }

        this.updateResult(data.mTime, (float)data.mAngle);
    }

    /**
     * Sends the fix to the composer flagged true and to the evaluator stamped with the current
     * wall-clock time, not a time carried in the message.
     */
    public void onWifiAPDateUpdate(Message msg) {
        DXLocation location = (DXLocation) msg.obj;
        mLocationComposer.onLocationResultUpdate(location, true);
        LocationEvaluator.putPositionDataJni(location.longitude, location.latitude,
                location.Z, location.Accuracy, location.type, System.currentTimeMillis());
    }

    @Override
    public boolean start() {
        ArrayList<String> argProviders = new ArrayList<String>();
        mProviderManager.getProvider("provider_wifi_ap").registerListener(mInnerHandler);
        argProviders.add("provider_wifi_ap");

        mProviderManager.getProvider("provider_ped").registerListener(mInnerHandler);
        argProviders.add("provider_ped");

        mProviderManager.enableProviders(argProviders);

        mIsLocating = true;
        LocalizationHandler.start();

        return true;
    }

    @Override
    public void stop() {
        // Native localization stops before the listeners are removed; mIsLocating is cleared last.
        LocalizationHandler.stop();

        mProviderManager.getProvider("provider_wifi_ap").unregisterListener(mInnerHandler);

        mProviderManager.getProvider("provider_ped").unregisterListener(mInnerHandler);

        mIsLocating = false;
    }

    public void updateResult(long time, float angle) {
        if (isLocating() == false) return;
        mHeading = angle;

        LocationEvaluator.updateLocalizationResultJni();
        PositionResult result = LocationEvaluator.getLocalizationResultFlatBuffer(0);
        // A layer value above -1 counts as a valid fix.
        if (result.mZ > -1) {
            LogUtils.log("offline success: WP : x = " + result.mX + ",p.y = " + result.mY + ",layer = " + result.mZ + ", angle:" + angle);

            if(!mIsFirstLocateCompleted)
            {
                LogUtils.log(String.format("初次定位耗时:%d", (System.currentTimeMillis() - mFirstLocatingTime)/1000));
                mIsFirstLocateCompleted = true;
            }

            mLastLocatingTime = time;

            if((mLastLocatingTime - mLastUpdateTime) >= mReportInterval)
            {
                mLastUpdateTime = mLastLocatingTime;
                //report location to composer
                int index = 0; // floor index
                // The floor number is mapped to an index; if the map or key is absent, index 0 is
                // used.
                if (DXLocationConfig.getInstance().mFloorNum2FloorIndexMap != null && DXLocationConfig.getInstance().mFloorNum2FloorIndexMap.containsKey(result.mZ))
                    index = DXLocationConfig.getInstance().mFloorNum2FloorIndexMap.get(result.mZ);

                DXLocation location = new DXLocation();
                location.setIndoor(false);
                location.longitude = result.mX;
                location.latitude = result.mY;
                // Accuracy is a fixed 3 for every offline result.
                location.Accuracy = 3;
                location.mHeading = angle;
                location.mBDID = mBdid;
                location.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(index);
                location.LocationState = 1;

                // Source 3 and indoor true; this later setIndoor call overrides the earlier false.
                location.setSource(3);
                location.setIndoor(true);

                mLocationComposer.onLocationResultUpdate(location, false);
            }
        } else {
            // Without a fix, code 1801 with payload 0 goes to the outer handlers on every sample.
            MessageHelper.publishMessage(mOutterHandlers, 1801, Integer.valueOf(0));
        }

        // PED errors are checked at most once per interval of more than 5000 ms of sample time,
        // e.g. seeded at 10000, no check at 14000, check at 15001.
        if(mLastPEDCheckTime == 0){
            mLastPEDCheckTime = time;
        }else
        if((time - mLastPEDCheckTime) > mPEDCheckInteval){
            mLastPEDCheckTime = time;

            long errorCode = PedProvider.getInstance().getErrorCode();
            if(errorCode != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("errno", errorCode);
                MessageHelper.publishMessage(mOutterHandlers, 1109, bundle);
            }
        }
    }

    /**
     * Holds the locator through a weak reference, so pending messages do not keep it alive;
     * messages are dropped once it is collected, paused or not locating.
     */
    class LocationThreadHandler extends Handler {
        public LocationThreadHandler(DXWifiAPLocator locator) {
            mParent = new WeakReference<DXWifiAPLocator>(locator);
        }

        private final WeakReference mParent;

        @Override
        public void handleMessage(Message msg) {
            DXWifiAPLocator p = (DXWifiAPLocator) mParent.get();
            if (p == null) return;
            if (p.mIsPaused) return;
            if (p.mIsLocating == false) {
                LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
                return;
            }

            try {
                // building state messages are forwarded to the outer handlers
                if (msg.what >= 714 && msg.what <= 721) {
                    MessageHelper.publishMessage(p.mOutterHandlers, msg.what);
                }

                switch (msg.what) {
                    case 10000:
                        p.onWifiAPDateUpdate(msg);

                        break;
                    case MessageCode.MSG_REPORT_PED:
                        p.onPedDataUpdate(msg);
                        break;
                    // Re-posts itself every 2000 ms as a repeating timer; the chain ends when a
                    // message arrives after mIsLocating is cleared, because the early return drops
                    // it.
                    case 1200:
                        if (p.mIsLocating == false) {
                        } else {
                            if (p.mHasScan == false) {
                                LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                            }

                            sendEmptyMessageDelayed(1200, 2000);
                        }
                        break;
                    case 1218:
                    {
                        LogUtils.log("InnerMessageCode.MSG_TIMER2");
                        if (p.mIsLocating == false) {
                        } else {
                            // Same self-rescheduling timer, but with a 100 ms period.
                            sendEmptyMessageDelayed(1218, 100);
                        }
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any throwable from a handler step is logged and swallowed, so one bad message
                // does not escape handleMessage.
                LogUtils.log(t);
            }
        }
    }
}
