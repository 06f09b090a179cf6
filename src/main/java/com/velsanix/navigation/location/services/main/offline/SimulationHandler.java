/*
 * Runs a single Handler on its own looper thread. The Handler drives a LocationEvaluator runtime
 * through initialize, start, stop, launch, shutdown and destroy, and forwards simulated sensor
 * readings to the LocationManager listener. Static methods post messages to the shared
 * mSimulatorHandler and do nothing while it is null. handleMessage then calls the matching inner
 * method on the looper thread, and those methods update the static mRuntimeState. initialize must
 * run first, since it creates the thread and handler that every other static method depends on.
 * onSimulateDataUpdate parses a JSON record and either calls the listener directly, for beacons,
 * or posts a reading for delivery on the handler thread.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.velsanix.navigation.location.common.GPSScanData;
import com.velsanix.navigation.location.common.SensorScanData;
import com.velsanix.navigation.location.common.WifiScanData;
import com.velsanix.navigation.location.sdk.LocationManager;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationHandler extends Handler {
    public static final String TAG = "SimulationHandler";
    /**
     * These are Message.what codes; the static helpers below post DESTORY, INITIALIZE, LAUNCH,
     * RELOCATION, SHUTDOWN, START, STOP, START_SIMULATE, STOP_SIMULATE and SIMULATE_DATA_UPDATE.
     */
    public static final int MSG_CHECKPOINT_REUSLT = 17;
    public static final int MSG_GET_LOCALIZATION_RESULT = 10;
    public static final int MSG_LOCATION_UPDATE = 14;
    public static final int MSG_PUT_BEACONS = 9;
    public static final int MSG_PUT_PED_DATA = 20;
    public static final int MSG_PUT_SENSORS_ACCELEROMETER = 5;
    public static final int MSG_PUT_SENSORS_MAGNETICS = 8;
    public static final int MSG_PUT_SENSORS_ORIENTATION = 7;
    public static final int MSG_PUT_SENSORS_PRESSURE = 6;
    public static final int MSG_RESET_CHECK_POINT = 18;
    public static final int MSG_RUNTIME_DESTORY = 4;
    public static final int MSG_RUNTIME_INITIALIZE = 1;
    public static final int MSG_RUNTIME_LAUNCH = 11;
    public static final int MSG_RUNTIME_RELOCATION = 110;
    public static final int MSG_RUNTIME_SHUTDOWN = 12;
    public static final int MSG_RUNTIME_START = 2;
    public static final int MSG_RUNTIME_STOP = 3;
    public static final int MSG_SIMULATE_DATA_UPDATE = 19;
    public static final int MSG_START_SIMULATE = 15;
    public static final int MSG_STOP_SIMULATE = 16;
    /**
     * onSimulateDataUpdate compares the JSON type against the literals 0, 1, 3, 4 and 7 rather
     * than against these fields.
     */
    public static int ACCELEROMETER_TYPE = 1;
    public static int BEACON_TYPE = 2;
    public static int GPS_TYPE = 6;
    public static int MAGNETIC_TYPE = 5;
    public static int ORIENTATION_TYPE = 3;
    public static int PRESSURE_TYPE = 4;
    public static int RUNTIME_FINALIZED = 6;
    public static int RUNTIME_INITIALIZED = 1;
    public static int RUNTIME_LAUNCHED = 2;
    public static int RUNTIME_SHUTDOWN = 5;
    public static int RUNTIME_STARTED = 3;
    public static int RUNTIME_STOPED = 4;
    public static int RUNTIME_UNINITIALIZED = 0;
    /**
     * Holds one of the RUNTIME_* values and is written only by the inner* methods on the handler
     * thread; launch and shutdown read it to decide whether to act.
     */
    public static int mRuntimeState = RUNTIME_UNINITIALIZED;
    /**
     * The single handler instance, set on the looper thread in initialize and cleared by
     * innerDestory, innerQuit or the thread's catch block; every static helper checks it for null
     * first.
     */
    public static SimulationHandler mSimulatorHandler = null;

    /**
     * Set by setLooper once the thread has its looper; innerDestory uses it both to end the loop
     * and as a guard, so a second destroy does nothing.
     */
    public Looper mLooper = null;
    public int testValue = 2;

    /**
     * The no-arg Handler constructor binds to the calling thread's looper, so this must run after
     * Looper.prepare on that thread, as initialize does.
     */
    SimulationHandler() {
    }

    public static void destory() {
        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_RUNTIME_DESTORY);
    }

    public static SimulationHandler getInstance() {
        return mSimulatorHandler;
    }

    /**
     * On the first call this creates the looper thread and waits for it, then posts INITIALIZE
     * with config_path; later calls only post INITIALIZE again, so LocationEvaluator.initialize
     * runs once per call.
     */
    public static void initialize(final String iniPath) {
        Message msg;
        if (mSimulatorHandler == null) {
            final ConditionVariable variable = new ConditionVariable();
            // Closing first makes block below wait until the thread calls open.
            variable.close();
            // Runs the handler on its own looper thread; the caller waits until the handler exists.
            new Thread() {
                public void run() {
                    try {
                        Looper.prepare();
                        SimulationHandler.mSimulatorHandler = new SimulationHandler();
                        // Releasing the caller before setLooper is enough, because messages it
                        // posts are only handled once Looper.loop runs, and that comes after
                        // setLooper on this thread.
                        variable.open();
                        SimulationHandler.mSimulatorHandler.setLooper(Looper.myLooper());
                        // loop returns only after mLooper.quit in innerDestory, and then the
                        // singleton reference is cleared.
                        Looper.loop();
                        innerQuit();
                        return;
                    } catch (Throwable e) {
                        // An exception thrown by any message handling ends the loop; stopping the
                        // evaluator and clearing the singleton turns every later static call into
                        // a no-op.
                        LocationEvaluator.stop();
                        mSimulatorHandler = null;
                        Log.d("LocalizationHandler", e.toString());
                        e.printStackTrace();
                    }
                }
            }.start();
            variable.block();
            msg = new Message();
            msg.what = MSG_RUNTIME_INITIALIZE;
            Bundle data = new Bundle();
            data.putString("config_path", iniPath);
            msg.setData(data);
        } else {
            msg = new Message();
            msg.what = MSG_RUNTIME_INITIALIZE;
            Bundle data = new Bundle();
            data.putString("config_path", iniPath);
            msg.setData(data);
        }
        mSimulatorHandler.sendMessage(msg);
    }

    /**
     * Clearing mSimulatorHandler before quitting stops the static helpers from posting to a looper
     * that is ending; quit makes Looper.loop return in the thread's run method.
     */
    private void innerDestory(Message msg) {
        if (mLooper == null)
            return;
        mSimulatorHandler = null;
        LocationEvaluator.destory();
        Log.d(TAG, String.format("Thread %d destoried", new Object[]{Long.valueOf(Thread.currentThread().getId())}));
        mLooper.quit();
        mLooper = null;
        mRuntimeState = RUNTIME_FINALIZED;
    }

    private void innerInitialized(Message msg) {
        Log.d(TAG, String.format("Thread %d initialized", new Object[]{Long.valueOf(Thread.currentThread().getId())}));
        // Passes this handler to the evaluator together with the config path; the state becomes
        // INITIALIZED whatever it was before.
        LocationEvaluator.initialize(this,
                msg.getData().getString("config_path"));
        mRuntimeState = RUNTIME_INITIALIZED;

    }

    private void innerLaunch(Message msg) {
        // Launch only acts from INITIALIZED; for example, after start the state is STARTED, so a
        // LAUNCH message is ignored.
        if (mRuntimeState == RUNTIME_INITIALIZED) {
            LocationEvaluator.launch("main");
            mRuntimeState = RUNTIME_LAUNCHED;
        }
    }

    static void innerQuit() {
        if (mSimulatorHandler != null)
            mSimulatorHandler = null;
    }

    private void innerShutdown(Message msg) {
        // Shutdown only acts after stop has set RUNTIME_STOPED; in any other state the message is
        // ignored.
        if (mRuntimeState == RUNTIME_STOPED) {
            LocationEvaluator.shutdown();
            mRuntimeState = RUNTIME_SHUTDOWN;
        }
    }

    /**
     * Runs on the handler thread, so the listener receives posted readings on that thread rather
     * than on the caller of onSimulateDataUpdate.
     */
    private void innerSimulateDataUpdate(Message msg) {
        SensorScanData data = (SensorScanData) msg.obj;
        LocationManager.getInstance().mLocationUpdatedEventsListener.onSimulateDataUpdated(data);
    }

    private void innerStart(Message msg) {
        Log.d(TAG, String.format("Thread %d started", new Object[]{Long.valueOf(Thread.currentThread().getId())}));
        // Start and stop change the state unconditionally, unlike launch and shutdown.
        LocationEvaluator.start();
        mRuntimeState =
                RUNTIME_STARTED;
    }

    private void innerStop(Message msg) {
        Log.d(TAG, String.format("Thread %d stopped", new Object[]{Long.valueOf(Thread.currentThread().getId())}));
        LocationEvaluator.stop();
        mRuntimeState =
                RUNTIME_STOPED;
    }

    public static void launch() {
        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_RUNTIME_LAUNCH);
    }

    /**
     * Expects an object such as {"type":3,"data":[{"values":"1.5,2,3","datetime":1000}]}; a
     * missing type defaults to 0, the raw branch, and a missing or empty data array returns
     * without effect.
     */
    public static void onSimulateDataUpdate(String result) {
        try {
            JSONObject oj = new JSONObject(result);


            int type = oj.optInt("type", 0);
            JSONArray ds = oj.optJSONArray("data");


            if (ds == null || ds.length() == 0) {

                return;
            }

            // Beacons build a record from each element, with mac defaulting to "", rssi to -127
            // and time to 0, but only the first record reaches the listener, which is called
            // directly on the caller's thread even when no handler exists.
            if (type == 1) {
//                beacon

                ArrayList<BeaconMacRssRecord> list = new ArrayList<BeaconMacRssRecord>();


                for (int i = 0; i < ds.length(); i++) {
                    JSONObject js = ds.optJSONObject(i);
                    String mac = js.optString("mac", "");
                    int rssi = js.optInt("rssi", -127);
                    BeaconMacRssRecord r = new BeaconMacRssRecord(mac, rssi);
                    r.mTime = js.optLong("datetime", 0);
                    list.add(r);
                }
                LocationManager.getInstance().mLocationUpdatedEventsListener.onBeaconDataUpdated(list.get(0));


            } else if (type == 3) {
//                Orientation;
                ArrayList<SensorScanData> list = new ArrayList<SensorScanData>();


                // Only the first element is used. Its values string is split on commas, so
                // "1.5,2,3" becomes {1.5f, 2f, 3f}; a missing values string splits into one empty
                // token, parseFloat throws NumberFormatException, and nothing is posted.
                JSONObject js = ds.optJSONObject(0);
                String values = js.optString("values", "");
                String[] s_values = values.split(",");
                float[] float_values = new float[s_values.length];
                for (int i = 0; i < s_values.length; i++) {

                    float_values[i] = Float.parseFloat(s_values[i]);

                }
                SensorScanData d = new SensorScanData();
                d.type = 3;
                d.datetime = js.optLong("datetime", 0);
                d.values = float_values;

                // Posting requires the handler; without one the parsed reading is dropped.
                SimulationHandler h = SimulationHandler.getInstance();
                if (h != null) {
                    Message msg = h.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = d;
                    h.sendMessage(msg);
                }

            } else if (type == 4) {
//                Pressure;
                ArrayList<SensorScanData> list = new ArrayList<SensorScanData>();


                // Pressure is parsed the same way as orientation and differs only in d.type, which
                // is 4.
                JSONObject js = ds.optJSONObject(0);
                String values = js.optString("values", "");
                String[] s_values = values.split(",");
                float[] float_values = new float[s_values.length];
                for (int i = 0; i < s_values.length; i++) {

                    float_values[i] = Float.parseFloat(s_values[i]);

                }
                SensorScanData d = new SensorScanData();
                d.type = 4;
                d.datetime = js.optLong("datetime", 0);
                d.values = float_values;

                SimulationHandler h = SimulationHandler.getInstance();
                if (h != null) {
                    Message msg = h.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = d;
                    h.sendMessage(msg);
                }
            } else if (type == 7) {
//                gps;
                ArrayList<GPSScanData> list = new ArrayList<GPSScanData>();


                JSONObject js = ds.optJSONObject(0);
                String values = js.optString("values", "");
                String[] s_values = values.split(",");
                float[] float_values = new float[s_values.length];
                for (int i = 0; i < s_values.length; i++) {

                    float_values[i] = Float.parseFloat(s_values[i]);

                }
                GPSScanData d = new GPSScanData();
                d.type = 7;
                d.datetime = js.optLong("datetime", 0);

                // Only the GPS branch reads locationType, which defaults to 0; the values parsing
                // matches the sensor branches.
                d.locationType = js.optInt("locationType", 0);
                d.values = float_values;

                SimulationHandler h = SimulationHandler.getInstance();
                if (h != null) {
                    Message msg = h.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = d;
                    h.sendMessage(msg);
                }
            } else if (type == 0) {
//                raw;
                ArrayList<WifiScanData> list = new ArrayList<WifiScanData>();


                JSONObject js = ds.optJSONObject(0);
                // Raw data is stored as the unparsed string, so this branch cannot raise
                // NumberFormatException.
                String rawData = js.optString("rawData", "");
                WifiScanData d = new WifiScanData();
                d.type = 0;
                d.datetime = js.optLong("datetime", 0);
                d.rawData = rawData;

                SimulationHandler h = SimulationHandler.getInstance();
                if (h != null) {
                    Message msg = h.obtainMessage(MSG_SIMULATE_DATA_UPDATE);
                    msg.obj = d;
                    h.sendMessage(msg);
                }


            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    public static void relocation() {
        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_RUNTIME_RELOCATION);
    }

    /**
     * Packs the array under "Floats" and the timestamp under "time". Returns false when no handler
     * exists, otherwise the result of sendMessage.
     */
    private static boolean sendFloatArray(float[] value, long timestamp, int what) {
        if (mSimulatorHandler != null) {
            Message msg = mSimulatorHandler.obtainMessage(what);
            Bundle bundle = new Bundle();

            bundle.putFloatArray("Floats",
                    value);
            bundle.putLong("time", timestamp);

            msg.setData(bundle);
            return mSimulatorHandler.sendMessage(msg);
        }
        return false;
    }

    /**
     * Stores the list under the key objName and beaconType under "beacon_type"; the message that
     * is sent is msg, the one carrying the bundle.
     */
    private static boolean sendParcelableArray(int what, String objName, int beaconType,
                                               ArrayList<? extends Parcelable> objs) {
        if (mSimulatorHandler != null) {
            Message m0 = mSimulatorHandler.obtainMessage(what);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(objName, objs);
            bundle.putInt("beacon_type", beaconType);

            Message msg = mSimulatorHandler.obtainMessage(what);
            msg.setData(bundle);
            return mSimulatorHandler.sendMessage(msg);
        }
        return false;
    }

    public static void shutdown() {
        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_RUNTIME_SHUTDOWN);
    }

    public static void start() {
        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_RUNTIME_START);
    }

    /**
     * Bundles filePath, rid and speed under those key names for MSG_START_SIMULATE.
     */
    public static void startSimulate(String filePath, int rid, float speed) {
        if (mSimulatorHandler != null) {
            Message msg = mSimulatorHandler.obtainMessage(MSG_START_SIMULATE);
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putInt("rid", rid);
            bundle.putFloat("speed", speed);
            msg.setData(bundle);
            mSimulatorHandler.sendMessage(msg);
        }
    }

    public static void stop() {

        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_RUNTIME_STOP);
    }

    public static void stopSimulate() {
        if (mSimulatorHandler != null)
            mSimulatorHandler.sendEmptyMessage(MSG_STOP_SIMULATE);
    }

    @Override
    public void handleMessage(Message msg) {


        // The runtime messages and simulated data are acted on here; all other message codes
        // pass through without effect.
        switch (msg.what) {

            case MSG_RUNTIME_DESTORY: {
                innerDestory(msg);
                break;
            }
            case MSG_RUNTIME_INITIALIZE: {
                innerInitialized(msg);
                break;
            }
            case MSG_RUNTIME_START: {
                innerStart(msg);
                break;
            }
            case MSG_RUNTIME_STOP: {
                innerStop(msg);
                break;
            }
            case MSG_RUNTIME_LAUNCH: {
                innerLaunch(msg);
                break;
            }
            case MSG_RUNTIME_SHUTDOWN: {
                innerShutdown(msg);
                break;
            }

            case MSG_SIMULATE_DATA_UPDATE: {
                innerSimulateDataUpdate(msg);
                break;
            }

        }


    }

    /**
     * Called on the looper thread right after construction and before the loop starts.
     */
    void setLooper(Looper looper) {

        mLooper = looper;

    }
}
