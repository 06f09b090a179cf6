package com.erlei.videorecorder.camera;

/**
 * Stand-in for erlei VideoRecorder's Size (com.erlei.videorecorder, not served): a width and height
 * in pixels.
 */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
