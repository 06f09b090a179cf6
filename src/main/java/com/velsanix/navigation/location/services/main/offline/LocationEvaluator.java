/*
 * Exposes the native location engine as static Java methods. Most public methods forward to a
 * matching native method and return its integer status unchanged. Option setters address values by
 * section and key. getLocalizationResultFlatBuffer carries the real Java logic: it serializes a
 * template result, has native code fill the bytes, and decodes them into a PositionResult. It also
 * keeps geofence enter and exit state across calls in two static fields, and a static counter
 * numbers each decoded result in its log message.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.content.res.AssetManager;
import android.os.SystemClock;
import android.util.Log;

import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.entity.JniWorldPoint;
import com.velsanix.location.flatbuffer.FBLocalizationResult;
import com.google.flatbuffers.FlatBufferBuilder;
import com.velsanix.navigation.location.common.PositionResult;

import java.nio.ByteBuffer;

public class LocationEvaluator {


    public static final String TAG = "LocationEvaluator";


    /**
     * Reads the name held on the native side, which is tracked apart from the Java field
     * mLastGeofenceName below.
     */
    public static String  getLastGeofenceName() {
        return  getLastGeofenceNameJni();
    }
    public static int initialize(Object clsRef, String configPath) {
        return  initializeJni(clsRef, configPath);
    }
    public static void setConfigFilePath(String configPath) {
        setConfigFilePathJni(configPath);
    }
    /**
     * LocationManager calls this with section "main" and a null name before writing any option
     * into that section.
     */
    public static int createConfigOptions(String section, String name ) {
        return  createConfigOptionsJni(section, name);
    }

    public static int setConfigOptionsFloat64(String section, String key, double value ) {
        return  setConfigOptionsFloat64Jni(section, key, value );
    }
    public static int setConfigOptionsText(String section, String key, String value ) {
        return  setConfigOptionsTextJni(section, key, value );
    }
    public static int setConfigOptionsInteger32(String section, String key, int value ) {
        return  setConfigOptionsInteger32Jni(section, key, value );
    }

    /**
     * The boolean value is stored as 1 for true and 0 for false.
     */
    public static int setConfigOptionsBool(String section, String key, boolean value ) {

        return  setConfigOptionsInteger32Jni(section, key, value ? 1 : 0 );
    }
    public static int setDeviceConfig(String key, String value) {
        return   setDeviceConfigJni(key,value);
    }


    public static int launch(String taskName) {
        return launchJni(taskName);
    }
    public static int start() {
        return  startJni();
    }
    public static int stop() {
        return  stopJni();
    }
    public static int shutdown() {
        return  shutdownJni();
    }
    public static int destory() {
        return  finalizeJni();
    }

    public static int updateLocalizationResult() {
        return  updateLocalizationResultJni();
    }

    public static String getLocalizationResultString(int timestamp) {
        return   getLocalizationResultStringJni(timestamp);
    }


    // Builds a placeholder flatbuffer, lets the native side fill it in, then reads the result back
    public static PositionResult getLocalizationResultFlatBuffer(int timestamp) {
        PositionResult positionResult = new PositionResult();
        // FlatBufferBuilder grows its buffer as fields are added, so a capacity of 1 only sets the
        // starting size.
        int capacity = 1;
        FlatBufferBuilder builder = new FlatBufferBuilder(capacity);
        // Uptime in milliseconds since boot goes into the template's first field. Time() read back
        // later returns whatever the native side leaves there.
        long time = SystemClock.uptimeMillis();
        // Without forceDefaults, fields equal to their schema defaults would be left out of the
        // buffer, and the native side would have no slot to write them into.
        builder.forceDefaults(true);
        // The aux vector reserves room for 300 doubles and the string for 256 zero bytes. These
        // sizes bound what the native side can store in place, because the byte array is never
        // resized.
        int result = FBLocalizationResult.createLocalizationResult(builder,
                time,
                128.0,
                0.0,
                128.0F,
                (byte) 0,
                128,
                (byte) 0,
                128.0f,
                0.0f,
                (short) 128,
                (short) 0,
                (short) 128,
                (short) 0,
                128.0,
                0.0,
                128.0,
                0.0,
                (char) 128,
                (short) 0,
                128.0,
                FBLocalizationResult.createAuxPointArrayVector(builder, new double[300]),
                (char)0,
                builder.createString(ByteBuffer.allocate(256)));
        // Writes the root table offset so getRootAsLocalizationResult can find the table again.
        FBLocalizationResult.finishLocalizationResultBuffer(builder, result);
        ByteBuffer buf = builder.dataBuffer();
        // A builder fills its buffer from the end, and offset() is the size of the finished data.
        // Copying offset() bytes from dataBuffer() therefore yields exactly the serialized
        // message.
        byte[] datas = new byte[builder.offset()];
        buf.get(datas, 0, builder.offset());

        // The array is filled in place and then decoded from the same bytes.
        getLocalizationResultFlatBufferJni(1,datas);

        FBLocalizationResult localizationResult = FBLocalizationResult.getRootAsLocalizationResult(ByteBuffer.wrap(datas));
        positionResult.mX = localizationResult.X();
        positionResult.mY = localizationResult.Y();
        positionResult.mZ = localizationResult.Z();
        positionResult.mHeading = localizationResult.Heading();
        positionResult.mVelocity = localizationResult.Velocity();
        positionResult.mAccuracy = localizationResult.Accuracy();
        positionResult.mWeight= localizationResult.Weight();
        positionResult.mFloorIndex = localizationResult.FloorId();
        positionResult.mEnvironmentState = localizationResult.EnvironmentState();
        positionResult.mTimestamp = localizationResult.Time();
        positionResult.mRealX = localizationResult.RealX();
        positionResult.mRealY = localizationResult.RealY();
        positionResult.mTargetX = localizationResult.TargetX();
        positionResult.mTargetY = localizationResult.TargetY();
        positionResult.mLocationState = localizationResult.LocationState();
        // A state-4 name is reported only if it is non-empty, and while already inside only if it
        // differs from the last one: the names A, A, B report A once, then B. Otherwise the result
        // keeps PositionResult's own defaults for these two fields.
        if (localizationResult.TriggerState() == 4) {
            if (mIsEnterGeofence == true) {
                if (!"".equals(localizationResult.GeofenceName()) && !localizationResult.GeofenceName().equals(mLastGeofenceName))  {
                    positionResult.mTriggerState = localizationResult.TriggerState();
                    positionResult.mGeofenceName = localizationResult.GeofenceName();
                    mLastGeofenceName = localizationResult.GeofenceName();
                    mIsEnterGeofence = true;
                }
            } else {
                if (!"".equals(localizationResult.GeofenceName())) {
                    positionResult.mTriggerState = localizationResult.TriggerState();
                    positionResult.mGeofenceName = localizationResult.GeofenceName();
                    mLastGeofenceName = localizationResult.GeofenceName() ;
                    mIsEnterGeofence = true;
                }
            }
        } else if (localizationResult.TriggerState() == 5) {
            if (!"".equals(mLastGeofenceName)) {
                positionResult.mTriggerState = localizationResult.TriggerState();
                positionResult.mGeofenceName = mLastGeofenceName;
            }
            mLastGeofenceName = "";
            mIsEnterGeofence = false;
        }
        positionResult.mLastBleUpateTimeStamp =  localizationResult.LastBleUpateTimeStamp();
        positionResult.mSource = localizationResult.Source();
        // The checkpoint text comes from a separate native call, not from the buffer.
        positionResult.mCheckPointResult = getCheckPointResultJni();
        // The aux vector count already counts the individual doubles.
        int length = localizationResult.AuxPointArrayCount();
        // Each double is appended to the result's list in vector order.
        for (int i = 0; i < length; i++) {
            positionResult.mAuxPointArray.add(localizationResult.AuxPointArray(i));
        }
        // The message is built on every call, even when logging is off, and mCount increments once
        // per call.
        positionResult.mMessage = String.format("%d <%f %f %f> <%f %f> ac %d w %d <%f %f> <%f %f> <%d %d>",
                mCount++,
                positionResult.mX, positionResult.mY, positionResult.mZ,
                positionResult.mHeading, positionResult.mVelocity,
                positionResult.mAccuracy,
                positionResult.mWeight,
                positionResult.mRealX,
                positionResult.mRealY,
                positionResult.mTargetX,
                positionResult.mTargetY,
                positionResult.mLocationState,
                positionResult.mTriggerState) ;
        // Logging is controlled by DXLocationConfig and uses the tag "onScanResult".
        if (DXLocationConfig.getInstance().mShowLog)
        {
            Log.d("onScanResult", positionResult.mMessage);

        }

        return positionResult;
    }

    public static void putBeaconScan(int index, byte[] data, int length) {
        putBeaconScanJni(index, data, length);
    }
    /**
     * Shared by all callers and never reset here, so numbering continues across start and stop.
     */
    static int mCount = 0;

    public static int getLocationState() {
        return getLocationStateJni();
    }


    public static int startRouteMatch(String routePath) {
        return startRouteMatchJni(routePath);
    }

    public static int stopRouteMatch() {
        return stopRouteMatchJni();
    }

    public static void putSensorData(int timestamp, int sensorType, byte[] data) {
        putSensorDataJni(timestamp, sensorType, data);
    }


    public static void putLocalizationRequest(String localizationRequest) {
        putLocalizationRequestJni(localizationRequest);
    }
    /**
     * Each native method is bound to the loaded native library when first called. Calling one
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native int initializeJni(Object clsRef, String configPath);
    public static native void setClsRef(Object clsRef);
    public static native int setConfigFilePathJni(String configPath);
    public static native void setAssetManagerJni(AssetManager assetManager);

    public static native int createConfigOptionsJni(String section, String name);
    public static native int setConfigOptionsFloat64Jni(String section, String key, double value);
    public static native int setConfigOptionsTextJni(String section, String key, String value );
    public static native int setConfigOptionsInteger32Jni(String section, String key, int value );
    public static native int setDeviceConfigJni(String key, String value);



    public static native int launchJni(String taskName);
    public static native int startJni();
    public static native int stopJni();
    public static native int shutdownJni();
    public static native int finalizeJni();

    public static native String getLocalizationResultStringJni(int timestamp);
    public static native int getLocalizationResultFlatBufferJni(int timestamp, byte[] data);
    public static native void putLocalizationRequestJni(String localizationRequest);


    public static native int putBeaconScanJni(int timestamp, byte[] data, int length);
    public static native int putSensorDataJni(int timestamp, int sensorType, byte[] data );

    public static native void putPedDataJni(double z, int step, long timestamp);
    public static native void putPositionDataJni(double x, double y, double z, double heading, int floor, long timestamp);

    public static native int updateLocalizationResultJni();

    public static native int getLocationStateJni();

    public static native int startRouteMatchJni(String path);
    public static native int startRouteMatchExJni(String path, int num);

    public static native int stopRouteMatchJni();
    public static native int stopRouteMatchExJni();

    public static native int loadSimulateDataJni(String path, int num);
    public static native int startSimulatorJni(double factor);
    public static native int finalizeRouteMatcherJni();
    public static native int finalizeSimulatorJni();
    public static native int initializeRouteMatcherJni();
    public static native int initializeSimulatorJni(Object clsRef);
    public static native int stopSimulatorJni();

    public static native JniWorldPoint matchLocationPointExJni(double x, double y, double z, double heading, double velocity, long timestamp);
    public static native int matchLocationPointJni(double x, double y, double z, double heading, double velocity);
    public static native int jniPDRStart();
    public static native int jniPDRStop();

    public static native int jniUpdateAcceleration(long timestamp, float x, float y, float z, float gx, float gy, float gz);
    public static native int jniUpdateOrientation(long timestamp, float yaw);

    public static native JniStepData jniGetStepData();

    public static native String getCheckPointResultJni();
    public static native String getLastGeofenceNameJni();
    public static native int resetCheckPointJni();

    /**
     * Uses the timestamped Ex variant, which returns a JniWorldPoint instead of an integer status.
     */
    public static JniWorldPoint matchLocationPoint(double x, double y, double z, double heading, double velocity, long timestamp) {
        return matchLocationPointExJni(x, y, z, heading, velocity, timestamp);
    }
    public static int relocation() {
        return relocationJni();
    }
    public static native int relocationJni();

    /**
     * Written only by getLocalizationResultFlatBuffer; holds the last reported geofence name, and
     * is empty when there is none.
     */
    static String mLastGeofenceName = "";
    /**
     * True after a state-4 report and false after any state 5; it selects which state-4 rule
     * applies.
     */
    static boolean mIsEnterGeofence = false;

}
