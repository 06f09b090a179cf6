/*
 * Supplies the locator plugin for DXSensorDataLocator: createInstance ignores the context and
 * returns DXSensorDataLocator.getInstance(), and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXSensorDataLocator;
import com.velsanix.location.locator.ILocator;

public class DXSensorDataLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXSensorDataLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXSensorDataLocatorFactory";
    }
}
