package com.velsanix.foundation.geometry;

/**
 * Point on the screen in pixels (or dp where the caller says so).
 */
public class DXScreenCoord {
    public float x = 0;
    public float y = 0;

    public DXScreenCoord() {
    }

    public DXScreenCoord(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public DXScreenCoord(int x, int y) {
        // Ints are widened to float, which is exact only up to 2^24.
        this((float) x, (float) y);
    }
}
