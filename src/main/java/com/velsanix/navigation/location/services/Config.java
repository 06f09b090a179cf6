/*
 * Holds process-wide settings as mutable public static fields, so any code can read or overwrite
 * them at run time. They cover service credentials defaulting to the text "NULL", result codes, an
 * evaluation interval, a native library name, per-sensor sampling rates, whether each sensor kind
 * is required, and maximum item counts for sensor holders and beacons per request.
 */
package com.velsanix.navigation.location.services;

public class Config {

    public static int JsonExceptionForParsingRespondFromServer = 404;
    public static int Success = 0;
    public static String Key = "NULL";
    public static String ApplicationId = "NULL";
    public static String UserId = "NULL";

    public static int LocationEvaluationTimeIntervals = 500;

    public static String LocationLIbraryName = "indoorLocation";



    public static int AccelerometerSensorSamplingRate = 1;
    public static int OrientationSensorSampingRate = 1;
    public static int MagneticSensorSampingRate = 1;
    public static int PressureSensorSampingRate = 3;
    public static int StepDetectorSensorSampingRate = 1;
    public static int StepCounterSensorSampingRate = 1;
    public static boolean IsIMUSensorMandatory = true;
    public static boolean IsPressureSensorMandatory = true;
    public static boolean IsBLESensorMandatory = true;

    public static int MaximumItemsForAccelerometerHolder = 100;
    public static int MaximumItemsForMagneticsHolder = 100;
    public static int MaximumItemsForOrientationHolder = 30;
    public static int MaximumItemsForPressureHolder = 30;
    public static int BeaconMaximumCountPerPositionRequest = 50;
}
