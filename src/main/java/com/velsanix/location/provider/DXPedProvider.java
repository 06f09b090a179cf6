package com.velsanix.location.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.common.DXSensorEvent;

/**
 * Step and heading (PDR) provider: counts steps from the accelerometer and reads the heading from
 * the orientation sensor, live or from replayed sensor events. Each step is published as 101 and
 * each heading change as 106, both with a PedData (time, steps so far, heading). PedProvider is
 * the same provider under its other name; both give the one instance.
 */
public class DXPedProvider extends IProvider implements SensorEventListener {

    /** Acceleration (m/s^2) above which a step peak starts, and below which it ends. */
    static final float STEP_HIGH = 11.2f;
    /**
     * Resting gravity alone reads about 9.81, between the two thresholds. Between them the peak
     * state is kept, so noise near 11.2 does not count one step twice.
     */
    static final float STEP_LOW = 9.0f;
    /** Shortest time between two steps, ms. */
    static final long STEP_MIN_INTERVAL = 250;

    SensorManager mSensorManager;
    /**
     * Stays 0 until init finds an accelerometer.
     */
    int mSensorType = 0;
    int mStepCount = 0;
    /**
     * Azimuth in degrees from the orientation sensor's values[0]. It stays at its last value, or
     * 0, when there is no orientation sensor.
     */
    double mHeading = 0;
    boolean mInPeak = false;
    long mLastStepTime = 0;

    /**
     * Only the subclass PedProvider builds the single instance.
     */
    protected DXPedProvider() {
    }

    /**
     * Both names give the one PedProvider object, so they share step count and heading.
     */
    public static DXPedProvider getInstance() {
        return PedProvider.getInstance();
    }

    @Override
    public synchronized int init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("PedProvider context can not be initialized with null");
        }
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean hasAccelerometer = mSensorManager != null
                && mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        mSensorType = hasAccelerometer ? Sensor.TYPE_ACCELEROMETER : 0;
        return 0;
    }

    /** Sensor.TYPE_ACCELEROMETER when steps are counted, 0 when the device has no step source. */
    public int getSensorType() {
        return mSensorType;
    }

    /** 0, or MSG_SENSOR_MISSING (507) when the device has no accelerometer. */
    public long getErrorCode() {
        // Before init mContext is null, so this reports 0 even though mSensorType is still 0.
        return (mContext != null && mSensorType == 0) ? MessageCode.MSG_SENSOR_MISSING : 0;
    }

    @Override
    public int start() {
        // A second start does nothing. Without a sensor manager, mIsListening stays false and
        // nothing is registered.
        if (mIsListening || mSensorManager == null) {
            return 0;
        }
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // Heading is registered on its own, so steps are still counted on a device without an
        // orientation sensor.
        Sensor orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientation != null) {
            mSensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        }
        mIsListening = true;
        return 0;
    }

    @Override
    public boolean stop() {
        if (mIsListening && mSensorManager != null) {
            // Unregistering this listener removes it from both sensors at once.
            mSensorManager.unregisterListener(this);
        }
        mIsListening = false;
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Live samples are stamped with wall-clock milliseconds, the same unit STEP_MIN_INTERVAL
        // is compared in.
        onSample(event.sensor.getType(), event.values, System.currentTimeMillis());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** A replayed sensor event, handled as a live one at its recorded time. */
    public void onSensorChangedBySimulate(DXSensorEvent event) {
        onSample(event.sensorType, event.values, event.timestamp);
    }

    void onSample(int type, float[] values, long time) {
        if (values == null || values.length == 0) {
            return;
        }
        if (type == Sensor.TYPE_ORIENTATION) {
            // A new heading message goes out only when the value changes.
            if (values[0] != mHeading) {
                mHeading = values[0];
                MessageHelper.publishMessage(mOutterHandlers, MessageCode.MSG_REPORT_HEADING, new PedData(time, mStepCount, mHeading));
            }
        } else if (type == Sensor.TYPE_ACCELEROMETER && values.length >= 3) {
            // Magnitude of the acceleration vector, e.g. (0, 0, 9.81) gives 9.81, which is below
            // STEP_HIGH.
            double a = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
            // A step is counted on the rising edge, once per peak, and no sooner than 250 ms after
            // the last one. Peaks at 1000 and 1200 ms count as one step.
            if (!mInPeak && a > STEP_HIGH && time - mLastStepTime >= STEP_MIN_INTERVAL) {
                mInPeak = true;
                mLastStepTime = time;
                mStepCount++;
                LogUtils.log("step " + mStepCount + ", heading " + mHeading);
                // The heading sent is the last one seen, which may have arrived before this step.
                MessageHelper.publishMessage(mOutterHandlers, MessageCode.MSG_REPORT_PED, new PedData(time, mStepCount, mHeading));
            } else if (mInPeak && a < STEP_LOW) {
                mInPeak = false;
            }
        }
    }
}
