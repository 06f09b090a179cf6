/*
 * Supplies the locator plugin for DXWifiAPLocator: createInstance ignores the context and returns
 * DXWifiAPLocator.getInstance(), and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXWifiAPLocator;
import com.velsanix.location.locator.ILocator;

public class DXWifiAPLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {

        return DXWifiAPLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXWifiAPLocatorFactory";
    }
}
