/*
 * Supplies the locator plugin for DXBleTriLocator: createInstance ignores the context and returns
 * DXBleTriLocator.getInstance(), and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXBleTriLocator;
import com.velsanix.location.locator.ILocator;

public class DXBleTriLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXBleTriLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXBleTriLocatorFactory";
    }
}
