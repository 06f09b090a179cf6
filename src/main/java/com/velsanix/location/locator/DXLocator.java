/*
 * Configures and initializes the native localization engine, then launches it and switches the
 * gps, wifi, ble and ped providers on by name. A handler class routes provider messages to the
 * update methods. init writes the engine options before initializing, so option changes such as
 * setMethod must come before it. Step data reaches the engine through onPedDataUpdate, stamped
 * with the current time.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.entity.PressData;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;

import java.lang.ref.WeakReference;

/**
 * Singleton locator whose providers are looked up by short names ("gps", "ble") rather than the
 * "provider_" names used by DXBleTriLocator.
 */
public class DXLocator extends ILocator {

    Context mContext = null;
    boolean mIsCryptData = false;
    String mIndoorLocType = "ble_tri";
    protected String mBdid = "B000A11DA1";
    protected String mResDir = "";
    boolean mHasScan = false;
    boolean mIsPaused = false;
    int mScanDataLength = 0;
    protected DXProviderManager mProviderManager = null;

    DXLocator() {

    }

    /**
     * Double-checked locking on the volatile mInstance creates at most one instance even when
     * threads race.
     */
    public static DXLocator getInstance() {
        if (mInstance == null) {
            synchronized (DXLocator.class) {
                if (mInstance == null) {
                    mInstance = new DXLocator();
                }
            }
        }
        return mInstance;
    }

    private static volatile DXLocator mInstance = null;


    /**
     * mIndoorLocType, mResDir and mBdid are read at this point, so later changes to them reach the
     * engine only if setConfigure runs again.
     */
    @Override
    public int init(Context context, DXProviderManager providerManager) {
        mContext = context;
        mProviderManager = providerManager;
        setConfigure();
        LocalizationHandler.initialize("");
        return 0;
    }

    /**
     * Launches the engine, then enables each provider by name, with wifi_ap explicitly switched
     * off. No listeners are registered here.
     */
    @Override
    public boolean start() {

        LocalizationHandler.launch();

        IProvider gpsProvider = this.mProviderManager.getProvider("gps");
        gpsProvider.setEnable(true);

        IProvider wifiProvider = this.mProviderManager.getProvider("wifi");
        wifiProvider.setEnable(true);

        IProvider wifiApProvider = this.mProviderManager.getProvider("wifi_ap");
        wifiApProvider.setEnable(false);

        IProvider ble = this.mProviderManager.getProvider("ble");
        ble.setEnable(true);

        IProvider pedProvider = this.mProviderManager.getProvider("ped");
        pedProvider.setEnable(true);

        return true;
    }

    @Override
    public void stop() {

    }

    /**
     * Uses the same option keys as DXBleTriLocator.setConfigure, but takes indoorLocType from
     * mIndoorLocType and resDir from mResDir.
     */
    public void setConfigure() {
        String optionMain = "main";
        String deviceName = Build.MODEL.replace(" ", "_");

        LocationEvaluator.setAssetManagerJni(mContext.getAssets());
        LocationEvaluator.createConfigOptions(optionMain, null);
        LocationEvaluator.setConfigOptionsText(optionMain, "isCryptData", mIsCryptData ? "true" : "false");
        LocationEvaluator.setConfigOptionsText(optionMain, "indoorLocType", mIndoorLocType);
        LocationEvaluator.setConfigOptionsText(optionMain, "resDir", mResDir);
        LocationEvaluator.setConfigOptionsText(optionMain, "bdid", mBdid);
        LocationEvaluator.setConfigOptionsText(optionMain, "osName", "android");
        LocationEvaluator.setConfigOptionsText(optionMain, "deviceName", deviceName);
        LocationEvaluator.setConfigOptionsText(optionMain, "outputBleInfo", "true");
    }

    /**
     * Only stored; takes effect the next time setConfigure runs, which init does.
     */
    public void setMethod(String method) {
        mIndoorLocType = method;
    }

    /**
     * Takes an explicit Looper, so the caller picks the thread that handles messages. It holds the
     * locator weakly and drops messages when the locator is gone, paused or not locating.
     */
    class LocationThreadHandler extends Handler {

        private final WeakReference mParent;

        public LocationThreadHandler(Looper looper, DXLocator parent) {
            super(looper);
            mParent = new WeakReference(parent);


        }

        @Override
        public void handleMessage(Message msg) {
            DXLocator locator = (DXLocator) mParent.get();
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
                    case MessageCode.MSG_PRESSURE_CHANGED:
                        PressData pressData = (PressData) msg.obj;
                        break;
                    case MessageCode.MSG_REPORT_PED:
                        PedData pedData = (PedData) msg.obj;
                        locator.onPedDataUpdate(pedData.mStep, pedData.mAngle);
                        break;
                    case 212:
                        LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
                        MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
                        break;
                    case MessageCode.MSG_WIFI_NO_SCAN:
                    // Both no-scan codes clear the scan state and are forwarded, so the 1200 loop
                    // skips locate until mHasScan is true again.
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
                    case MessageCode.MSG_NLP_RESPONSED:
                        locator.onNLPResponse(msg);
                        break;
                    case 1150:
                        locator.onGPSDataUpdate(msg);
                        break;
                    // While locating, calls locate every 2000 ms only if a scan has been seen,
                    // then re-queues itself.
                    case 1200:
                        if (locator.mIsLocating) {
                            if (locator.mHasScan) {
                                locator.locate();
                            } else {
                                LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
                            }
                            this.sendEmptyMessageDelayed(1200, 2000);
                        }
                        break;


                }
            } catch (Throwable t) {
                // Failures are logged and swallowed, so one bad message does not stop the handler.
                LogUtils.log(t);
            }
        }
    }

    public void locate() {

    }

    public void onNLPResponse(Message msg) {

    }

    ;

    public void onBleDataUpdate(ScanData bleScanList) {

    }

    ;


    public void onGPSDataUpdate(Message msg) {

    }
    ;

    /**
     * Passes the current wall-clock time rather than a sensor timestamp.
     */
    public void onPedDataUpdate(int step, double angle) {
        LocationEvaluator.putPedDataJni(angle, step, System.currentTimeMillis());
    }
}
