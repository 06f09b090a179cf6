/*
 * Collects Bluetooth LE advertisements, turns each into a beacon ID, averages RSSI per ID and
 * publishes one batch to the registered handlers about once per second. The expected order is
 * getInstance, then init(context) to resolve the helper, adapter and callbacks, then checkSensors,
 * which either calls start or asks the user to enable Bluetooth. start registers a state receiver
 * on API levels up to S_V2, starts scanning and arms the InnerCheckHandler watchdog. Scanning runs
 * through a foreground service, the legacy startLeScan API or a BluetoothLeScanner with filters.
 * Results from either scan API funnel through MyLeScanCallback into onBLEUpdate, which shares
 * cachedRSSI, mLastUpdateTime and mLastLeScanCallbackTime with the watchdog and with stop.
 */
package com.velsanix.location.provider;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.api.DXLocationResultLogUploadManager;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.Beacon;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.utils.BLEUtils;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MacUtils;
import com.velsanix.location.utils.MapUtils;
import com.velsanix.location.utils.MathUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.location.utils.Rsa;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * 蓝牙相关的类
 */
public class DXBLEProvider extends IProvider {

    /**
     * Request code passed to startActivityForResult by the settings dialog; mSystemSettingListener
     * only reacts to a result carrying this code.
     */
    static int CURRENT_REQUEST_CODE = 120;
    /**
     * Code handed to the check listener when the user cancels the dialog or Bluetooth is still off
     * after returning from settings.
     */
    static int ERROR_CODE = 6;
    static String notifyTitle = "提示";
    static String btnSettingText = "去设置";
    static String btnCancelText = "取消";
    private static String textNotifyMsg = "当前应用需要打开蓝牙功能。\n\n请点击\"去设置\"-\"蓝牙\"-打开蓝牙功能。";
    /**
     * Action of the intent opened by the dialog's settings button.
     */
    static String SETTING_INTENT_NAME = Settings.ACTION_BLUETOOTH_SETTINGS;
    /**
     * Compared with SDK_INT in startScan, restartScan and stopScan; at or above it, with
     * mEnableBackgroundScan set, scanning is handed to DXBLEProviderService instead of running
     * here.
     */
    static final int VERSION_CODES = 25;

    // 单例模式的两个变量
    private static volatile DXBLEProvider instance;
    /**
     * Created lazily in init; while it is null, start returns 0 without scanning, and listener
     * registration is ignored.
     */
    private BLEHelper mBLEHelper; // 运行时权限处理

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Assigned only in startScan's filtered branch; stopScan stops simpleScanCallback on it
     * whenever it is non-null.
     */
    BluetoothLeScanner mBluetoothLeScanner;

    /**
     * Legacy callback used by startLeScan; SampleScanCallback also forwards its results into it,
     * so both scan APIs end in onBLEUpdate.
     */
    BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * Kept so that stopScan stops the same service that startScan or restartScan started.
     */
    Intent beaconScanIntent = null;

    /**
     * Maps beacon ID to the raw RSSI values received since the last publish; onBLEUpdate empties
     * it after each batch.
     */
    public HashMap<String, ArrayList> cachedRSSI = new HashMap<String, ArrayList>();

    /**
     * Maps the 32-character hex form of an advertised UUID to its decoded ID, so decryption runs
     * once per distinct UUID; entries are never removed in this class.
     */
    private Map encodedMap = new HashMap();

    SampleScanCallback simpleScanCallback = null;

    private static final ScheduledExecutorService mCheckSession = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * 上报间隔(毫秒)
     */
    private final int mBleReportInteval = 1000;

    /**
     * 检查间隔(毫秒)
     */
    private final int mBleCheckInterval = 3 * 1000;

    /**
     * BLE 超时时间(毫秒)
     */
    private final int mBleTimeOut = 20000;

    /**
     * 记录上次的蓝牙状态 默认是关闭
     */
    int mLastBLEState = BluetoothAdapter.STATE_OFF;

