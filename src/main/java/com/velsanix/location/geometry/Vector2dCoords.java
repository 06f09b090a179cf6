package com.velsanix.location.geometry;

/**
 * A point of a floor polygon (x, y).
 */
public class Vector2dCoords {
    public double x;
    public double y;

    /**
     * Leaves the point at (0, 0).
     */
    public Vector2dCoords() {
    }

    public Vector2dCoords(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
