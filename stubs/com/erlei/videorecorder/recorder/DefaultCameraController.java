package com.erlei.videorecorder.recorder;

import android.view.MotionEvent;

import com.erlei.videorecorder.camera.ISOModel;

/**
 * Stand-in for erlei VideoRecorder's DefaultCameraController (com.erlei.videorecorder, not
 * served). No camera is to be had here: the controller keeps the facing and flash asked for, and
 * answers as a camera that is not open, with no ISO settings.
 */
public class DefaultCameraController {

    private static final int FACING_FRONT = 1;

    final ICameraPreview preview;
    private int facing;
    private String flashMode = "off";

    public DefaultCameraController(ICameraPreview preview) {
        this.preview = preview;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    /** 0 the back camera, 1 the front one. */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public boolean isFront() {
        return facing == FACING_FRONT;
    }

    public boolean isOpen() {
        return false;
    }

    public ISOModel getISOModel() {
        return null;
    }

    /** Without an open camera there is no parameter to set. */
    public void setISO(String key, String value) {
    }

    /** Without an open camera there is nothing to focus. */
    public void setFocusAreaOnTouch(MotionEvent event) {
    }
}
