/*
 * Supplies the locator plugin for DXWifiFPLocator: createInstance ignores the context and returns
 * DXWifiFPLocator.getInstance(), and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXWifiFPLocator;
import com.velsanix.location.locator.ILocator;

public class DXWifiFPLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXWifiFPLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXWifiFPLocatorFactory";
    }
}