    /**
     * 记录上次的回调是什么时候
     */
    long mLastLeScanCallbackTime = 0;

    /**
     * 上次蓝牙数据更新时间
     */
    long mLastUpdateTime = 0;

    public HashMap<String, Long> testCache = new HashMap<String, Long>();

    private ScheduledFuture<?> mBLECollectCheckFuture;

    /**
     * BLE传感器收集数据的间隔(毫秒)
     */
    private final int mBLECollectIntervalTime = 2000;

    /**
     * Protected so that instances come from getInstance.
     */
    protected DXBLEProvider() {
    }

    /**
     * Returns a decoded ID, or "" for a null record, a record of 24 bytes or fewer, an
     * unrecognised layout or a failed decode. Two layouts are recognised by their leading bytes.
     * The first takes a 16-byte UUID area for an Rsa decode and yields 12 hex characters. The
     * second takes manufacturer bytes for an AES decode and yields 16 hex characters.
     */
    private String CheckMTeamBeacon(byte[] scanRecord) {
        String tElement = "";
        if (scanRecord != null) {
            // The first layout reads 16 bytes starting at offset 9, so it needs at least 25 bytes;
            // a 24-byte record is rejected here before arraycopy can throw.
            if (scanRecord.length <= 24) {
                LogUtils.log(scanRecord);
                return tElement;
            }

            if (((scanRecord[0] == 2) && (scanRecord[1] == 1) && (scanRecord[2] == 5 || scanRecord[2] == 6) && (scanRecord[3] == 23))) {
                // 用RSA算法解密UUID区
                byte[] code = new byte[16];
                // Copies bytes 9 through 24 of the record.
                System.arraycopy(scanRecord, 9, code, 0, 16);
                StringBuffer mac = new StringBuffer();

                for (int i = 0; i < 16; i++) {
                    // Each byte becomes two upper-case hex digits, for example 0x0A gives "0A", so
                    // the cache key is always 32 characters.
                    mac.append(String.format("%02X", code[i]));
                }


                String encodeStr = mac.toString();

                tElement = (String) encodedMap.get(encodeStr);

                if (tElement == null) {
                    tElement = "";
                    // The byte order is reversed before decoding.
                    byte[] byteReveres = Rsa.byteReverse(code);
                    final byte[] encryptData = Rsa.decrypt(byteReveres, new BigInteger("1"), new BigInteger("1"));
                    // Requires at least 8 decoded bytes, although only indices 1 to 6 are read.
                    if (encryptData != null && encryptData.length >= 8) {
                        StringBuffer mac1 = new StringBuffer();

                        // Reads decoded indices 6 down to 1, reversing their order, so the result
                        // is 6 bytes or 12 hex characters.
                        for (int i = 6; i > 0; i--) {
                            mac1.append(String.format("%02X", encryptData[i]));
                        }
                        tElement = mac1.toString();
                        // Only successful decodes are cached, so a UUID that failed is decoded
                        // again on its next appearance.
                        encodedMap.put(encodeStr, tElement);
                    }
                }
            } else if (scanRecord[0] == 2 && scanRecord[1] == 1
                    && scanRecord[2] == 6 && scanRecord[3] == 22
                    && scanRecord[5] == -88 && scanRecord[6] == 1 && scanRecord[7] == 32) {
                // 用AES算法解密
                try {
                    byte[] manuData = MapUtils.copyOf(scanRecord, 10, 26);
                    byte[] bleKey = new byte[16]; // AES密钥占位
                    byte[] clearDes = MapUtils.decryptAES(manuData, bleKey);
                    // A null result leaves tElement as "".
                    if (clearDes != null) {
                        StringBuffer mac = new StringBuffer();
                        for (int i = 0; i < 8; i++) {
                            // The first 8 decrypted bytes give a 16-character ID.
                            mac.append(String.format("%02X", clearDes[i]));
                        }
                        tElement = mac.toString();
                    }
                } catch (Throwable tr) {
                    // Any failure, including a short record, is logged and the method returns "".
                    LogUtils.log(tr);
                }
            } else {
                LogUtils.log(scanRecord);
            }
        } else {
            LogUtils.log(scanRecord);
        }
        return tElement;
    }

