/*
 * Wraps the native indoor localization engine behind one shared instance. initialize copies the
 * building id, resource directory, encryption flag and location type into the engine's "main"
 * option section and launches LocalizationHandler. It then either replays a recorded sensor log or
 * prepares the live sensor manager. start runs the evaluation service, the handler and the
 * sensors, and schedules a repeating refresh that asks LocalizationHandler to update the position;
 * stop undoes these in reverse order. Results come back through the two post methods, which hand
 * each PositionResult and the engine's current state to the one registered listener.
 */
package com.velsanix.navigation.location.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.navigation.location.common.ILocationUpdatedEventsListener;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluationService;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.LocationSensorsManager;

import org.json.JSONObject;

public class LocationManager {
    public static final String TAG = "LocationManager";

    private Context mContext;
    /**
     * Lazily created by getInstance; every caller shares this object and all the fields below.
     */
    private static LocationManager mInstance = null;
    private boolean isLocating = false;
    private String _bdid = "";
    private boolean mHasPdr = true;
    private JSONObject configObj;

    String mDataPath = "map_data";
    String mIndoorLocType = "ble_tri";
    boolean isSimulate = true;
    String mResDir = "";
    public ILocationUpdatedEventsListener mLocationUpdatedEventsListener = null;
    String mConfigFilePath = new String("");
    Boolean mIsCryptData = true;

