/*
 * Static entry points wrap sensor readings, beacon scans, simulation commands and lifecycle
 * commands into Messages and post them to the single handler instance. The handler's inner methods
 * run on the looper thread that LocalizationThread creates, one message at a time, and they call
 * LocationEvaluator from there. The shared static mRuntimeState gates that work: initialize comes
 * first, then launch, then start. Most data handlers drop input unless the state is STARTED.
 * Sensor arrays and beacon lists are converted to FlatBuffers byte arrays before they are handed
 * on. Simulation JSON is parsed into scan records and delivered to the LocationManager listener.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.velsanix.location.flatbuffer.FBBeaconScanData;
import com.velsanix.location.flatbuffer.FBBeaconScanDataArray;
import com.velsanix.location.flatbuffer.FBSensorData;
import com.velsanix.location.flatbuffer.FBSensorDataArray;
import com.velsanix.location.flatbuffer.FBVector3;
import com.google.flatbuffers.FlatBufferBuilder;
import com.velsanix.navigation.location.common.GPSScanData;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.common.SensorScanData;
import com.velsanix.navigation.location.common.WifiScanData;
import com.velsanix.navigation.location.sdk.LocationManager;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalizationHandler extends Handler {

    /**
     * Message codes dispatched by handleMessage. Callers of putSensorData must pass one of 5 to 8
     * as its Type. The *_TYPE constants below are a separate numbering: accelerometer is 1 there
     * but 5 here.
     */
    public static final int MSG_RUNTIME_INITIALIZE = 1;
    public static final int MSG_RUNTIME_START = 2;
    public static final int MSG_RUNTIME_STOP = 3;
    public static final int MSG_RUNTIME_DESTORY = 4;
    public static final int MSG_PUT_SENSORS_ACCELEROMETER = 5;
    public static final int MSG_PUT_SENSORS_PRESSURE = 6;
    public static final int MSG_PUT_SENSORS_ORIENTATION = 7;
    public static final int MSG_PUT_SENSORS_MAGNETICS = 8;
    public static final int MSG_PUT_BEACONS = 9;
    public static final int MSG_GET_LOCALIZATION_RESULT = 10;
    public static final int MSG_RUNTIME_LAUNCH = 11;
    public static final int MSG_RUNTIME_SHUTDOWN = 12;
    public static final int MSG_LOCATION_UPDATE =14;
    public static final int MSG_START_SIMULATE =15;
    public static final int MSG_STOP_SIMULATE =16;
    public static final int MSG_CHECKPOINT_REUSLT =17;
    public static final int MSG_RESET_CHECK_POINT =18;
    public static final int MSG_SIMULATE_DATA_UPDATE =19;
    public static final int MSG_PUT_PED_DATA = 20;

    public static final int MSG_RUNTIME_RELOCATION= 110;


    /**
     * Lifecycle states kept in mRuntimeState. Only the inner methods write it, on the looper
     * thread. onLocalizationUpdated also reads it, on whatever thread calls it.
     */
    public static int RUNTIME_UNINITIALIZED = 0;
    public static int RUNTIME_INITIALIZED = 1;
    public static int RUNTIME_LAUNCHED = 2;
    public static int RUNTIME_STARTED = 3;
    public static int RUNTIME_STOPED = 4;
    public static int RUNTIME_SHUTDOWN = 5;
    public static int RUNTIME_FINALIZED = 6;
    public static int mRuntimeState = RUNTIME_UNINITIALIZED;

    /**
     * Type ids written into the FlatBuffers payload and passed to LocationEvaluator. They are
     * distinct from the message codes above.
     */
    public static int ACCELEROMETER_TYPE = 1;
    public static int ORIENTATION_TYPE = 3;
    public static int PRESSURE_TYPE = 4;
    public static int MAGNETIC_TYPE = 5;
    public static int BEACON_TYPE = 2;
    public static int GPS_TYPE = 6;

    public static final String TAG = "LocalizationHandler";

    /**
     * The singleton is assigned by LocalizationThread on its own thread and cleared by
     * innerDestory or innerQuit. While it is null, every static sender does nothing.
     */
    public static LocalizationHandler mLocalizationHandler = null;

    /**
     * Set through setLooper once the handler exists. innerDestory uses it to quit the loop, and it
     * only acts while this is non-null.
     */
    public Looper mLooper = null;

    public int testValue = 2;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must run
     * on LocalizationThread after Looper.prepare.
     */
    LocalizationHandler() {
    }

    /**
     * Returns null when the key is absent from the message bundle.
     */
    private <T extends Parcelable> ArrayList<T> getParcelableArray(String key, Message msg){
        return msg.getData().getParcelableArrayList(key);
    }

    /**
     * Like the getters below, this follows Bundle defaults: null for a missing array, 0 for a
     * missing float, long or int.
     */
    private float[] getFloatArray(String key, Message msg) {
        return msg.getData().getFloatArray(key);
    }

    private float getFloatValue(String key, Message msg) {
        return msg.getData().getFloat(key);
    }

    private long getLongValue(String key, Message msg) {
        return msg.getData().getLong(key);
    }

    private int getIntValue(String key, Message msg) {
        return msg.getData().getInt(key);
    }

    /**
     * Converts a beacon list into a finished FBBeaconScanDataArray buffer. It sorts the list in
     * place first. An empty list returns null instead of a buffer, and innerPutForBeaconsScan
     * checks for that.
     */
    private byte[] toByteArray(ArrayList<BeaconMacRssRecord> beacons ) {
        // Initial capacity 1; the builder grows as data is added.
        FlatBufferBuilder builder = new FlatBufferBuilder(1);
        if(beacons.size() == 0){
            return null;
        }

        // Strongest first, so item 0 of the vector is the record with the highest mRss.
        Collections.sort(beacons,new BeaconRssComparator(this));

        int[] beacons_buffer = new int[beacons.size()];
        for(int i =0; i < beacons_buffer.length; ++i) {
            BeaconMacRssRecord beacon = beacons.get(i);
            // The MAC string is created before its table because FlatBuffers requires nested
            // objects to be built before the table that refers to them.
            int mac = builder.createString(beacon.mMac);
            int beacon_item = FBBeaconScanData.createBeaconScanData(builder, beacon.mTime, beacon.mCount, mac, beacon.mRss);
            beacons_buffer[i] = beacon_item;
        }

        int vector = FBBeaconScanDataArray.createItemVector(builder, beacons_buffer);
        // The array's own timestamp is SystemClock.uptimeMillis() at conversion time, not any
        // record's mTime.
        int beacon_array = FBBeaconScanDataArray.createBeaconScanDataArray(builder, SystemClock.uptimeMillis(), BEACON_TYPE, vector);
        FBBeaconScanDataArray.finishBeaconScanDataArrayBuffer(builder, beacon_array);

        // The builder writes back to front, so the finished bytes start at the buffer's current
        // position and span offset() bytes. For example, with capacity 64 and 40 bytes used, the
        // copy reads 40 bytes starting at position 24.
        ByteBuffer dataBuffer = builder.dataBuffer();
        byte[] result = new byte[builder.offset()];
        dataBuffer.get(result, 0, result.length);
        return result;
    }

    /**
     * Reads only values[0..2], so the array needs at least three elements or indexing throws. The
     * single reading becomes a one-item FBSensorDataArray, with time stored both on the item and
     * on the array.
     */
    private byte[] toByteArray(float[] values, long time, int Type) {
        FlatBufferBuilder builder = new FlatBufferBuilder(1);
        int vec = FBVector3.createVector3(builder, values[0], values[1], values[2]);
        FBSensorData.startSensorData(builder);
        FBSensorData.addTime(builder, time);
        FBSensorData.addValue(builder, vec);
        int sensordata = FBSensorData.endSensorData(builder);

        int[] vect = new int[]{sensordata};
        int vector = FBSensorDataArray.createItemVector(builder, vect);
        int fsensordata = FBSensorDataArray.createSensorDataArray(builder, time, Type, vector);
        FBSensorDataArray.finishSensorDataArrayBuffer(builder, fsensordata);


        ByteBuffer dataBuffer = builder.dataBuffer();
        byte[] result = new byte[builder.offset()];
        dataBuffer.get(result, 0, result.length);
        return result;
    }

    /**
     * Returns false when no handler exists. The "Floats" and "time" keys are the ones the
     * innerPutFor* methods read back.
     */
    private static boolean sendFloatArray(float[] floats, long time, int msgNum) {
        boolean result = false;
        if(mLocalizationHandler != null) {
            Message msg = mLocalizationHandler.obtainMessage(msgNum);
            Bundle bundle = new Bundle();
            bundle.putFloatArray("Floats", floats);
            bundle.putLong("time", time);
            msg.setData(bundle);
            result = mLocalizationHandler.sendMessage(msg);
        }
        return result;
    }

    private static <T extends Parcelable> boolean sendParcelableArray(int msgNum, String key,  ArrayList<T> data) {
        boolean result = false;
        if(mLocalizationHandler != null) {
            Message msgHelper = mLocalizationHandler.obtainMessage(msgNum);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(key, data);
            Message msg = mLocalizationHandler.obtainMessage(msgNum);
            msg.setData(bundle);
            result = mLocalizationHandler.sendMessage(msg);
        }
        return result;
    }

    /**
     * Adds "beacon_type" next to the list. innerPutForBeaconsScan reads it back with a default of
     * 0. Returns false when no handler exists.
     */
    private static <T extends Parcelable> boolean sendParcelableArray(int msgNum, String key,int beaconType,  ArrayList<T> data) {
        boolean result = false;
        if(mLocalizationHandler != null) {
            Message msgHelper = mLocalizationHandler.obtainMessage(msgNum);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(key, data);
            bundle.putInt("beacon_type", beaconType);
            Message msg = mLocalizationHandler.obtainMessage(msgNum);
            msg.setData(bundle);
            result = mLocalizationHandler.sendMessage(msg);
        }
        return result;
    }


    // Type is used directly as the message number.
    public static boolean putSensorData(float[] data, long time, int Type) {
         return sendFloatArray(data, time, Type);
    }


    /**
     * Unlike sendFloatArray, this returns true when no handler exists, so true does not prove the
     * data was queued. The keys stepCount, heading and time match innerPutPedData.
     */
    public static boolean putPedData(float headcourse, int clacCount, long time) {

        boolean result = false;
        if (mLocalizationHandler != null) {
            Message msg = mLocalizationHandler.obtainMessage(MSG_PUT_PED_DATA);
            Bundle bundle = new Bundle();
            bundle.putInt("stepCount", clacCount);
            bundle.putFloat("heading", headcourse);
            bundle.putLong("time", time);
            msg.setData(bundle);
            result = mLocalizationHandler.sendMessage(msg);
        }else {
            result = true;
        }
        return result;
    }

    /**
     * Returns false when no handler exists.
     */
    public static boolean putBeaconScanData(ArrayList<BeaconMacRssRecord> data, int beaconType) {
        return sendParcelableArray(MSG_PUT_BEACONS,"beacons",beaconType, data);
    }

    /**
     * Null until the worker thread has created the handler, and null again after destory is
     * processed.
     */
    static public LocalizationHandler getInstance() {
        return mLocalizationHandler;
    }

    /**
     * start and stop post their commands with no state check here or in innerStart/innerStop, so
     * either one changes the state from any state.
     */
    public static void start() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_START);
        }
    }
    public static void stop() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_STOP);
        }
    }
    /**
     * Once processed, the singleton is cleared and the looper quits, so later static calls are
     * no-ops and initialize can create a fresh thread.
     */
    public static void destory() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_DESTORY);
        }
    }
    public static void launch() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_LAUNCH);
        }
    }

    /**
     * step is stored under "rid" and read back as rid. speed arrives as the simulator's loop
     * delay.
     */
    public static void startSimulate(String filePath, int step, float speed){
        if (mLocalizationHandler != null) {
            Message msg = mLocalizationHandler.obtainMessage(MSG_START_SIMULATE);
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putInt("rid", step);
            bundle.putFloat("speed", speed);
            msg.setData(bundle);
            mLocalizationHandler.sendMessage(msg);
        }
    }

    public static void stopSimulate(){
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_STOP_SIMULATE);
        }
    }

    public static void shutdown() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_SHUTDOWN);
        }
    }

    public static void relocation() {
        if (mLocalizationHandler != null) {
            mLocalizationHandler.sendEmptyMessage(MSG_RUNTIME_RELOCATION);
        }
    }

    /**
     * Like resetCheckPoint below, this returns true when no handler exists, so true does not
     * confirm a message was posted.
     */
    public static boolean updateLocationPosition() {
        boolean ret = true;
        if (mLocalizationHandler != null) {
            ret = mLocalizationHandler.sendEmptyMessage(MSG_LOCATION_UPDATE);
        }

        return ret;
    }

    public static boolean resetCheckPoint(){
        boolean ret = true;
        if (mLocalizationHandler != null) {
            ret = mLocalizationHandler.sendEmptyMessage(MSG_RESET_CHECK_POINT);
        }

        return ret;
    }

    /**
     * Runs on the caller's thread, not through the message queue. It fetches the result and posts
     * it to LocationManager only while the state is STARTED.
     */
    public static void onLocalizationUpdated() {
        if(mRuntimeState == RUNTIME_STARTED){
            PositionResult result = LocationEvaluator.getLocalizationResultFlatBuffer(0);
            LocationManager.getInstance().postPositionUpdatedEvent(result);
        }
    }

    /**
     * Reached through MSG_RESET_CHECK_POINT and through the fall-through from
     * MSG_CHECKPOINT_REUSLT. It is ignored unless the state is STARTED.
     */
    private void innerResetCheckPoint() {
        if(mRuntimeState == RUNTIME_STARTED) {
            LocationEvaluator.resetCheckPointJni();
        }
    }

    /**
     * Handles MSG_LOCATION_UPDATE and is ignored unless the state is STARTED.
     */
    private void innerUpdatePositionResult() {
        if (mRuntimeState == RUNTIME_STARTED) {
            LocationEvaluator.updateLocalizationResultJni();
        }
    }

    /**
     * Parses an object with an int "type" and a "data" array. Type 1 builds beacon records and
     * notifies the listener directly on this thread. Types 3, 4, 0 and 7 build a record from
     * data[0] and route it through the handler, so the listener sees it on the looper thread. Any
     * other type is ignored.
     */
    public static void onSimulateDataUpdate(String simulateDataString){
        try{
            JSONObject simulateDataJSON = new JSONObject(simulateDataString);
            Message msg;
            int type = simulateDataJSON.optInt("type",0);
            JSONArray simulateArray = simulateDataJSON.optJSONArray("data");

            // An empty data array ends the call without notifying anyone.
            if(simulateArray.length() == 0){
                return;
            }
            if(type == 1){
                ArrayList<BeaconMacRssRecord> array = new ArrayList<>();

                for(int i=0;i<simulateArray.length();i++){
                    JSONObject simulateJSON = simulateArray.optJSONObject(i);
                    String mac = simulateJSON.optString("mac","");
                    // Missing fields default as follows: mac to an empty string, rssi to -127,
                    // datetime to 0.
                    int rssi = simulateJSON.optInt("rssi",-127);
                    BeaconMacRssRecord record = new BeaconMacRssRecord(mac,rssi);
                    record.mTime = simulateJSON.optLong("datetime",0);

                    array.add(record);
                }
                // Only the first parsed record reaches the listener.
                LocationManager.getInstance().mLocationUpdatedEventsListener.onBeaconDataUpdated(array.get(0));

            }else if (type == 3){
                ArrayList<float[]> array = new ArrayList<>();
                JSONObject simulateJSON = simulateArray.optJSONObject(0);
                String valueStr = simulateJSON.optString("values","");
                // "1.5,2,3" becomes [1.5, 2.0, 3.0]. An empty or non-numeric piece throws
                // NumberFormatException, which the catch below handles by dropping the whole
                // update.
                String [] strs = valueStr.split(",");
                float [] values = new float[strs.length];
                for(int k=0;k<strs.length;k++){
                    values[k] = Float.parseFloat(strs[k]);
                }
                SensorScanData record = new SensorScanData();
                record.type = 3;
                record.datetime = simulateJSON.optLong("datetime",0);
                record.values = values;

                if (mLocalizationHandler != null) {
                    msg = mLocalizationHandler.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = record;
                    mLocalizationHandler.sendMessage(msg);
                }
            }else if(type == 4){
                ArrayList<float[]> array = new ArrayList<>();
                JSONObject simulateJSON = simulateArray.optJSONObject(0);
                String valueStr = simulateJSON.optString("values","");
                String [] strs = valueStr.split(",");
                float [] values = new float[strs.length];
                for(int k=0;k<strs.length;k++){
                    values[k] = Float.parseFloat(strs[k]);
                }
                SensorScanData record = new SensorScanData();
                record.type = 4;
                record.datetime = simulateJSON.optLong("datetime",0);
                record.values = values;

                if (mLocalizationHandler != null) {
                    msg = mLocalizationHandler.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = record;
                    mLocalizationHandler.sendMessage(msg);
                }
            }else if(type == 0){
                ArrayList<float[]> array = new ArrayList<>();
                JSONObject simulateJSON = simulateArray.optJSONObject(0);
                // Wi-Fi data is passed on as the raw string, with no value parsing.
                WifiScanData record = new WifiScanData();
                record.type = 0;
                record.datetime = simulateJSON.optLong("datetime",0);
                record.rawData = simulateJSON.optString("rawData","");

                if (mLocalizationHandler != null) {
                    msg = mLocalizationHandler.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = record;
                    mLocalizationHandler.sendMessage(msg);
                }
            }else if(type == 7){
                ArrayList<float[]> array = new ArrayList<>();
                JSONObject simulateJSON = simulateArray.optJSONObject(0);
                String valueStr = simulateJSON.optString("values","");
                String [] strs = valueStr.split(",");
                float [] values = new float[strs.length];
                for(int k=0;k<strs.length;k++){
                    values[k] = Float.parseFloat(strs[k]);
                }
                GPSScanData record = new GPSScanData();
                record.type = 7;
                record.datetime = simulateJSON.optLong("datetime",0);
                // locationType defaults to 0 when absent.
                record.locationType = simulateJSON.optInt("locationType",0);
                record.values = values;

                if (mLocalizationHandler != null) {
                    msg = mLocalizationHandler.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = record;
                    mLocalizationHandler.sendMessage(msg);
                }
            }else {
                return;
            }
        }catch (
                JSONException | NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * The singleton is cleared first so static senders stop posting. Then the evaluator is
     * destroyed and the looper quit. Looper.quit discards messages still queued, and it lets
     * Looper.loop in LocalizationThread return. Because mLooper is nulled, a repeated destroy does
     * nothing.
     */
    private void innerDestory(Message msg) {
        if (mLooper != null) {
            mLocalizationHandler = null;
            LocationEvaluator.destory();
            Log.d(TAG, String.format("Thread %d destoried", Thread.currentThread().getId()));
            mLooper.quit();
            mLooper = null;
            mRuntimeState = RUNTIME_FINALIZED;
        }
    }

    /**
     * Called by LocalizationThread after its loop returns, so the singleton is cleared on any exit
     * path.
     */
    static void innerQuit() {
        if(mLocalizationHandler != null){
            mLocalizationHandler = null;
        }
    }

    /**
     * Does nothing if a handler already exists. Otherwise it starts the worker thread, blocks
     * until the thread opens the condition, and only then queues MSG_RUNTIME_INITIALIZE with the
     * config path.
     */
    public static void initialize(String config_path) {
        if (mLocalizationHandler == null) {
            ConditionVariable cv = new ConditionVariable();
            // Closing first ensures block waits for the worker's open call.
            cv.close();
            LocalizationThread lt = new LocalizationThread(cv);
            lt.start();
            // wait until the worker thread has created the handler
            cv.block();
            Message msg = new Message();
            msg.what =  MSG_RUNTIME_INITIALIZE;
            Bundle bundle = new Bundle();
            bundle.putString("config_path", config_path);
            msg.setData(bundle);
            // The singleton is non-null here because the worker assigns it before opening the
            // condition.
            mLocalizationHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the looper thread. It passes this handler and the config path to LocationEvaluator,
     * then marks the state INITIALIZED.
     */
    private void innerInitialized(Message msg) {
        Log.d(TAG, String.format("Thread %d initialized", Thread.currentThread().getId()));
        LocationEvaluator.initialize(this, msg.getData().getString("config_path"));
        mRuntimeState = RUNTIME_INITIALIZED;
    }

    private void innerStart(Message msg) {
        Log.d(TAG, String.format("Thread %d started", Thread.currentThread().getId()));
        LocationEvaluator.start();
        mRuntimeState = RUNTIME_STARTED;
    }

    private void innerStop(Message msg) {
        Log.d(TAG, String.format("Thread %d stopped", Thread.currentThread().getId()));
        LocationEvaluator.stop();
        mRuntimeState = RUNTIME_STOPED;
    }

    /**
     * Acts only from STOPED; in any other state the message is ignored.
     */
    private void innerShutdown(Message msg) {
        if(mRuntimeState == RUNTIME_STOPED) {
            LocationEvaluator.shutdown();
            mRuntimeState = RUNTIME_SHUTDOWN;
        }
    }

    /**
     * Allowed from INITIALIZED or SHUTDOWN, so the cycle launch, start, stop, shutdown, launch can
     * repeat.
     */
    private void innerLaunch(Message msg) {
        if(mRuntimeState == RUNTIME_INITIALIZED || mRuntimeState == RUNTIME_SHUTDOWN) {
            LocationEvaluator.launch("main");
            mRuntimeState = RUNTIME_LAUNCHED;
        }
    }

    /**
     * The payload is tagged with ACCELEROMETER_TYPE (1), even though this arrives as message code
     * 5.
     */
    private void innerPutForAccelerometer(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        byte[] _buffer = toByteArray(getFloatArray("Floats", msg), getLongValue("time",msg), ACCELEROMETER_TYPE);
        LocationEvaluator.putSensorData(ACCELEROMETER_TYPE, 1, _buffer);
    }

    /**
     * A missing or empty list is skipped, because the empty case yields a null buffer.
     */
    private void innerPutForBeaconsScan(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        ArrayList<BeaconMacRssRecord> beacons = getParcelableArray("beacons", msg);
        int beaconType = msg.getData().getInt("beacon_type",0);
        byte[] _buffer = toByteArray(beacons);
        if(_buffer == null) return;
        LocationEvaluator.putBeaconScan(1, _buffer,beaconType);
    }

    private void innerPutForGPS(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        byte[] _buffer = toByteArray(getFloatArray("Floats", msg), getLongValue("time", msg), GPS_TYPE);
        LocationEvaluator.putSensorData(GPS_TYPE, 1, _buffer);
    }

    private void innerPutForPressure(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        byte[] _buffer = toByteArray(getFloatArray("Floats", msg), getLongValue("time", msg), PRESSURE_TYPE);
        LocationEvaluator.putSensorData(PRESSURE_TYPE, 1, _buffer);
    }

    private void innerPutForOrientation(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        byte[] _buffer = toByteArray(getFloatArray("Floats", msg), getLongValue("time", msg), ORIENTATION_TYPE);
        LocationEvaluator.putSensorData(ORIENTATION_TYPE, 1,_buffer );
    }

    private void innerPutForMagnetics(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        byte[] _buffer = toByteArray(getFloatArray("Floats", msg), getLongValue("time", msg), MAGNETIC_TYPE);
        LocationEvaluator.putSensorData(MAGNETIC_TYPE, 1, _buffer);
    }

    /**
     * Step data goes to the evaluator as plain values with no FlatBuffers encoding.
     */
    private void innerPutPedData(Message msg) {
        if (mRuntimeState != RUNTIME_STARTED) return;
        LocationEvaluator.putPedDataJni(getFloatValue("heading", msg), getIntValue("stepCount", msg), getLongValue("time", msg));
    }

    /**
     * Not gated by state, unlike the data handlers.
     */
    private void innerRelocation(Message msg) {
        LocationEvaluator.relocation();
    }

    /**
     * Allowed only in LAUNCHED or STARTED. The simulator is initialized, loaded with the file and
     * rid, then started, in that order.
     */
    private void innerStartSimulate(Message msg){
        if (mRuntimeState != RUNTIME_LAUNCHED && mRuntimeState != RUNTIME_STARTED) return;
        LocationEvaluator.initializeSimulatorJni(this);
        Bundle bundle = msg.getData();
        String dataPath = bundle.getString("filePath");
        int rid = bundle.getInt("rid");
        float loopDelay = bundle.getFloat("speed");
        LocationEvaluator.loadSimulateDataJni(dataPath,rid);
        LocationEvaluator.startSimulatorJni(loopDelay);
    }

    /**
     * Reached only through MSG_CHECKPOINT_REUSLT, which then falls through to
     * innerResetCheckPoint.
     */
    private void innerGetCheckPointResult() {
        if(mRuntimeState == RUNTIME_STARTED) {
            LocationEvaluator.getCheckPointResultJni();
        }
    }

    private void innerStopSimulate(Message msg){
        if (mRuntimeState != RUNTIME_LAUNCHED && mRuntimeState != RUNTIME_STARTED) return;
        LocationEvaluator.stopSimulatorJni();
    }

    /**
     * The cast requires every obj posted with MSG_SIMULATE_DATA_UPDATE to be a SensorScanData.
     * That includes the WifiScanData and GPSScanData records built in onSimulateDataUpdate.
     */
    private void innerSimulateDataUpdate(Message msg){
        SensorScanData data = (SensorScanData) msg.obj;
        LocationManager.getInstance().mLocationUpdatedEventsListener.onSimulateDataUpdated(data);
    }

    /**
     * Messages are handled one at a time on the looper thread, so the inner methods never overlap.
     * Unknown codes fall to default and are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_RUNTIME_INITIALIZE:
                innerInitialized(msg);
                break;
            case MSG_RUNTIME_START:
                innerStart(msg);
                break;
            case MSG_RUNTIME_STOP:
                innerStop(msg);
                break;
            case MSG_RUNTIME_DESTORY:
                innerDestory(msg);
                break;
            case MSG_PUT_SENSORS_MAGNETICS:
                innerPutForMagnetics(msg);
                break;
            case MSG_PUT_SENSORS_ORIENTATION:
                innerPutForOrientation(msg);
                break;
            case MSG_PUT_SENSORS_PRESSURE:
                innerPutForPressure(msg);
                break;
            case MSG_PUT_SENSORS_ACCELEROMETER:
                innerPutForAccelerometer(msg);
                break;
            case MSG_PUT_BEACONS:
                innerPutForBeaconsScan(msg);
                break;
            case MSG_RUNTIME_RELOCATION:
                innerRelocation(msg);
                break;
            case MSG_RUNTIME_LAUNCH:
                innerLaunch(msg);
                break;
            case MSG_RUNTIME_SHUTDOWN:
                innerShutdown(msg);
                break;
            case MSG_LOCATION_UPDATE:
                innerUpdatePositionResult();
                break;
            case MSG_START_SIMULATE:
                innerStartSimulate(msg);
                break;
            case MSG_STOP_SIMULATE:
                innerStopSimulate(msg);
                break;
            case MSG_CHECKPOINT_REUSLT:
                innerGetCheckPointResult();
                // falls through: reading the checkpoint result also resets it
            case MSG_RESET_CHECK_POINT:
                innerResetCheckPoint();
                break;
            case MSG_SIMULATE_DATA_UPDATE:
                innerSimulateDataUpdate(msg);
                break;
            case MSG_PUT_PED_DATA:
                innerPutPedData(msg);
                break;

            default:
                break;
        }
    }

    /**
     * Called by LocalizationThread right after it creates the handler, before the loop starts.
     */
    void setLooper(Looper looper) {
        mLooper = looper;
    }
}
