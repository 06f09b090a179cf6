package com.erlei.videorecorder.recorder;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for erlei VideoRecorder's IVideoRecorder (com.erlei.videorecorder, not served): the
 * recorder's callback types.
 */
public interface IVideoRecorder {

    /** A picture from the camera: first asks where to save the bitmap, then tells the saved file. */
    interface TakePictureCallback {
        File onPictureTaken(Bitmap bitmap);

        void onPictureTaken(File picture);
    }
}
