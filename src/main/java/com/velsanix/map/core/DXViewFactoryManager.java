/*
 * Holds one shared, lazily created registry that maps names to view factories, plus a Context kept
 * for callers. Registration keeps the first factory per name. Lookups and removals of unknown
 * names give null or false. The manager also reports a plugin name through IDXPluginBase.
 */
package com.velsanix.map.core;

import android.content.Context;

import com.velsanix.foundation.plugins.IDXPluginBase;

import java.util.HashMap;

public class DXViewFactoryManager implements IDXPluginBase{

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    public  static DXViewFactoryManager __instance = null;
    public HashMap<String,DXViewFactory> factoryMap = new HashMap<String, DXViewFactory>();

    /**
     * Only stored and returned here; it stays null until setContext is called.
     */
    Context mContext = null;

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     *实现唯一访问点instance
     */
    public static DXViewFactoryManager getInstance(){
        //如果 __instance 没有被初始化，那么初始化它
        if(null == __instance){
            __instance = new DXViewFactoryManager();
        }
        //无论如何，返回已经初始化的__instance对象
        return __instance;
    }

    /**
     * Clears the registered factories but keeps the instance and its Context.
     */
    public void destory(){
        factoryMap.clear();
    }

    /**
     * Returns null for a name that was never registered or has been removed.
     */
    public DXViewFactory getFactory(String name){
        if (factoryMap.containsKey(name))
        {
            DXViewFactory factory = factoryMap.get(name);
            return factory;
        }
        return null;
    }

    /**
     * The first registration under a name wins: a second call with the same name returns false and
     * does not replace the stored factory.
     */
    public boolean registerFactory(String name, DXViewFactory viewfactory){
        if(factoryMap.containsKey(name)){
            return false;
        }
        factoryMap.put(name,viewfactory);
        return true;
    }

    /**
     * Returns true only if the name was present and its entry was removed.
     */
    public boolean unregisterFactory(String name){
        if (factoryMap.containsKey(name))
        {
            factoryMap.remove(name);
            return true;
        }
        return false;
    }

    @Override
    public String getPluginName() {
        return "DXViewFactoryManager";
    }
}
