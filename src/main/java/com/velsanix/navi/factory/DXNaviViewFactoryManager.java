/*
 * Keeps one shared registry that maps navigation type names to view factories, created on the
 * first getInstance call.
 */
package com.velsanix.navi.factory;

import java.util.HashMap;

public class DXNaviViewFactoryManager {

    public HashMap<String, DXNaviViewFactory> factoryMap = new HashMap<>();

    public static DXNaviViewFactoryManager __instance = null;

    static public DXNaviViewFactoryManager getInstance()
    {
        if(__instance == null)
        {
            __instance = new DXNaviViewFactoryManager();
        }

        return __instance;
    }

    public void destory()
    {
        factoryMap.clear();
    }

    /*
     * factory
     * */
    public DXNaviViewFactory getFactory(String navType)
    {
        // A type with no registered factory returns null.
        if(factoryMap.containsKey(navType))
        {
            return factoryMap.get(navType);
        }
        return null;
    }

    public boolean registerFactory(String navType,DXNaviViewFactory factory)
    {
        // A duplicate type returns false and leaves the existing factory in place.
        if(factoryMap.containsKey(navType))
        {
            return false;
        }
        factoryMap.put(navType,factory);
        return true;
    }

    public boolean unregisterFactory(String navType)
    {
        if(factoryMap.containsKey(navType))
        {
            factoryMap.remove(navType);
            return true;
        }
        return false;
    }
}
