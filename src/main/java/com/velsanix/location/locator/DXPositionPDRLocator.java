/*
 * Runs on-device positioning from position fixes and pedometer steps. Provider messages reach an
 * inner Handler, which passes each fix to both a composer and the native evaluator, and passes
 * each step to the evaluator before reading back its current result. Results with a valid layer
 * are throttled and handed to the composer, whose callback publishes a LocationResult to the outer
 * handlers. A new building id in a composed location restarts native localization for that
 * building. Callers must use getInstance, then init, before start and stop.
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
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.PedProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DXPositionPDRLocator extends ILocator implements DXBuildingDetermineListener {

    Context mContext = null;
    boolean mIsCryptData = false;
    String mBdid = "B000A00001";
    boolean mHasScan = false;
    boolean mIsPaused = false;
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
     * The field is volatile, so the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    static private volatile DXPositionPDRLocator mInstance = null;

    DXPositionPDRLocator() {
    }

    /**
     * The second null check inside the lock stops two racing callers from each creating an
     * instance.
     */
    static public DXPositionPDRLocator getInstance() {
        if (mInstance == null) {
            synchronized (DXPositionPDRLocator.class) {
                if (mInstance == null) {
                    mInstance = new DXPositionPDRLocator();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fills the native evaluator's "main" option set and needs mContext, so it runs from init.
     * Spaces in the device model become underscores, so "Pixel 7" is sent as "Pixel_7". The bdid
     * option starts from the current mBdid and is rewritten in onLocationComposed when the
     * building changes.
     */
    private void setConfigure() {

        String deviceModel = android.os.Build.MODEL;
        deviceModel = deviceModel.replace(" ", "_");

        LocationEvaluator.setAssetManagerJni(mContext.getAssets());

        LocationEvaluator.createConfigOptions("main", null);
        LocationEvaluator.setConfigOptionsText("main", "isCryptData", mIsCryptData ? "true" : "false");
        LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", deviceModel);
        LocationEvaluator.setConfigOptionsText("main", "outputBleInfo", "false");

    }

    /**
     * Must run before start. start, stop and onPositionUpdate use the manager, the handler and the
     * composer set here. The Handler binds to the calling thread's Looper. The native options are
     * set before LocalizationHandler.initialize reads them.
     */
    @Override
    public int init(Context context, DXProviderManager providerManager) {

        mContext = context;
        mProviderManager = providerManager;
        mInnerHandler = new LocationThreadHandler(this);

        mLocationComposer = new DXPositionComposer();
        mLocationComposer.setBuildingDetermineListener(this);

        setConfigure();
        LocalizationHandler.initialize("");
        return 0;
    }

    /**
     * The composer calls this for each composed location. TextUtils.equals treats two nulls as
     * equal. A different building id makes native localization stop, shut down, take the new bdid
     * and relaunch before this result is published. Longitude maps to x, latitude to y, accuracy
     * to r and heading to a; z is always 0.
     */
    @Override
    public void onLocationComposed(DXLocation poi) {
        if (!TextUtils.equals(mBdid, poi.mBDID)) {
            mBdid = poi.mBDID;
            LocalizationHandler.stop();
            LocalizationHandler.shutdown();
            LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);
            LocalizationHandler.launch();
            LocalizationHandler.start();
        }

        LocationResult location = new LocationResult();
        location.x = poi.longitude;
        location.y = poi.latitude;
        location.z = 0;
        location.r = (float) poi.Accuracy;
        location.a = poi.mHeading;
        location.o = 1;
        location.bid = poi.mBDID;
        location.floorId = poi.mFloorId;
        MessageHelper.publishLocationResult(mOutterHandlers, false, location, "");
    }


    /**
     * Pushes angle, step and timestamp into the native evaluator. It then calls updateResult with
     * the same timestamp and angle, so each step immediately yields a fresh native result.
     */
    public void onPedDataUpdate(android.os.Message msg) {
        if (isLocating()) {
            PedData value = (PedData) msg.obj;
            if (value != null) {
                LocationEvaluator.putPedDataJni(value.mAngle, value.mStep, value.mTime);

            }
            updateResult(value.mTime, (float) value.mAngle);
        }
    }

    /**
     * position: add position data to filter
     */
    public void onPositionUpdate(Message msg) {
        DXLocation value = (DXLocation) msg.obj;
        // A fix goes to the composer with flag true and to the native evaluator. The evaluator's
        // copy is stamped with the current wall-clock time, not with a time taken from the fix.
        mLocationComposer.onLocationResultUpdate(value, true);
        LocationEvaluator.putPositionDataJni(value.longitude, value.latitude, value.Z, value.Accuracy, value.type, System.currentTimeMillis());

    }

    /**
     * Holds the locator only through a WeakReference, so queued messages do not keep it reachable.
     * Messages are dropped while it is gone, paused or not locating.
     */
    class LocationThreadHandler extends Handler {
        private final WeakReference mParent;

        public LocationThreadHandler(DXPositionPDRLocator parent) {
            mParent = new WeakReference(parent);

        }

        public void handleMessage(Message msg) {
            DXPositionPDRLocator parent = (DXPositionPDRLocator) mParent.get();
            int iMessageCode = msg.what;
            if (parent == null || parent.mIsPaused) {
                return;
            }
            if (!parent.mIsLocating) {
                LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
                return;
            }

            try {

                // Codes 714 through 721 inclusive are forwarded unchanged to the outer handlers.
                // They then fall through the switch to default.
                if (msg.what >= 714 && msg.what <= 721) {
                    MessageHelper.publishMessage(parent.mOutterHandlers, msg.what);
                }
                iMessageCode = msg.what;

                switch (iMessageCode) {
                    case 1802: {
                        parent.onPositionUpdate(msg);
                        break;
                    }

                    case MessageCode.MSG_REPORT_PED: {
                        parent.onPedDataUpdate(msg);
                        break;
                    }

                    // While locating, code 1218 re-posts itself every 100 ms.
                    case 1218: {
                        LogUtils.log("InnerMessageCode.MSG_TIMER2");

                        if (parent.mIsLocating)
                            sendEmptyMessageDelayed(1218, 100);

                        break;
                    }

                    // While locating, code 1200 re-posts itself every 2000 ms and logs whenever
                    // mHasScan is false.
                    case 1200: {
                        if (parent.mIsLocating) {
                            if (!parent.mHasScan) {
                                LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                            }
                            sendEmptyMessageDelayed(1200, 2000);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

            } catch (Throwable t) {
                // Any Throwable from one message is logged here, so it does not escape
                // handleMessage on the Looper thread.
                LogUtils.log(t);
            }
        }
    }

    /**
     * Requires init. The handler is registered on both providers before they are enabled.
     * mIsLocating must become true, because the handler drops every message while it is false.
     */
    @Override
    public boolean start() {

        ArrayList<String> listProviderNames = new ArrayList<>();

        IProvider provider = mProviderManager.getProvider("provider_position");
        provider.registerListener(mInnerHandler);
        listProviderNames.add("provider_position");

        provider = mProviderManager.getProvider("provider_ped");
        provider.registerListener(mInnerHandler);
        listProviderNames.add("provider_ped");

        mProviderManager.enableProviders(listProviderNames);

        mIsLocating = true;
        LocalizationHandler.start();
        return true;
    }


    @Override
    public void stop() {
        // Native localization is stopped before the listeners are removed. The providers
        // themselves are not disabled here.
        LocalizationHandler.stop();
        IProvider bleProvider = mProviderManager.getProvider("provider_position");
        bleProvider.unregisterListener(mInnerHandler);
        bleProvider = mProviderManager.getProvider("provider_ped");
        bleProvider.unregisterListener(mInnerHandler);
        mIsLocating = false;
    }

    int lastStepCount = 0;

    /**
     * Asks the native side to recompute, then reads result index 0. A layer mZ above -1 counts as
     * a fix. Any other value publishes code 1801 with argument 0 instead.
     */
    public void updateResult(long lTime, float curAngle) {
        if (!isLocating()) {
            return;
        }
        mHeading = curAngle;
        LocationEvaluator.updateLocalizationResultJni();
        PositionResult p = LocationEvaluator.getLocalizationResultFlatBuffer(0);
        if (p.mZ > -1) {
            LogUtils.log("offline success: WP : x = " + p.mX + ",p.y = " + p.mY + ",layer = " + p.mZ + ", angle:" + curAngle);

            if (!mIsFirstLocateCompleted) {
                mIsFirstLocateCompleted = true;
                LogUtils.log(String.format("初次定位耗时:%d", (System.currentTimeMillis() - mFirstLocatingTime) / 1000));
            }
            mLastLocatingTime = lTime;

            //定位轮次控制，最小更新间隔耗时
            if (lTime - mLastUpdateTime >= mReportInterval) {
                mLastUpdateTime = lTime;

                // The native layer is mapped through the config's floor map. A missing map or key
                // falls back to floor index 0.
                int floorIndex = 0;
                if (DXLocationConfig.getInstance().mFloorNum2FloorIndexMap != null &&
                        DXLocationConfig.getInstance().mFloorNum2FloorIndexMap.containsKey(p.mZ)) {
                    floorIndex = DXLocationConfig.getInstance().mFloorNum2FloorIndexMap.get(p.mZ);
                }
                DXLocation result = new DXLocation();

                result.setIndoor(false);
                result.longitude = p.mX;
                result.latitude = p.mY;
                // Accuracy is fixed at 3.0 whatever the native result holds.
                result.Accuracy = 3.0;
                result.mHeading = curAngle;

                result.mBDID = mBdid;
                result.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(floorIndex);
                //只设置定位状态
                result.LocationState = 1;

                result.setSource(3);
                result.setIndoor(true);
                // Flag false marks this as the native result, while position fixes pass true. The
                // composer's callback then publishes it.
                mLocationComposer.onLocationResultUpdate(result, false);
            }

        } else {
            MessageHelper.publishMessage(mOutterHandlers, 1801, 0);
        }

        // Pedometer health check. The first call only records the time. Later calls read the
        // PedProvider error code once more than 5000 ms has passed. From 1000, a call at 6001
        // checks but one at 6000 does not. A nonzero code is published as 1109 with "errno".
        if (mLastPEDCheckTime == 0) {
            mLastPEDCheckTime = lTime;
        } else if (lTime - mLastPEDCheckTime > mPEDCheckInteval) {
            mLastPEDCheckTime = lTime;
            long errorCode = PedProvider.getInstance().getErrorCode();
            if (errorCode != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("errno", errorCode);
                MessageHelper.publishMessage(mOutterHandlers, 1109, bundle);
            }

        }

    }

}
