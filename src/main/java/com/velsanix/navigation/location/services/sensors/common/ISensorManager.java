package com.velsanix.navigation.location.services.sensors.common;

import android.content.Context;

/**
 * One kind of sensor that LocationSensorsManager checks, initializes, starts and stops.
 */
public interface ISensorManager {
    String getName();

    /**
     * BeaconManager returns 0 for success and 1 for failure here.
     */
    int initialize(Context context);

    boolean isDeviceSupport(Context context);

    boolean isMandatoryDevice();

    int start();

    int stop();
}
