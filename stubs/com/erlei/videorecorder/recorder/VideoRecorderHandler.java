package com.erlei.videorecorder.recorder;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for erlei VideoRecorder's VideoRecorderHandler (com.erlei.videorecorder, not served):
 * the main-thread handler through which the recorder reports to its user.
 */
public class VideoRecorderHandler extends Handler {

    public VideoRecorderHandler() {
        super(Looper.getMainLooper());
    }

    /** Recording into path has begun. */
    public void onCaptureStarted(String path) {
    }
}
