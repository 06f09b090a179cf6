/*
 * Collects the settings of a recording in a Builder whose setters each store one value and return
 * the same builder for chaining; no code here records anything.
 */
package com.erlei.videorecorder.recorder;

import com.erlei.videorecorder.camera.Camera;

import java.io.File;

/**
 * Stand-in for erlei VideoRecorder's VideoRecorder (com.erlei.videorecorder, not served): the
 * settings of a recording, which MultiPartRecorder records in parts. Camera and microphone are
 * devices that are not to be had here.
 */
public class VideoRecorder {

    public interface OnVolumeChangeListener {
        void onVolumeChange(double volume);
    }

    public static class Builder {
        final ICameraPreview preview;
        VideoRecorderHandler callbackHandler;
        boolean logFPSEnable;
        Camera.CameraBuilder cameraBuilder;
        File outputFile;
        int frameRate = 30;
        int channelCount = 1;
        boolean photoVideo;
        OnVolumeChangeListener volumeChangeListener;

        public Builder(ICameraPreview preview) {
            this.preview = preview;
        }

        public Builder setCallbackHandler(VideoRecorderHandler callbackHandler) {
            this.callbackHandler = callbackHandler;
            return this;
        }

        public Builder setLogFPSEnable(boolean logFPSEnable) {
            this.logFPSEnable = logFPSEnable;
            return this;
        }

        public Builder setCameraBuilder(Camera.CameraBuilder cameraBuilder) {
            this.cameraBuilder = cameraBuilder;
            return this;
        }

        public Builder setOutPutFile(File outputFile) {
            this.outputFile = outputFile;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        /** Records a still picture (setPhotoVideoBitmap) with the sound instead of the camera's picture. */
        public Builder enablePhotoVideo(boolean photoVideo) {
            this.photoVideo = photoVideo;
            return this;
        }

        public Builder setVolumeChangeListener(OnVolumeChangeListener volumeChangeListener) {
            this.volumeChangeListener = volumeChangeListener;
            return this;
        }

        public VideoRecorderHandler getCallbackHandler() {
            return callbackHandler;
        }

        public File getOutputFile() {
            return outputFile;
        }
    }
}
