/*
 * Keeps one shared registry that maps service names to service factories, created on the first
 * getInstance call.
 */
package com.velsanix.navi.factory;

import java.util.HashMap;

public class DXNaviServiceFactoryManager {

    public HashMap<String, DXNaviServiceFactory> factoryMap = new HashMap<>();

    public static DXNaviServiceFactoryManager __instance = null;

    static public DXNaviServiceFactoryManager getInstance()
    {
        if(__instance == null)
        {
            __instance = new DXNaviServiceFactoryManager();
        }

        return __instance;
    }

    public void destory()
    {
        // Clears the map but keeps the instance, so later registrations reuse the same object.
        factoryMap.clear();
    }

    /*
     * factory
     * */
    public DXNaviServiceFactory getFactory(String serviceName)
    {
        // An unknown name returns null.
        if(factoryMap.containsKey(serviceName))
        {
            return factoryMap.get(serviceName);
        }
        return null;
    }

    public boolean registerFactory(String serviceName,DXNaviServiceFactory factory)
    {
        // A name that is already registered returns false and keeps the first factory. To replace
        // it, unregister the name first.
        if(factoryMap.containsKey(serviceName))
        {
            return false;
        }
        factoryMap.put(serviceName,factory);
        return true;
    }

    public boolean unregisterFactory(String serviceName)
    {
        if(factoryMap.containsKey(serviceName))
        {
            factoryMap.remove(serviceName);
            return true;
        }
        return false;
    }
}