    public void setLocationConfig(JSONObject config) {
        this.configObj = config;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The Handler
     * field is built at that moment, so it binds to the calling thread's looper.
     */
    public static LocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocationManager();
        }
        return mInstance;
    }

    public void setConfig(String configFilePath) {
        this.mConfigFilePath = configFilePath;
    }

    public void setResDir(String resDir) {
        this.mResDir = resDir;
    }

    public void setIsCryptData(Boolean isCrypt) {
        this.mIsCryptData = isCrypt;
    }

    /**
     * Must run before start, which uses the stored context to start the evaluation service. The
     * setters read here only take effect if called before this method. It returns 0 in every case.
     */
    public int initialize(Context context, ILocationUpdatedEventsListener listener) {
        mContext = context;

        // Data root for replay logs: the system root path followed by "map_data/".
        String path = SystemConfig.getInstance().getRootPath() + mDataPath + "/";
        // Model names are sent with spaces replaced, e.g. "Pixel 7" becomes "Pixel_7".
        String deviceName = Build.MODEL.replace(" ", "_");

        LocationEvaluator.setAssetManagerJni(context.getAssets());
        // The "main" section is created before any option is written into it.
        LocationEvaluator.createConfigOptions("main", null);
        // Data encryption follows the flag set through setIsCryptData
        LocationEvaluator.setConfigOptionsText("main", "isCryptData", Boolean.TRUE.equals(mIsCryptData) ? "true" : "false");
        LocationEvaluator.setConfigOptionsText("main", "indoorLocType", mIndoorLocType);
        LocationEvaluator.setConfigOptionsText("main", "resDir", mResDir);
        // The building id comes from setBuilding, so it has to be set before this call; it
        // defaults to the empty string.
        LocationEvaluator.setConfigOptionsText("main", "bdid", getBuilding());
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", deviceName);
        LocationEvaluator.setConfigOptionsText("main", "outputBleInfo", "true");

        LocalizationHandler.initialize("");

        // The listener is stored before launch, so results posted once the handler runs pass the
        // null check in the post methods.
        mLocationUpdatedEventsListener = listener;
        LocalizationHandler.launch();

        if (AppConfig.getInstance().mReplaySensorLog ) {
            String sensorLog =  path + AppConfig.getInstance().getToken() + "/" +  AppConfig.getInstance().mSensorLogFile ;
            startSimulate(sensorLog, 1);

        } else {
            LocationSensorsManager.getInstance().initialize(context);
        }
        return 0;
    }
    /**
     * Drops the listener and context after the handler is torn down. Later post calls then return
     * early, and start needs a fresh initialize.
     */
    public int destory() {
        LocalizationHandler.shutdown();
        LocalizationHandler.destory();
        mLocationUpdatedEventsListener = null;
        mContext = null;
        return 0;
    }
    public void setPath(String dataPath) {
    }

    public void setBuilding(String _bdid) {
        this._bdid =_bdid;
    }
    public String getBuilding() {
        return _bdid;
    }

    public void setIndoorLocType(String mIndoorLocType) {
        this.mIndoorLocType = mIndoorLocType;
    }

    /**
     * Passed as the third argument of LocalizationHandler.startSimulate.
     */
    final float         FREQ = 1;
    /**
     * The order is service, then handler, then sensors with the current PDR flag. The first
     * refresh runs after 200 ms, and the runnable then reposts itself.
     */
    public int start() {
        startLocationEvaluationService();
        LocalizationHandler.start();
        LocationSensorsManager.getInstance().start(mHasPdr);
        isLocating = true;
        handler_refresh.postDelayed(runnable_refresh,  200);
        return 0;
    }

    /**
     * Reverses start: sensors stop first, then the handler and the service. Removing the callbacks
     * ends the repeating refresh.
     */
    public int stop() {
        LocationSensorsManager.getInstance().stop();
        LocalizationHandler.stop();
        stopLocationEvaluationService();
        handler_refresh.removeCallbacks(runnable_refresh);
        isLocating = false;
        return  0;
    }

    public boolean isLocating() {
        return isLocating;
    }

    /**
     * Read only by start, so a change applies at the next start.
     */
    public void setHasPdr(boolean hasPdr) {
        this.mHasPdr = hasPdr;
    }


    public void startRouteMatch(String route) {
        LocationEvaluator.startRouteMatch(route);
    }

    public void stopRouteMatch() {
        LocationEvaluator.stopRouteMatch();
    }

    public void loadSimulateData(String path, int num) {
        LocationEvaluator.loadSimulateDataJni( path, num);
    }

    public void startSimulator(float factor) {
        LocationEvaluator.startSimulatorJni(factor);
    }

    public void finalizeSimulator() {
        LocationEvaluator.finalizeSimulatorJni();
    }

    public void stopSimulator() {
        LocationEvaluator.stopSimulatorJni();
    }

    public void setStartBleScan(boolean start) {
        LocationSensorsManager.getInstance().setStartBleScan(start);
    }

    public void setStartSensorScan(boolean start) {
        LocationSensorsManager.getInstance().setStartSensorScan(start);
    }

    public int relocation() {
        LocalizationHandler.relocation();
        return 0;
    }

    public void resetCheckPoint() {
        LocalizationHandler.resetCheckPoint();
    }
    void startLocationEvaluationService() {
        Intent intent = new Intent(mContext, LocationEvaluationService.class);
        mContext.startService(intent);
    }

    void stopLocationEvaluationService() {
        Intent intent = new Intent(mContext, LocationEvaluationService.class);
        mContext.stopService(intent);
    }



    public void startSimulate(String filePath, int debug) {
        LocalizationHandler. startSimulate(filePath, debug, FREQ);


    }

    /**
     * Built with the no-argument constructor, so refreshes run on the looper of the thread that
     * created this instance.
     */
    Handler handler_refresh = new Handler() {

    };
    // Polls the localization result once per second while locating
    Runnable runnable_refresh = new Runnable() {

        @Override
        public void run() {
            LocalizationHandler.updateLocationPosition();
            // Reposting itself keeps the loop alive until stop removes it.
            handler_refresh.postDelayed(this, 1000);

        }
    };

    /**
     * Same forwarding as postPositionUpdatedEvent. With no listener the result is dropped. An
     * exception from the listener is printed and swallowed, so it never reaches the caller.
     */
    public void postSimulateDataUpdate(PositionResult result) {
        if (mLocationUpdatedEventsListener == null ) {
            return;
        }
        try {
            mLocationUpdatedEventsListener.onLocationUpdated(result );
            // The state is read from the engine after the position is delivered, not taken from
            // the result.
            mLocationUpdatedEventsListener.onLocationStateUpdated(LocationEvaluator.getLocationState());
        }  catch (Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a result and then the engine's current state, skipping both when no listener is
     * set; any exception from the listener is printed and not rethrown.
     */
    public void postPositionUpdatedEvent(PositionResult result) {
        if (mLocationUpdatedEventsListener == null ) {
            return;
        }
        try {
            mLocationUpdatedEventsListener .onLocationUpdated(result );
            mLocationUpdatedEventsListener .onLocationStateUpdated(LocationEvaluator.getLocationState());
        }  catch (Exception e ) {
            e.printStackTrace();
        }
    }

}
