/*
 * Keeps locators by name and makes one of them active. activeLocator disables every other
 * registered locator, then enables the given one and records it as current only if it is
 * registered, compared by identity. An unregistered argument leaves every registered locator
 * disabled and the current one unchanged.
 */
package com.velsanix.location.locator;

import java.util.HashMap;

public class DXLocatorManager {

    ILocator mCurrentLocator = null;

    HashMap<String, ILocator> mLocatorMap = new HashMap<String, ILocator>();

    /**
     * A repeated name replaces the earlier locator.
     */
    public void register(String name, ILocator provider) {
        mLocatorMap.put(name, provider);
    }

    public void unregister(String name) {
        mLocatorMap.remove(name);
    }

    public void activeLocator(ILocator locator) {
        for (ILocator lc : mLocatorMap.values()) {
            if (lc != locator) {
                lc.setEnable(false);
            }
        }

        for (ILocator lc : mLocatorMap.values()) {
            if (lc == locator) {
                locator.setEnable(true);
                mCurrentLocator = locator;
                break;
            }
        }
    }

    public ILocator getCurrentLocator() {
        return this.mCurrentLocator;
    }

    public ILocator getLocator(String name) {
        if (mLocatorMap.containsKey(name)) {
            return mLocatorMap.get(name);
        }
        return null;
    }

}
