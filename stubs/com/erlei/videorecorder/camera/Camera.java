package com.erlei.videorecorder.camera;

import android.content.Context;

/**
 * Stand-in for erlei VideoRecorder's Camera (com.erlei.videorecorder, not served). The camera is a
 * device that is not to be had here; its builder only keeps the settings the recorder is given.
 */
public class Camera {

    public static class CameraBuilder {
        final Context context;
        int facing;
        Size previewSize;
        boolean recordingHint;
        String focusMode;
        int activityOrientation;

        public CameraBuilder(Context context) {
            this.context = context;
        }

        public CameraBuilder useDefaultConfig() {
            facing = 0;
            recordingHint = false;
            focusMode = "auto";
            return this;
        }

        /** 0 the back camera, 1 the front one. */
        public CameraBuilder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public CameraBuilder setPreviewSize(Size previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        public CameraBuilder setRecordingHint(boolean recordingHint) {
            this.recordingHint = recordingHint;
            return this;
        }

        public CameraBuilder setFocusMode(String focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public CameraBuilder setActivityOrientation(int activityOrientation) {
            this.activityOrientation = activityOrientation;
            return this;
        }
    }
}