    /**
     * True only when both BLUETOOTH and BLUETOOTH_ADMIN are granted to this package, as reported
     * by PackageManager.checkPermission.
     */
    private boolean checkPermissions(Context context) {
        PackageManager pkgManager = context.getPackageManager();

        int BLUETOOTH_permission = pkgManager.checkPermission(
                Manifest.permission.BLUETOOTH, context.getPackageName());
        int BLUETOOTH_ADMIN_permission = pkgManager.checkPermission(
                Manifest.permission.BLUETOOTH_ADMIN, context.getPackageName());

        return BLUETOOTH_permission == PackageManager.PERMISSION_GRANTED && BLUETOOTH_ADMIN_permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查传感器是否开启
     *
     * @return true 开启
     */
    final boolean checkSensorIsOpen() {
        // Uses the config context rather than mContext, so the check also works before init has
        // stored mContext.
        Context context = DXLocationConfig.getInstance().getContext();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // This local adapter shadows the field and does not update mBluetoothAdapter.
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means the device has no Bluetooth, so the sensor counts as closed.
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        }
        checkPermissions(context);
        return false;
    }

    /**
     * 检查前台服务权限
     */
    private boolean checkServicePermissions(Context context) {
        // True when FOREGROUND_SERVICE is granted to this package.
        PackageManager pkgManager = context.getPackageManager();
        int BLUETOOTH_permission = pkgManager.checkPermission(
                Manifest.permission.FOREGROUND_SERVICE, context.getPackageName());
        return BLUETOOTH_permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads, and the second null check under the lock stops two threads that both passed the
     * first check from each creating an instance.
     */
    public static DXBLEProvider getInstance() {
        if (null == instance) {
            synchronized (DXBLEProvider.class) {
                if (null == instance) {
                    instance = new DXBLEProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 开始扫描并通知检查完成
     */
    final void onStartSensorScan() {
        // The return value of start is not passed on; the listener always receives 0 and an empty
        // message here.
        start();
        mOnCheckStateListener.OnCheckFinished(0, "");
    }

    /**
     * 显示设置对话框
     */
    final void showEnableSettingDialog() {
        final Activity context = (Activity) DXLocationConfig.getInstance()
                .getContext();
        // No dialog is shown and no result is reported when the activity is gone or finishing.
        if(context == null || context.isFinishing()) return;
        // The dialog cannot be cancelled, and touching outside it does nothing, so the user must
        // press one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context).setTitle(notifyTitle)
                .setMessage(textNotifyMsg)
                .setNegativeButton(btnCancelText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    // Cancelling reports ERROR_CODE (6) to the listener.
                                    mOnCheckStateListener.OnCheckFinished(
                                            ERROR_CODE, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setPositiveButton(btnSettingText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        SETTING_INTENT_NAME);
                                // The result comes back through the host activity with request
                                // code 120, which mSystemSettingListener checks.
                                context.startActivityForResult(intent,
                                        CURRENT_REQUEST_CODE);
                            }
                        }).setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public boolean checkSensors(IProvider.OnCheckStateListener listener) {
        this.mOnCheckStateListener = listener;
        if (checkSensorIsOpen()) {
            onStartSensorScan();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEnableSettingDialog();
                }
            });
        }
        return true;
    }

    /**
     * Watches adapter state changes on API levels up to S_V2, matching where start registers it.
     * Transitional states are ignored, and only a change from mLastBLEState triggers work. For
     * example, ON followed by OFF publishes MSG_BLE_NOT_ENABLED once, and a second OFF broadcast
     * is then ignored. OFF followed by ON restarts the scan.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    String action = intent.getAction();
                    // Nothing happens unless scanning is active and at least one handler is
                    // registered.
                    if (mIsListening && !mOutterHandlers.isEmpty()) {
                        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                            final int bleState = intent.getIntExtra(
                                    BluetoothAdapter.EXTRA_STATE,
                                    BluetoothAdapter.ERROR);
                            if (bleState != BluetoothAdapter.STATE_OFF && bleState != BluetoothAdapter.STATE_ON)
                                return;
                            if (bleState != mLastBLEState) { // 状态不同的时候才回调
                                if (bleState == BluetoothAdapter.STATE_OFF) {
                                    LogUtils.log("BLE closed, no ble LeScanCallback recived");
                                    MessageHelper.publishMessage(mOutterHandlers, MessageCode.MSG_BLE_NOT_ENABLED);
                                } else if (bleState == BluetoothAdapter.STATE_ON) {
                                    LogUtils.log("BLE opend, we should restart LeScanCallback");
                                    restartScan();
                                }
                                // The new state is stored only after acting on it, so each real
                                // transition is handled once.
                                mLastBLEState = bleState;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    public synchronized void clearRssi() {
    }

    /**
     * Parses the record with BLEUtils and encodes the resulting beacon; returns "" when no beacon
     * can be built, which onBLEUpdate then rejects.
     */
    public String getID(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Beacon b = BLEUtils.createFromScanDataCompress(device, rssi, scanRecord);
        if (b != null) {
            return MacUtils.encodeBleIDNoStrap(b);
        }
        return "";
    }

    @Override
    public synchronized int init(Context context) {
        mNeedCheckSensors = true;
        AppConfig.LogResultForTXT(mContext, "context == null:" + (context == null));
        if (null == context) {
            throw new IllegalArgumentException(
                    "PedProvider" + " context can not be initialized with null");
        }
        if (mBLEHelper == null) {
            mBLEHelper = new BLEHelper(context);
        }
        if (!mBLEHelper.hasBluetooth()) {
            LogUtils.log("The phone don't support BLE.");
            return 0;
        }
        // The callbacks are created before the permission check, so they exist even when init
        // returns early.
        if (leScanCallback == null) {
            leScanCallback = new MyLeScanCallback(this);
        }
        if(simpleScanCallback == null){
            simpleScanCallback = new SampleScanCallback();
        }
        if (!mBLEHelper.checkPermissions()) {
            LogUtils.log("The phone don't allowe use BLE.");
            return 0;
        }

        if (null == mContext) {
            LogUtils.log("Initialize BleProvider");
            mContext = context;
            AppConfig.LogResultForTXT(mContext, "mcontext == null:" + (mContext == null));
            try {
                // For API level 18 and above, get a reference to BluetoothAdapter
                // through
                // BluetoothManager.
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
                // A disabled adapter is still kept; start later records the OFF state for it.
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    LogUtils.log("Failed to get BluetoothManager from SystemService");
                } else {
                    mLastUpdateTime = System.currentTimeMillis();
                }

            } catch (Throwable e) {
                AppConfig.LogResultForTXT(mContext, "" + e);
                LogUtils.log("Can't getSystemService of BLUETOOTH_SERVICE, BLE not work!");
                LogUtils.log(e);
                mBluetoothAdapter = null;
                // The adapter is cleared and the error rethrown to the caller.
                throw e;
            }
        } else {
            LogUtils.log("Try to initialize PedProvider"
                    + " which had already been initialized before. To re-init PedProvider"
                    + " with new mConfiguration call PedProvider.destroy() at first.");
        }
        // Resets the batch clock so that the first batch covers a full report interval.
        mLastUpdateTime = System.currentTimeMillis();
        return 0;
    }

    public boolean isEnabled() {
        if (mBLEHelper.hasBluetooth()) {
            // True only when the hardware supports BLE, init resolved an adapter and the helper
            // reports Bluetooth as on.
            if (mBluetoothAdapter != null && mBLEHelper.isBluetoothEnabled())
                return true;
        } else {
            LogUtils.log(" The phone don't support BLE!");
        }

        return false;
    }

    /**
     * Aggregates samples and publishes them in batches. Suppose beacon X arrives at -70 and -74
     * and beacon Y at -80. The first valid callback at least 1000 ms after mLastUpdateTime
     * publishes message 1202 with a ScanData holding (X, MathUtils.avg of X's values) and (Y,
     * -80), then clears the cache. A batch is only sent when a valid callback arrives, so no
     * batches go out while nothing is received.
     */
    public void onBLEUpdate(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Stamped before validation, so any advertisement, even one that is rejected below, keeps
        // the watchdog quiet.
        mLastLeScanCallbackTime = System.currentTimeMillis();
        String iDStr = getID(device, rssi, scanRecord);

        // An ID must have more than one character, and an RSSI of 0 or above is dropped.
        if (iDStr.length() > 1 && rssi < 0) {
            // The record is parsed a second time here to build the beacon for the log upload.
            Beacon beacon = BLEUtils.createFromScanDataCompress(device, rssi, scanRecord);

            DXLocationResultLogUploadManager.getInstance().setBleLog(beacon);
            if (!cachedRSSI.containsKey(iDStr))
                cachedRSSI.put(iDStr, new ArrayList());

            // The sample joins the batch before the interval test, so the sample that triggers a
            // publish is included in it.
            cachedRSSI.get(iDStr).add(rssi);
            long ts = System.currentTimeMillis();
            if (ts - mLastUpdateTime >= this.mBleReportInteval) {
                ArrayList<ScanPair> scanList = new ArrayList<ScanPair>();

                Iterator iter = cachedRSSI.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    ArrayList rssiList = (ArrayList) entry.getValue();

                    int avgRSSI = MathUtils.avg(rssiList);
                    scanList.add(new ScanPair(key, avgRSSI));
                }
                ScanData scanData = new ScanData(System.currentTimeMillis(), 1, scanList);
                MessageHelper.publishMessage(mOutterHandlers, 1202, scanData);
                // Cleared after publishing so that the next batch starts empty.
                cachedRSSI.clear();

                // Uses the timestamp taken before the batch was built.
                mLastUpdateTime = ts;
            }
        }else
        {
            LogUtils.log("Invalid mac id or rssi");
        }
    }

