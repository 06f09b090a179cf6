/*
 * Supplies the locator plugin for DXAOALocator: createInstance ignores the context and returns
 * DXAOALocator.getInstance(), and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXAOALocator;
import com.velsanix.location.locator.ILocator;

public class DXAOALocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXAOALocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXAOALocatorFactory";
    }
}
