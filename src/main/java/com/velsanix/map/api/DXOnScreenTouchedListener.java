/*
 * Declares a callback with no arguments that fires when the screen is touched.
 */
package com.velsanix.map.api;

public interface DXOnScreenTouchedListener
{
    void onScreenTouched();
}
