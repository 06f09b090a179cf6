/*
 * Base locator plugin factory: createInstance returns null unless a subclass overrides it, and
 * getPluginName returns this class's name as a string.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.location.locator.ILocator;

public class DXLocatorFactory implements IDXPluginBase {
    public ILocator createInstance(Context context) {
        return null;
    }

    public String getPluginName() {
        return "DXLocatorFactory";
    }
}
