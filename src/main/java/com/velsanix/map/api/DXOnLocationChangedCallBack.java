/*
 * Declares the callback that receives the new DXLocation whenever positioning changes.
 */
package com.velsanix.map.api;

import com.velsanix.foundation.entity.DXLocation;

/**
 * 定位位置发生变更后发出该回调
 */
public interface DXOnLocationChangedCallBack
{
    void onLocationChangedCallBack(DXLocation location);
}
