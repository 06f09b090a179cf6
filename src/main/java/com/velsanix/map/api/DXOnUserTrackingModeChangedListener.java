/*
 * Declares the callback that receives the new DXUserTrackingMode after the tracking mode changes.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXUserTrackingMode;

/**
 * 当定位模式改变时，触发此回调,
 * 具体模式查看DXUserTrackingMode类
 */
public interface DXOnUserTrackingModeChangedListener
{
    void onUserTrackingModeChanged(DXUserTrackingMode mChangedMode);
}
