/*
 * Holds one integer constant, _all, set to zero.
 */
package com.drarorel.android.nlc;

public class BR {
    public static final int _all = 0;
}