    @Override
    public void registerListener(Handler handler) {

        // Handlers are ignored until init has created the helper and BLE is supported.
        if (mBLEHelper != null && mBLEHelper.hasBluetooth()) {
            super.registerListener(handler);
        } else {
            LogUtils.log("The phone don't support BLE.");
        }
    }

    /**
     * Called when the adapter turns back on. The service path starts the service again. The legacy
     * path stops any running startLeScan with the same callback before starting it again. This
     * never uses the filtered BluetoothLeScanner path.
     */
    void restartScan() {
        if (mBluetoothAdapter == null) return;
        if (Build.VERSION.SDK_INT >= VERSION_CODES && AppConfig.getInstance().mEnableBackgroundScan) {
            this.beaconScanIntent = new Intent(mContext, DXBLEProviderService.class);
            mContext.startForegroundService(beaconScanIntent);
        } else {
            mBluetoothAdapter.stopLeScan(leScanCallback);
            boolean result = mBluetoothAdapter.startLeScan(leScanCallback);
            LogUtils.log(result ? "restartLeScan success" : "restartLeScan failed!!");
        }
    }

    /**
     * 定时检查BLE扫描是否超时
     */
    class InnerCheckHandler extends Handler {

        /**
         * A weak reference, so pending delayed messages do not keep the provider reachable.
         */
        private final WeakReference mParent;

