package com.erlei.videorecorder.util;

import android.util.Log;

/**
 * Stand-in for erlei VideoRecorder's LogUtil (com.erlei.videorecorder, not served): the recorder's
 * log.
 */
public class LogUtil {

    private static final String TAG = "VideoRecorder";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }
}
