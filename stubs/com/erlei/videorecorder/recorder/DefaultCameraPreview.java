package com.erlei.videorecorder.recorder;

import android.view.TextureView;

/**
 * Stand-in for erlei VideoRecorder's DefaultCameraPreview (com.erlei.videorecorder, not served): a
 * preview on a TextureView of the screen.
 */
public class DefaultCameraPreview implements ICameraPreview {

    final TextureView textureView;

    public DefaultCameraPreview(TextureView textureView) {
        this.textureView = textureView;
    }
}