        int count = 0;

        public InnerCheckHandler(DXBLEProvider parent) {
            mParent = new WeakReference(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            DXBLEProvider parent = (DXBLEProvider) mParent.get();
            if (parent == null) {
                return;
            }

            // Message 1200 reschedules itself every 3000 ms until stop removes it. If the last
            // callback came at t=0, the check at about t=21000 publishes MSG_BLE_NO_SCAN. The
            // warning repeats every 3 seconds until a callback arrives.
            if (msg.what == 1200) {
                // 检查当前是否有数据收集
                if(parent.mLastLeScanCallbackTime != 0){
                    long now = System.currentTimeMillis();
                    if(now - parent.mLastLeScanCallbackTime > parent.mBleTimeOut){
                        LogUtils.log("there is no ble scan in 20s. LastLeScanCallbackTime=" + parent.mLastLeScanCallbackTime + ", currentTimeMillis=" + System.currentTimeMillis());
                        MessageHelper.publishMessage(parent.mOutterHandlers, MessageCode.MSG_BLE_NO_SCAN);
                    }
                }
                // Removing pending copies before sending keeps at most one check queued.
                removeMessages(1200);
                sendEmptyMessageDelayed(1200, parent.mBleCheckInterval);
            }
        }
    }

    class MyLeScanCallback implements BluetoothAdapter.LeScanCallback {
        /**
         * Held weakly so that the scanner's reference to the callback does not keep the provider
         * reachable.
         */
        private final WeakReference mParent;

