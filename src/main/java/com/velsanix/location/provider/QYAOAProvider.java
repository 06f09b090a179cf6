/*
 * Turns the phone into a Bluetooth LE tag for angle-of-arrival positioning and relays the
 * positions a server computes for it. start() picks a random openid, sets advertising power and
 * mode, and calls postSeriesId, whose HTTP reply supplies userId; hexToBytes, reverseBytes and
 * getData pack that id into manufacturer data, which is then advertised. When advertising starts,
 * the callback calls connectSocket, which opens a websocket keyed by userId and publishes each
 * position message to the registered handlers as a DXLocation. A watchdog re-posted every 5
 * seconds calls reStart when the socket is closed, which repeats the request and the advertising.
 * init must run before start, since start uses the adapter and battery manager that init sets.
 */
package com.velsanix.location.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.location.utils.RegexUtils;
import com.velsanix.location.utils.WebSocketClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class QYAOAProvider extends  IProvider{
    static QYAOAProvider instance;

    /**
     * Builds the instance on first call and checks again under the class lock, so two threads
     * racing on first use create only one.
     */
    public static QYAOAProvider getInstance() {
        if (instance == null) {
            synchronized (QYAOAProvider.class) {
                if (instance == null) {
                    instance = new QYAOAProvider();
                }
            }

        }
        return instance;
    }

    Intent AoaScanIntent;
    int mLastBLEState = BluetoothAdapter.STATE_OFF;
    long mLastLeScanCallbackTime = 0;
    long mLastUpdateTime = 0;
    /**
     * Minimum gap in milliseconds between two publications in updateLocation.
     */
    private final int mBleReportInteval = 1 * 1000;
    private final int mBleCheckInterval = 3 * 1000;
    //类成员
    String mac="1234";
    short id = (short) Integer.parseInt("1234", 16);
    byte alarm=0;
    byte isStatic=1;
    byte mode;
    byte channel= 37;
    AdvertiseCallback advertiseCallback;
    BluetoothLeAdvertiser advertiser;
    BatteryManager batteryManager;
    byte battery;
    byte[] bs;
    protected QYAOAProvider() {

    }
    /**
     * Used in the websocket path; replaced by the result field of a successful postSeriesId reply
     * before advertising begins.
     */
    String userId = "123";

    BluetoothAdapter adapter;
    BluetoothManager manager;
    /**
     * Runs the watchdog; built with the no-argument constructor, it posts to the looper of the
     * thread that first creates the instance.
     */
    public Handler handler = new Handler();
    /**
     * Watchdog: when a socket exists and is closed, reStart redoes the request and the
     * advertising. It re-posts itself every 5 seconds whether or not it acted, so it keeps running
     * until removed.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (WebSocketClient.webSocketClient != null && WebSocketClient.webSocketClient.isClosed()) {
                QYAOAProvider.getInstance().reStart();
            }
            handler.postDelayed(this, 5000);
        }
    };

    //发射功率
    byte txPower;
    /**
     * Wraps the frame from getData as manufacturer-specific data under company id 0x0975.
     */
    public AdvertiseData createAdvertiseData(byte[] data){
        AdvertiseData.Builder builder=new AdvertiseData.Builder();
        int id=0x0975;
        builder.addManufacturerData(id, data);
        return builder.build();
    }

    //待上报的位置消息
    private List<String> locationMsg=new ArrayList<>();

    /**
     * Fixed 18-byte tails for getData; of the three tables, getData appends only aoaTone_38.
     */
    private List<Byte> aoaTone_37 =new ArrayList<>(Arrays.asList(
            (byte)0x53, (byte)0x33, (byte)0xD8, (byte)0xBA,
            (byte)0x98, (byte)0x08, (byte)0x24, (byte)0xCB,
            (byte)0x3B, (byte)0xFC, (byte)0x71, (byte)0xA3,
            (byte)0xF4, (byte)0x55, (byte)0x68, (byte)0xCF,
            (byte)0xA9, (byte)0x19
    ));

    private List<Byte> aoaTone_38 =new ArrayList<>(Arrays.asList(
            (byte)0xEF, (byte)0xF0, (byte)0xC7, (byte)0x8D,
            (byte)0xD2, (byte)0x57, (byte)0xA1, (byte)0x3D,
            (byte)0xA7, (byte)0x66, (byte)0xB0, (byte)0x75,
            (byte)0x31, (byte)0x11, (byte)0x48, (byte)0x96,
            (byte)0x77, (byte)0xF8
    ));

    private List<Byte> aoaTone_39 =new ArrayList<>(Arrays.asList(
            (byte)0x7B, (byte)0x4E, (byte)0xCD, (byte)0x60,
            (byte)0xEB, (byte)0x62, (byte)0x22, (byte)0x90,
            (byte)0x2C, (byte)0xEF, (byte)0xF0, (byte)0xC7,
            (byte)0x8D, (byte)0xD2, (byte)0x57, (byte)0xA1,
            (byte)0x3D, (byte)0xA7
    ));
    /**
     * Builds the payload as the 0x05 0x2B header, the tag id bytes, the 0x02 trailer, then the 18
     * bytes of aoaTone_38. With the 6-byte id from postSeriesId the result is 2 + 6 + 1 + 18 = 27
     * bytes, and an empty id gives 21. A null id fails at once with NullPointerException.
     */
    final byte[] getData(byte[] tagIdBytes) {
        Objects.requireNonNull(tagIdBytes, "MainActivity method:getData(...) parameter:tagIdBytes should not be null or empty");

        // AOA 帧头
        List<Byte> firstArrayList = new ArrayList<>();
        firstArrayList.add((byte) 0x05);
        firstArrayList.add((byte) 0x2B);

        // 添加标签ID
        for (byte b : tagIdBytes) {
            firstArrayList.add(b);
        }

        // 尾帧
        firstArrayList.add((byte) 0x02);

        // 根据Tag 的AOA模式，添加aoaTone
        firstArrayList.addAll(aoaTone_38);

        // 创建一个新的byte数组
        byte[] firstArray = new byte[firstArrayList.size()];
        for (int i = 0; i < firstArrayList.size(); i++) {
            firstArray[i] = firstArrayList.get(i);
        }

        return firstArray;
    }
    /**
     * start sets txPower to high, so a value set here counts only if it is set after start; it
     * then applies to the next advertising that postSeriesId begins.
     */
    public void setTxPower(byte txPower){
        this.txPower=txPower;
    }
    //连接websocket
    public void connectSocket() {
        // Arms the reconnect watchdog; any pending copy is removed first, so only one check runs.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
        // The connection is made off the calling thread, and server messages arrive through the
        // callback below.
        new Thread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                AppConfig.LogResultForTXT(mContext,"蓝牙广播启动成功 run");
                // mContext must be the Activity given to init; the cast runs before connecting, so
                // any other Context throws here and no connection is attempted.
                Activity activity = (Activity) mContext;
                try {
                    WebSocketClient.connect("wss://positioning.example/aoa-position/websocket/position/" + userId, new WebSocketClient.SocketClientCallback() {
                        @Override
                        public void receiveServerMsg(String message) {
                            try {
                                AppConfig.LogResultForTXT(mContext, message);
                                JSONObject fullData = new JSONObject(message);
                                // Only messages whose type is position are used and others are
                                // just logged. A missing key throws JSONException, which the catch
                                // below logs.
                                if(fullData.getString("type").equals("position")){
                                    String data = fullData.getString("data");
                                    JSONObject poseData=new JSONObject(data);
                                    double dx=poseData.getDouble("longitude");
                                    double dy=poseData.getDouble("latitude");
                                    String floorid=poseData.getString("floorId");
                                    String bdid=poseData.getString("bdid");
                                    long timeStamp=poseData.getLong("timestamp");
                                    DXLocation loc=new DXLocation();
                                    loc.setBDID(bdid);
                                    loc.setLatitude(dy);
                                    loc.setLongitude(dx);
                                    loc.setFloorId(floorid);
                                    loc.setSource(5);//AOA
                                    // timestamp keeps the server's value, while
                                    // mLastBleUpateTimeStamp records the local time of receipt.
                                    loc.timestamp = timeStamp;
                                    loc.mLastBleUpateTimeStamp=System.currentTimeMillis();
                                    // The location goes to mOutterHandlers with code 1203.
                                    MessageHelper.publishMessage(mOutterHandlers,1203,loc);
                                }
                            } catch (Exception e) {
                                AppConfig.LogResultForTXT(mContext, "蓝牙广播 e:" + e);
                                // A malformed message is logged and skipped.
                            }
                        }
                    }, mContext);
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void run() {
                        }
                    });
                    AppConfig.LogResultForTXT(mContext, "WebSocketClient e:" + e);
                    Log.d("WebSocketClient", "onError");
                }
            }
        }).start();
    }
    /**
     * Packs the low 48 bits of value big-endian into 6 bytes and drops higher bits; for example
     * 0x0102030405 gives 00 01 02 03 04 05.
     */
    public byte[] longToBytesDesc(long value) {
        byte[] result = new byte[6];
        result[5] = (byte) (value & 0xFF);
        result[4] = (byte) ((value >> 8) & 0xFF);
        result[3] = (byte) ((value >> 16) & 0xFF);
        result[2] = (byte) ((value >> 24) & 0xFF);
        result[1] = (byte) ((value >> 32) & 0xFF);
        result[0] = (byte) ((value >> 40) & 0xFF);
        return result;
    }

    /**
     * Parses hex text two digits per byte. An 8-digit string is first left-padded with 0000, so 8
     * and 12 digits both give 6 bytes: "000004d2" becomes 00 00 00 00 04 D2. Null or empty input
     * yields an empty array.
     */
    public byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        if(hex.length()==8){
            hex="0000"+hex;
        }
        String hexString = hex.replaceAll("\\s+", ""); // 去除所有空白字符
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }


    @Override
    public synchronized int init(Context ctx)
    {
        // Kept for logging and, through the casts in connectSocket and postSeriesId, used as an
        // Activity.
        this.mContext=ctx;
        manager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Left null below Lollipop; postSeriesId tries again to get it and gives up with a log
            // if it is still null.
            advertiser = adapter.getBluetoothLeAdvertiser();
        }
        batteryManager = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
        return 0;
    }

    /// <summary>
    /// 判断是否是16进制字符串构成的MAC地址
    /// （8位或12位）
    /// </summary>
    /// <param name="mac">MAC地址</param>
    /// <returns>ture:MAC地址格式正确 false:MAC地址格式非法</returns>
    public boolean isMacAddressValid(String mac)
    {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        // The string postSeriesId passes is padded to 12 digits, and an int has at most 8 hex
        // digits, so there only the hex test can fail.
        if (mac.length() != 8 && mac.length() != 12) {
            return false;
        }
        return RegexUtils.isHex(mac);
    }

    /**
     * Registers openid mac with the server by HTTP POST and, on a successful reply, advertises the
     * returned user id. The reply is handled in the Handler below. A failed download, a false
     * success flag, unparsable JSON or an invalid id ends without advertising.
     */
    public void postSeriesId(String mac) {
        HashMap<String, String> data = new HashMap<String, String>();
        DownloadUtils.httpPost(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SystemConfig.DATA_DOWNLOAD_OK) {
                    String code = msg.getData().getString("result");
                    AppConfig.LogResultForTXT(mContext,"请求userId接口成功"+code);
                    try {
                        JSONObject jsonObject = new JSONObject(code);
                        if(jsonObject.getBoolean("success")){
                            userId=jsonObject.getString("result");
                        } else {
                            // When success is false, nothing is advertised.
                            return;
                        }
                    } catch (JSONException e) {
                        AppConfig.LogResultForTXT(mContext, "解析userid e: " + e);
                        return;
                    }
                    // userId is read as a decimal int and written as hex padded to 12 digits, so
                    // 1234 becomes 4d2 and then 0000000004d2. A userId that is not a decimal int
                    // throws NumberFormatException here, outside both try blocks.
                    String finalMac = Integer.toHexString(Integer.parseInt(userId));
                    while (finalMac.length() < 12) {
                        finalMac = "0" + finalMac;
                    }
                    if (!isMacAddressValid(finalMac)) {
                        return;
                    }
                    try {
                        // Reversal puts the least significant byte first, so 00 00 00 00 04 D2
                        // becomes D2 04 00 00 00 00.
                        byte[] mac = reverseBytes(hexToBytes(finalMac));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Non-connectable and without timeout, so advertising lasts until
                            // reStart or stopAdvertiser stops it.
                            AdvertiseSettings settings = new AdvertiseSettings.Builder()
                                    .setConnectable(false)
                                    .setTimeout(0)
                                    .setAdvertiseMode(mode)
                                    .setTxPowerLevel(txPower)
                                    .build();
                            if (advertiser == null) {
                                advertiser = adapter.getBluetoothLeAdvertiser();
                            }
                            if (advertiser == null) {
                                AppConfig.LogResultForTXT(mContext, "StartBLE广播 advertiser null");
                                return;
                            }
                            // 启动BLE广播
                            advertiser.startAdvertising(settings, createAdvertiseData(getData(mac)), advertiseCallback);
                        }

                    } catch (Exception e) {
                        AppConfig.LogResultForTXT(mContext, "StartBLE广播 e: " + e);
                        // A failure here is logged and then rethrown unchecked out of
                        // handleMessage.
                        throw new RuntimeException(e);
                    }
                } else {
                    // The same Activity precondition as in connectSocket applies to this failure
                    // branch.
                    Activity activity = (Activity) mContext;
                    activity.runOnUiThread(new Runnable() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void run() {
                        }
                    });
                    AppConfig.LogResultForTXT(mContext, "请求userId接口失败" + "what:" + msg.what);
                }
            }
        }, "https://positioning.example/aoa-position/user/add?openid=" + mac, data, "UTF-8");
    }

    /**
     * Reverses the array in place and returns that same array, so the caller's input is changed
     * too.
     */
    public byte[] reverseBytes(byte[] tagIdBytes) {
        List<Byte> list = new ArrayList<>();
        for (byte b : tagIdBytes) {
            list.add(b);
        }
        // 使用Collections.reverse逆序排列列表
        Collections.reverse(list);
        // 将逆序后的列表重新赋值给tagIdBytes数组
        for (int i = 0; i < list.size(); i++) {
            tagIdBytes[i] = list.get(i);
        }
        return tagIdBytes;
    }
    /**
     * Stops the current advertising, then repeats the registration with the openid chosen in
     * start. That restarts advertising and, on success, the websocket.
     */
    public void reStart(){
        if (advertiseCallback != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
        postSeriesId(mac);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @Override
    public int start() {
        mIsListening=true;
        // The openid is a random decimal string from 0 to 9999. It is chosen anew on each start,
        // and reStart reuses it.
        mac= String.valueOf(new Random().nextInt(10000));
        txPower=AdvertiseSettings.ADVERTISE_TX_POWER_HIGH;
        mode=AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY;
        // Capacity percent in tenths, so 87 gives 8.
        battery = (byte) (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)/10);

        if (!adapter.isEnabled()) {
            //没打开则打开蓝牙
            adapter.enable();
        }
        // The registration is sent before advertiseCallback is assigned below, and the reply
        // handler passes advertiseCallback to startAdvertising.
        postSeriesId(mac);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            advertiseCallback = new AdvertiseCallback() {
                @Override
                public void onStartFailure(int errorCode) {
                    super.onStartFailure(errorCode);
                    AppConfig.LogResultForTXT(mContext,"蓝牙广播启动失败 错误码:"+errorCode);
                }

                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    super.onStartSuccess(settingsInEffect);
                    AppConfig.LogResultForTXT(mContext,"蓝牙广播启动成功");
                    // Each successful start leads to connectSocket, which removes any pending
                    // watchdog before posting a new one.
                    if (!mac.equals("")) {
                        //连接websocket
                        connectSocket();
                    }
                }

            };
        }
        return 0;
    }

    /**
     * Undoes start on the radio and the socket, and needs init and start to have set advertiser
     * and advertiseCallback.
     */
    public void stopAdvertiser(){
        advertiser.stopAdvertising(advertiseCallback);
        WebSocketClient.Close();
    }
    @Override
    public void registerListener(Handler handler)
    {
        super.registerListener(handler);
    }

    @Override
    public void unregisterListener(Handler handler)
    {
        super.unregisterListener(handler);
    }

    /**
     * Buffers s and publishes all buffered strings with code 1202 once at least mBleReportInteval
     * (1 s) has passed since the last publication. The first call publishes at once because
     * mLastUpdateTime starts at 0, and strings arriving within the second wait for a later call.
     */
    public void updateLocation(String s) {
        locationMsg.add(s);
        long curTime=System.currentTimeMillis();
        if(curTime-mLastUpdateTime>=mBleReportInteval){
            new ArrayList<>();
            // A copy is published, so clearing the list leaves what receivers got intact.
            MessageHelper.publishMessage(mOutterHandlers,1202,new ArrayList<>(locationMsg));
            mLastUpdateTime=curTime;
            locationMsg.clear();
        }
    }

}
