package com.erlei.videorecorder.recorder;

import android.content.Context;

/**
 * Stand-in for erlei VideoRecorder's OffscreenCameraPreview (com.erlei.videorecorder, not served):
 * a preview of the given size that is recorded but not shown.
 */
public class OffscreenCameraPreview implements ICameraPreview {

    final Context context;
    final int width;
    final int height;

    public OffscreenCameraPreview(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }
}
