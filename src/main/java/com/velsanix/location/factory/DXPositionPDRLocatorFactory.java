/*
 * Registers a locator plugin named DXPositionPDRLocatorFactory whose createInstance ignores the
 * context and returns DXBleCheckPointLocator.getInstance(), the same call
 * DXBleCheckPointLocatorFactory makes.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXBleCheckPointLocator;
import com.velsanix.location.locator.ILocator;

public class DXPositionPDRLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXBleCheckPointLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXPositionPDRLocatorFactory";
    }
}