        public MyLeScanCallback(DXBLEProvider parent) {
            mParent = new WeakReference(parent);
        }


        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {

            DXBLEProvider parent = (DXBLEProvider) mParent.get();
            if (parent == null)
                return;

            // Advertisements that arrive after stop are dropped.
            if(parent.mIsListening){
                parent.onBLEUpdate(device, rssi, scanRecord);
            }
        }
    }

    @Override
    public int start() {
        AppConfig.LogResultForTXT(mContext, "触发DXBLEPROVIDER START");
        if (AppConfig.getInstance().mReplaySensorLog) {
            return 0;
        }
        if (mIsListening) {
            return 0;
        }
        if (mBLEHelper == null) {
            return 0;
        }

        if (!mBLEHelper.hasBluetooth()) {
            LogUtils.log("The phone don't support BLE.");
            return 504;
        }

        if (null == mBluetoothAdapter) {
            LogUtils.log("Can't getSystemService of BLUETOOTH_SERVICE, BLE not work!");
            mLastBLEState = BluetoothAdapter.STATE_OFF;
            return 504;
        } else {
            // Sets the baseline for the receiver, which only acts when a broadcast differs from
            // this value.
            mLastBLEState = BluetoothAdapter.STATE_ON;
        }

        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                mContext.registerReceiver(mReceiver, new IntentFilter(
                        BluetoothAdapter.ACTION_STATE_CHANGED));
            }
        } catch (Exception e) {

        }

        // With Bluetooth off the baseline becomes OFF, so a later STATE_ON broadcast triggers
        // restartScan; the scan below is still attempted.
        if (!mBLEHelper.isBluetoothEnabled()) {
            LogUtils.log("BLE not useable.");
            mLastBLEState = BluetoothAdapter.STATE_OFF;
        }
        startScan();
        mLastUpdateTime = System.currentTimeMillis();
        mLastLeScanCallbackTime = System.currentTimeMillis();
        mIsListening = true;
        // setup for check runnable
        mInnerHandler = new InnerCheckHandler(this);
        mInnerHandler.sendEmptyMessageDelayed(1200,
                mBleCheckInterval);

