/*
 * Mutable, serializable 3D point with public X, Y and Z; toString writes "X,Y,Z", which fromString
 * with split "," reads back.
 */
package com.velsanix.foundation.math;

import java.io.Serializable;

/**
 * 3D向量（X，Y，Z）
 *
 */
public class Vector3d implements Serializable {

    private static final long serialVersionUID = 1L;
    public double X;
    public double Y;
    public double Z;

    public Vector3d() {
        X = 0;
        Y = 0;
        Z = 0;
    }

    public Vector3d(double x, double y, double z) {
        this.X = x;
        this.Y = y;
        this.Z = z;
    }

    public void fromString(String str, String split) {
        // The separator is a regular expression, so "." or "|" must be escaped.
        String[] strs = str.split(split);
        // Fewer than three parts leaves the point unchanged. A NumberFormatException on a later
        // part leaves the earlier fields already overwritten.
        if (strs.length >= 3) {
            this.X = Double.parseDouble(strs[0]);
            this.Y = Double.parseDouble(strs[1]);
            this.Z = Double.parseDouble(strs[2]);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(X) + "," + String.valueOf(Y) + "," + String.valueOf(Z);
    }
}
