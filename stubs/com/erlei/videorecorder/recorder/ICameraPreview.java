package com.erlei.videorecorder.recorder;

/**
 * Stand-in for erlei VideoRecorder's camera preview type (com.erlei.videorecorder, not served):
 * where the camera's picture would be shown.
 */
public interface ICameraPreview {
}
