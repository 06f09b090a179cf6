/*
 * Mutable, serializable 2D point with public X and Y; toString writes "X,Y", which fromString with
 * split "," parses back.
 */
package com.velsanix.foundation.math;

import java.io.Serializable;

/**
 * 2D向量（X，Y）
 *
 */
public class Vector2d implements Serializable
{
    private static final long serialVersionUID = 1L;
    public double X;
    public double Y;

    public Vector2d(double x, double y)
    {
        this.X = x;
        this.Y = y;
    }

    public void fromString(String str, String split)
    {
        // split treats its argument as a regular expression, so separators such as "." or "|" must
        // be escaped.
        String[] strs = str.split(split);
        // Fewer than two parts leaves X and Y unchanged; extra parts are ignored.
        if (strs.length >= 2)
        {
            this.X = Double.parseDouble(strs[0]);
            this.Y = Double.parseDouble(strs[1]);
        }
    }

    @Override
    public String toString()
    {
        return String.valueOf(X) + "," + String.valueOf(Y);
    }
}
