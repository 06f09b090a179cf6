/*
 * Reads accelerometer, magnetic field and orientation sensors, feeds accelerometer samples to the
 * native step detector in LocationEvaluator, and passes each new step count with the latest
 * heading to LocalizationHandler. initialize must run before start, since it sets mSensorManager
 * and the support and enable flags that start and stop check. The static fHeading is shared state:
 * orientation events, whether live or replayed through onSensorChangedBySimulate, write it, and
 * step reports read it. Replayed events skip step detection and go to LocalizationHandler tagged
 * by sensor type.
 */
package com.velsanix.navigation.location.services.sensors.imu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.velsanix.navigation.location.common.DXSensorEvent;
import com.velsanix.navigation.location.services.Config;
import com.velsanix.navigation.location.services.main.offline.JniStepData;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.common.ISensorManager;

import java.util.List;

public class IMUManager implements ISensorManager
{

    public static final String TAG = "IMUManager";

    private static IMUManager mInstance = null;

    private Sensor mAccelerometerSensor = null;
    private Sensor mOrientationSensor = null;
    private Sensor mMagneticSensor = null;
    private Sensor mStepCounterSensor = null;
    private Sensor mStepDetcetorSensor = null;
    /**
     * Last step total reported; a step is sent only when the native count rises above it, and it
     * is only raised, never lowered, here.
     */
    public int mCurrentStepCount = 0;
    private boolean mIsOrientationSupport;
    private Context mContext = null;
    /**
     * Overwritten in initialize from Config.IsIMUSensorMandatory, so when the IMU is not mandatory
     * start and stop do nothing and return 1.
     */
    private boolean mEnableOrientation = true;
    /**
     * Set through setHasPdr before start; when false the accelerometer is not registered and no
     * steps are reported.
     */
    private boolean mHasPdr = true;

    public static IMUManager getInstance() {
        if (mInstance == null)
            mInstance = new IMUManager();
        return mInstance;
    }

    /**
     * Unregisters the sensor listener and drops references.
     */
    public void destory() {
        // After this, stop returns 1 because mSensorManager is null, and initialize must run again
        // to restore it.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
        }
        if (mAccelerometerSensor != null) {
            mAccelerometerSensor = null;
        }
        if (mMagneticSensor != null) {
            mMagneticSensor = null;
        }
        if (mOrientationSensor != null) {
            mOrientationSensor = null;
        }
        if (mStepCounterSensor != null) {
            mStepCounterSensor = null;
        }
        if (mStepDetcetorSensor != null) {
            mStepDetcetorSensor = null;
        }
    }

    @Override
    public String getName() {
        return "IMUManager";
    }

    @Override
    public int initialize(Context context) {
        // Returns 0 when the device has all three required sensors, 1 otherwise; the system sensor
        // manager is stored in both cases.
        mContext = context;
        mEnableOrientation = Config.IsIMUSensorMandatory;
        mIsOrientationSupport = isDeviceSupport(context);

        mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (mIsOrientationSupport)
            return 0;
        return 1;
    }

    /**
     * All three of accelerometer, magnetic field and orientation must be listed; a device with
     * only the first two gives false.
     */
    @Override
    public boolean isDeviceSupport(Context context) {
        boolean isAccelerometerSupport = false;
        boolean isMagneticSupport = false;
        boolean isOrientationSupport = false;

        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor s : list) {
            if (s.getType() == Sensor.TYPE_ACCELEROMETER) {
                isAccelerometerSupport = true;
            } else if (s.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                isMagneticSupport = true;
            } else if (s.getType() == Sensor.TYPE_ORIENTATION) {
                isOrientationSupport = true;
            }
        }
        return isAccelerometerSupport && isMagneticSupport && isOrientationSupport;
    }

    @Override
    public boolean isMandatoryDevice() {
        return Config.IsIMUSensorMandatory;
    }

    /**
     * Replays recorded events through the same path as live data; the trailing message code tags the
     * sensor kind for LocalizationHandler.
     */
    public int onSensorChangedBySimulate(DXSensorEvent event) {
        if (event.sensorType == Sensor.TYPE_ACCELEROMETER) {
            LocalizationHandler.putSensorData(event.values, event.timestamp,
                    LocalizationHandler.MSG_PUT_SENSORS_ACCELEROMETER);
        }
        if (event.sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            LocalizationHandler.putSensorData(event.values, event.timestamp,
                    LocalizationHandler.MSG_PUT_SENSORS_MAGNETICS);
        }
        if (event.sensorType == Sensor.TYPE_ORIENTATION) {
            // Keeps the replayed heading in fHeading, the same field live step reports read.
            fHeading = event.values[0];
            LocalizationHandler.putSensorData(event.values, event.timestamp,
                    LocalizationHandler.MSG_PUT_SENSORS_ORIENTATION);
        }
        if (event.sensorType == Sensor.TYPE_STEP_COUNTER) {
        }
        if (event.sensorType == Sensor.TYPE_STEP_DETECTOR) {
        }
        return 0;
    }
    public void setHasPdr(boolean hasPdr)
    {
        mHasPdr = hasPdr;
    }

    /**
     * Registers with the sampling rates from Config and returns 0, or registers nothing and
     * returns 1 when disabled or unsupported.
     */
    public int start() {
        if (mEnableOrientation && mIsOrientationSupport) {
            if (mHasPdr) {
                mAccelerometerSensor = mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSensorManager.registerListener(mSensorEventListener,
                        mAccelerometerSensor,
                        Config.AccelerometerSensorSamplingRate);
            }

            mMagneticSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mSensorManager.registerListener(mSensorEventListener,
                    mMagneticSensor, Config.MagneticSensorSampingRate);

            mOrientationSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(mSensorEventListener,
                    mOrientationSensor, Config.OrientationSensorSampingRate);
            return 0;
        }

        return 1;
    }

    public int stop() {
        // Mirrors start's conditions, plus a null check so it is a no-op after destory.
        if (mEnableOrientation && mIsOrientationSupport && mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener,
                    mAccelerometerSensor);
            mSensorManager.unregisterListener(mSensorEventListener,
                    mMagneticSensor);
            mSensorManager.unregisterListener(mSensorEventListener,
                    mOrientationSensor);

            return 0;
        }

        return 1;
    }

    /**
     * Degrees from orientation values[0], shared between live and replayed events.
     */
    public static float fHeading = 0;

    private SensorManager mSensorManager = null;
    final SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged (Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Wall-clock milliseconds, not event.timestamp, time both the native update and the
            // step report.
            final long lSystemTime = System.currentTimeMillis();
            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            {
                // Feed the native step detector and report newly detected steps with the current heading.
                LocationEvaluator.jniUpdateAcceleration(lSystemTime, 0.0f, 0.0f, 0.0f, event.values[0], event.values[1], event.values[2]);
                JniStepData stepData = LocationEvaluator.jniGetStepData();
                // Example: stored count 10, native count 12 gives one report carrying 12 and
                // stores 12; a second sample still at 12 reports nothing.
                if (stepData.step_num_ > mCurrentStepCount){
                    Log.e("jniGetStepData:", String.valueOf(stepData.step_num_));
                    LocalizationHandler.putPedData(fHeading, stepData.step_num_, lSystemTime);
                    mCurrentStepCount = stepData.step_num_;
                }
            }
            // Heading updates land after any step report in the same event, so a step uses the
            // heading from an earlier orientation event.
            if(event.sensor.getType() == Sensor.TYPE_ORIENTATION)
                fHeading = event.values[0];


            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            }
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            }
        }
    };
}
