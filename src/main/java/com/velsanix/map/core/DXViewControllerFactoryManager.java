/*
 * Holds one shared, lazily created registry that maps names to view-controller factories.
 * Registration keeps the first factory stored under a name. Lookups and removals of unknown names
 * return null or false rather than throwing.
 */
package com.velsanix.map.core;

import java.util.HashMap;

public class DXViewControllerFactoryManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public  static DXViewControllerFactoryManager __instance = null;
    public HashMap<String,DXViewControllerFactory> factoryMap = new HashMap<String, DXViewControllerFactory>();

    public static DXViewControllerFactoryManager getInstance(){
        if(null == __instance){
            __instance = new DXViewControllerFactoryManager();
        }
        return __instance;
    }

    /**
     * Empties the registry but keeps the singleton, so later registrations go into the same
     * instance.
     */
    public void destory(){
        factoryMap.clear();
    }

    public DXViewControllerFactory getFactory(String name){
        if (factoryMap.containsKey(name))
        {
            DXViewControllerFactory factory = factoryMap.get(name);
            return factory;
        }
        return null;
    }

    /**
     * A duplicate name is refused with false and the existing factory stays in place; true means
     * the factory was stored.
     */
    public boolean registerFactory(String name,DXViewControllerFactory viewfactory){
        if(factoryMap.containsKey(name)){
            return false;
        }
        factoryMap.put(name,viewfactory);
        return true;
    }

    /**
     * Returns whether an entry was actually removed.
     */
    public boolean unregisterFactory(String name){
        if (factoryMap.containsKey(name))
        {
            factoryMap.remove(name);
            return true;
        }
        return false;
    }
}
