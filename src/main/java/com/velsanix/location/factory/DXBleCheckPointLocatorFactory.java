/*
 * Supplies the locator plugin for DXBleCheckPointLocator: createInstance ignores the given context
 * and returns DXBleCheckPointLocator.getInstance(), and getPluginName returns the class name as a
 * string.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXBleCheckPointLocator;
import com.velsanix.location.locator.ILocator;

public class DXBleCheckPointLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXBleCheckPointLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXBleCheckPointLocatorFactory";
    }
}
