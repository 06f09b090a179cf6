/*
 * Advertises the phone as a Bluetooth LE tag for a remote positioning service and relays the
 * positions that service sends back. start fills the advertising fields, enables the adapter,
 * calls postSeriesId and builds advertiseCallback. postSeriesId posts the device MAC, reads a user
 * id from the reply, builds manufacturer data through the native generator and starts
 * non-connectable advertising. Once advertising starts, the callback opens a WebSocket on a new
 * thread, and each "position" message becomes a DXLocation published as message 1203. init must
 * run before start, because start reads batteryManager and adapter.
 */
package com.velsanix.location.provider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.location.utils.WebSocketClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HXWLAOAProvider extends IProvider {

    BluetoothManager manager;
    BluetoothAdapter adapter;
    BluetoothLeAdvertiser advertiser;
    AdvertiseCallback advertiseCallback;
    int mLastBLEState = BluetoothAdapter.STATE_OFF;
    long mLastLeScanCallbackTime = 0;
    /**
     * Minimum gap between batch publications in updateLocation.
     */
    private final int mBleReportInteval = 1000;//触发回调频率（人为确定）
    private final int mBleCheckInterval = 3000;//蓝牙自检频率(人为确定)
    /**
     * Starting at 0 makes the first updateLocation call publish at once, since the current time
     * minus 0 exceeds 1000.
     */
    long mLastUpdateTime = 0;
    String mac = "1234";
    short id = (short) Integer.parseInt(mac,16);
    byte alarm = 0; //报警
    /**
     * battery, mode and txPower are set in start. Together with alarm, channel and isStatic they
     * are passed to the native generator in postSeriesId.
     */
    byte battery;


    byte mode;
    byte isStatic = 1;
    byte txPower;
    byte channel = 0;
    /**
     * Holds the manufacturer data from the last successful postSeriesId reply.
     */
    byte[] bs;

    static HXWLAOAProvider instance = null;

    protected HXWLAOAProvider() {
    }

    public static HXWLAOAProvider getInstance(){
        if(instance==null){
            synchronized (HXWLAOAProvider.class){
                if(instance==null){
                    instance = new HXWLAOAProvider();
                }
            }
        }

        return instance;
    }

    BatteryManager batteryManager;

    @Override
    public synchronized int init(Context c) {
        mContext = c;
        manager = (BluetoothManager) c.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            advertiser = adapter.getBluetoothLeAdvertiser();
        }
        batteryManager = (BatteryManager) c.getSystemService(Context.BATTERY_SERVICE);
        return 0;
    }


    public native int coreaiot_get_manufacturer_id();
    /**
     * Builds the manufacturer-specific payload from the tag fields; its result is advertised as
     * the data under the userId key.
     */
    public native byte[] coreaiot_generate_manufacturer_specific_data(short id, byte alarm, byte battery, byte mode, byte txPower, byte channel, byte isStatic);


    /**
     * Each byte becomes two lowercase hex digits followed by a space, so {0x0A, (byte) 0xFF} gives
     * "0a ff "; %x prints negative bytes as their unsigned value.
     */
    private static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            sb.append(String.format("%02x ", b));
        }
        return sb.toString();
    }

    private List<String> locationMsg = new ArrayList<>();

   /**
    * Batches messages and publishes at most once per mBleReportInteval (1000 ms). A message that
    * arrives early waits in the batch until a later call reaches the interval. The handlers get a
    * copy of the batch, and the list is cleared right after publishing and reused.
    */
   public void updateLocation(String msg){
        locationMsg.add(msg);

        long cur = System.currentTimeMillis();
        // For example, after a publish at t=5000, calls at 5400 and 5900 only add to the batch,
        // and a call at 6000 publishes all three messages and moves the mark to 6000.
        if(cur-mLastUpdateTime>=mBleReportInteval){
            List<String> mds = new ArrayList<>();
            MessageHelper.publishMessage(mOutterHandlers, 1202, new ArrayList<>(locationMsg));
            mLastUpdateTime = cur;
            locationMsg.clear();
        }
    }




    /**
     * Filled from the server reply. It is then used as the decimal manufacturer id, as the short
     * passed to the generator and as the last path segment of the WebSocket URL.
     */
    String userId = "";
    public void postSeriesId(String mac){

        HashMap<String,String> requestProperty = new HashMap<String,String>();
        String preUrl = "https://203.0.113.10:8081/aoa-position/user/add?openid="+mac;
        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one.
        DownloadUtils.httpPost(new Handler() {
            @Override
            public void handleMessage(Message message){
                super.handleMessage(message);
                if(message.what == SystemConfig.DATA_DOWNLOAD_OK){
                    String result = message.getData().getString("result");
                    AppConfig.LogResultForTXT(mContext,"请求userId接口成功"+result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        // The user id is read from the "result" field of the reply body.
                        userId = jo.getString("result");

                    }catch (JSONException e){
                        AppConfig.LogResultForTXT(mContext,"解析userid e: "+e);
                        // A response that cannot be parsed is logged and ignored here.
                        return;
                    }

                    try {
                        // userId must be a decimal number within the short range, -32768 to 32767,
                        // otherwise parseShort throws and the catch below logs it without
                        // advertising.
                        bs = coreaiot_generate_manufacturer_specific_data(Short.parseShort(userId), alarm, battery, mode, txPower, channel, isStatic);
                        int id = coreaiot_get_manufacturer_id();

                        AdvertiseData advertiseData = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            advertiseData = new AdvertiseData.Builder()
                                    .addManufacturerData(Integer.parseInt(userId), bs).build();
                        }

                        AdvertiseSettings settings = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // Timeout 0 keeps advertising running with no time limit, and the tag
                            // is non-connectable.
                            settings = new AdvertiseSettings.Builder()
                                    .setConnectable(false)
                                    .setTimeout(0)
                                    .setAdvertiseMode(mode)
                                    .setTxPowerLevel(txPower)
                                    .build();
                        }

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // The advertiser is fetched again because getBluetoothLeAdvertiser
                            // gives null while Bluetooth is off.
                            if (advertiser == null) {
                                advertiser = adapter.getBluetoothLeAdvertiser();
                            }
                            advertiser.startAdvertising(settings, advertiseData, advertiseCallback);
                        }

                    }catch (Exception e){
                        AppConfig.LogResultForTXT(mContext,"StartBLE广播 e: "+e);
                    }

                }else{
                    AppConfig.LogResultForTXT(mContext,"请求userId接口失败what:"+message.what);
                }

            }
        }, preUrl, requestProperty,"UTF-8");



    }


    @Override
    public void registerListener(Handler handler) {
        super.registerListener(handler);


    }

    /**
     * mIsListening is set before anything can fail, so registerListener never sends message 1 once
     * start has been called.
     */
    @Override
    public int start() {
        mIsListening = true;
        mac= SystemConfig.getInstance().getDevicesMac();

        // 2 is AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM, and the mode 1 below is
        // ADVERTISE_MODE_BALANCED.
        txPower = 2;

        mode = 1;
        // The capacity percentage is reduced to tenths, so 87 percent is sent as 8.
        battery = (byte) (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)/10);

        if(!adapter.isEnabled()){
            // enable() returns before the adapter is on, which is one reason the advertiser may
            // still be missing when the reply arrives.
            adapter.enable();
        }

        postSeriesId(mac);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            advertiseCallback = new AdvertiseCallback() {

                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    super.onStartSuccess(settingsInEffect);

                    // The WebSocket is opened only when a MAC was obtained; a successful start
                    // with an empty MAC publishes no positions.
                    if(!mac.equals("")){

                        // Each successful advertising start opens a new thread and connection,
                        // keeping the network connect off the Bluetooth callback.
                        Thread aThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                        String preUrl = "wss://203.0.113.10:8081/aoa-position/websocket/position/"+userId;
                                        WebSocketClient.connect(preUrl, new WebSocketClient.SocketClientCallback() {
                                            @Override
                                            public void receiveServerMsg(String msg) {
                                                try {
                                                    JSONObject jo = new JSONObject(msg);
                                                    // Messages of other types are ignored. The "data"
                                                    // field holds a JSON string that is parsed a second
                                                    // time.
                                                    if(jo.getString("type").equals("position")){
                                                        String data = jo.getString("data");
                                                        JSONObject dataJo = new JSONObject(data);
                                                        double longitude = dataJo.getDouble("longitude");
                                                        double latitude = dataJo.getDouble("latitude");
                                                        String floorId = dataJo.getString("floorId");
                                                        String bdid = dataJo.getString("bdid");
                                                        DXLocation dxLocation = new DXLocation();
                                                        dxLocation.setBDID(bdid);
                                                        dxLocation.setLatitude(latitude);
                                                        dxLocation.setLongitude(longitude);
                                                        dxLocation.setFloorId(floorId);
                                                        // Every location from this stream carries source 5
                                                        // and the building and floor ids sent by the server.
                                                        dxLocation.setSource(5);
                                                        MessageHelper.publishMessage(mOutterHandlers, 1203, dxLocation);
                                                    }
                                                } catch (Exception e) {
                                                    AppConfig.LogResultForTXT(mContext,"蓝牙广播 e:"+e);
                                                }

                                            }
                                        },mContext);


                                }catch (Exception e){
                                    AppConfig.LogResultForTXT(mContext,"WebSocketClient e:"+e);
                                }
                            }
                        });
                        aThread.start();

                    }
                }
            };
        }

        return 0;
    }

    @Override
    public void unregisterListener(Handler handler) {
        super.unregisterListener(handler);
    }
}
