/*
 * Supplies the locator plugin for DXBleFPLocator: createInstance ignores the context and returns
 * DXBleFPLocator.getInstance(), and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.locator.DXBleFPLocator;
import com.velsanix.location.locator.ILocator;

public class DXBleFpLocatorFactory extends DXLocatorFactory {
    @Override
    public ILocator createInstance(Context context) {
        return DXBleFPLocator.getInstance();
    }

    @Override
    public String getPluginName() {
        return "DXBleFpLocatorFactory";
    }
}