        return 0;
    }

    /**
     * Chooses one of three paths: the foreground service, legacy startLeScan when no scan filters
     * are configured, or BluetoothLeScanner with the configured settings. Exceptions are only
     * logged, and start still marks the provider as listening.
     */
    void startScan() {
        AppConfig.LogResultForTXT(mContext, "startScan1");
        if (mBluetoothAdapter == null) {
            AppConfig.LogResultForTXT(mContext, "mBluetoothAdapter == null");
            return;
        }
        try {
            AppConfig.LogResultForTXT(mContext, "startScan2");
            if (Build.VERSION.SDK_INT >= VERSION_CODES && AppConfig.getInstance().mEnableBackgroundScan) {
                AppConfig.LogResultForTXT(mContext, "DXBLEProviderService");
                this.beaconScanIntent = new Intent(mContext, DXBLEProviderService.class);
                mContext.startForegroundService(beaconScanIntent);
            } else {
                boolean success = false;
                List<ScanFilter> filters = AppConfig.getInstance().getScanFilters();
                if(filters == null || filters.size() == 0){
                    success = mBluetoothAdapter.startLeScan(leScanCallback);
                }else{
                    // With hardware filter offload the filters are passed to the scanner;
                    // otherwise the scan runs with a null filter list, so every advertisement is
                    // delivered.
                    boolean offloadFiltering =  mBluetoothAdapter.isOffloadedFilteringSupported();
                    mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    if(mBluetoothLeScanner != null){
                        if(offloadFiltering)
                            mBluetoothLeScanner.startScan(filters, DXLocationConfig.getInstance().buildScanSettings(), simpleScanCallback);
                        else
                            mBluetoothLeScanner.startScan(null,  DXLocationConfig.getInstance().buildScanSettings(), simpleScanCallback);
                        // Scanner.startScan returns nothing, so reaching this line counts as
                        // success.
                        success = true;

                    }
                }
                LogUtils.log(success ? "restartLeScan success" : "restartLeScan failed!!");
            }
        } catch (Throwable e) {
            LogUtils.log(e.toString());
        }
    }

    @Override
    public boolean stop() {
        if (mIsListening) {
            mInnerHandler.removeMessages(1200);
            mInnerHandler = null;

            stopScan();

            LogUtils.log("---Stop Ble Scan----");
            mIsListening = false;
        }

        return true;
    }

    /**
     * 取消获取蓝牙监听
     *
     */
    void stopScan() {
        if (mBluetoothAdapter == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= VERSION_CODES && AppConfig.getInstance().mEnableBackgroundScan) {
                mContext.stopService(beaconScanIntent);
            } else {
                if(mBluetoothLeScanner != null){
                    mBluetoothLeScanner.stopScan(simpleScanCallback);
                }
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(leScanCallback);
                }
            }
        }catch(Throwable e){
            AppConfig.LogResultForTXT(mContext, "" + e);
        }
    }

    @Override
    public void unregisterListener(Handler handler) {
        // Same guard as registerListener, so handlers are only removed once init has run on a
        // BLE-capable device.
        if (mBLEHelper != null && mBLEHelper.hasBluetooth()) {
            super.unregisterListener(handler);
        } else {
            LogUtils.log("The phone don't support BLE.");
        }
    }

    public final Runnable mBLECollectRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    // 监听系统设置的完成时间
    DXProviderManager.OnSystemSettingListener mSystemSettingListener = new DXProviderManager.OnSystemSettingListener() {
        // Handles only request code 120. If Bluetooth is now on, it starts scanning, reports 0 and
        // unregisters itself. Otherwise it reports ERROR_CODE and stays registered. The return
        // value tells the manager whether the result was consumed.
        @Override
        public boolean onSystemSettingComplete(int requestCode, int returnCode, Intent intent) {
            if (requestCode == CURRENT_REQUEST_CODE) {
                if (checkSensorIsOpen()) {
                    onStartSensorScan();
                    mProviderManager.unregisterSystemSettingListener(mSystemSettingListener);
                } else {
                    mOnCheckStateListener.OnCheckFinished(ERROR_CODE, "");
                }
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Adapts BluetoothLeScanner results to the legacy callback by passing device, RSSI and the raw
     * record bytes, so both scan APIs share onBLEUpdate and its listening check.
     */
    class SampleScanCallback extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Reaches the callback through the singleton rather than the enclosing instance;
            // nothing is forwarded before init has created the callback.
            if(DXBLEProvider.getInstance().leScanCallback != null){
                DXBLEProvider.getInstance().leScanCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }
            super.onScanResult(callbackType, result);
        }
    }
}
