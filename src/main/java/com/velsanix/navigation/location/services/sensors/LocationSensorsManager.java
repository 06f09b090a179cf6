/*
 * Builds the list of sensor managers (beacon and IMU) from two flags, keeps only those the device
 * supports, and initializes, starts and stops that supported subset. Call order matters: the
 * setters affect only the next initialize, and start and stop act on mAvailableSensorManagersList,
 * which stays empty until initialize has run checkSensorAvailability. The runtime-event callbacks
 * do nothing and return 0.
 */
package com.velsanix.navigation.location.services.sensors;

import android.content.Context;
import android.os.Handler;

import com.velsanix.navigation.location.common.ILocationRuntimeEventsListener;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconManager;
import com.velsanix.navigation.location.services.sensors.common.ISensorManager;
import com.velsanix.navigation.location.services.sensors.imu.IMUManager;

import java.util.ArrayList;

public class LocationSensorsManager implements ILocationRuntimeEventsListener
{
    /**
     * Candidate managers picked by the flags, in the order beacon then IMU.
     */
    ArrayList<ISensorManager> mAllSensorManagersList = new ArrayList<>();

    /**
     * Subset of the candidates that reported device support; every lifecycle call loops over this
     * list only.
     */
    ArrayList<ISensorManager> mAvailableSensorManagersList = new ArrayList<>();

    private boolean isStartBleScan = true;
    private boolean isStartSensorScan = true;
    private static LocationSensorsManager mInstance = null;
    public static LocationSensorsManager getInstance()
    {
        if (mInstance == null)
            mInstance = new LocationSensorsManager();
        return mInstance;
    }

    /**
     * Rebuilds the supported subset and returns false as soon as an unsupported manager is
     * mandatory, leaving the list holding only the managers checked before it.
     */
    boolean checkSensorAvailability(Context context)
    {
        mAvailableSensorManagersList.clear();
        for (int iter = 0; iter < mAllSensorManagersList.size(); iter++)
        {
            ISensorManager sensorManager = mAllSensorManagersList.get(iter);
            if (sensorManager.isDeviceSupport(context) == false)
            {
                // Example: both flags true, beacon supported, IMU unsupported and mandatory gives
                // a list of just the beacon manager and a false result.
                if (sensorManager.isMandatoryDevice())
                    return false;
            } else {
                mAvailableSensorManagersList.add(sensorManager);
            }
        }
        return true;
    }

    public void initialize(Context context)
    {
        installAllSensorManager();
        initializeSensors(context);
    }

    void initializeAvailableSensorManager(Context context)
    {
        for (int iter = 0; iter < mAvailableSensorManagersList.size(); iter++)
        {
            mAvailableSensorManagersList.get(iter).initialize(context);
        }
    }

    /**
     * The result reports whether every mandatory manager is supported, yet the available managers
     * are initialized either way, and initialize discards the result.
     */
    boolean initializeSensors(Context context)
    {
        boolean rlt = checkSensorAvailability(context);

        initializeAvailableSensorManager(context);

        return rlt;
    }

    void installAllSensorManager()
    {
        // Clearing first stops a repeated initialize from adding the same singletons twice.
        mAllSensorManagersList.clear();
        if(isStartBleScan)mAllSensorManagersList.add(BeaconManager.getInstance());
        if(isStartSensorScan)mAllSensorManagersList.add(IMUManager.getInstance());
    }

    @Override
    public int onRuntimeInitialized(Context context, Handler globalHandler)
    {
        return 0;
    }

    @Override
    public int onRuntimeStart()
    {
        return 0;
    }

    @Override
    public int onRuntimeStop()
    {
        return 0;
    }

    /**
     * Read only by installAllSensorManager, so set it before initialize.
     */
    public void setStartBleScan(boolean startBleScan) {
        isStartBleScan = startBleScan;
    }
    public void setStartSensorScan(boolean startSensorScan) {
        isStartSensorScan = startSensorScan;
    }
    public void start(boolean hasPdr)
    {
        // The flag goes to the IMU singleton even when it is not in the available list, because
        // IMUManager.start reads it to decide whether to register the accelerometer.
        IMUManager.getInstance().setHasPdr(hasPdr);
        startAvailableSensorManager();
    }

    void startAvailableSensorManager()
    {
        for (int iter = 0; iter < mAvailableSensorManagersList.size(); iter++)
        {
            mAvailableSensorManagersList.get(iter).start();
        }
    }

    public void stop()
    {
        stopAvailableSensorManager();
    }

    void stopAvailableSensorManager()
    {
        for (int iter = 0; iter < mAvailableSensorManagersList.size(); iter++)
        {
            mAvailableSensorManagersList.get(iter).stop();
        }
    }

}
