package com.velsanix.navigation.location.common;

import android.content.Context;
import android.os.Handler;

/**
 * Lifecycle of the localization runtime, for the parts that run beside it.
 */
public interface ILocationRuntimeEventsListener {
    int onRuntimeInitialized(Context context, Handler globalHandler);

    int onRuntimeStart();

    int onRuntimeStop();
}
