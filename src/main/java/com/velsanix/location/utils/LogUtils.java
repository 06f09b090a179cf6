package com.velsanix.location.utils;

import android.util.Log;

/**
 * Logger of the location module (tag "DXLocation"); silent unless the app is in debug mode.
 */
public class LogUtils {
    private static final String TAG = "DXLocation";

    public static boolean isSilent() {
        // Read on every call, so switching debug mode at runtime takes effect at once.
        return !com.velsanix.foundation.utils.SystemConfig.mIsDebug;
    }

    public static void log(String msg) {
        if (!isSilent()) {
            // String.valueOf turns a null message into "null", which Log.d accepts.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(Throwable t) {
        if (!isSilent()) {
            Log.w(TAG, String.valueOf(t), t);
        }
    }

    public static void log(byte[] data) {
        if (!isSilent()) {
            Log.d(TAG, data == null ? "null" : ByteUtils.byteToHexStr(data));
        }
    }
}
