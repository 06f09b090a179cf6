/*
 * Builds a view-controller fragment by reflection from a stored class. It hands the new fragment a
 * stored command argument through runCommand. createInstance(param) stores the argument first, so
 * later plain createInstance calls reuse it. Any failure during construction gives null instead of
 * an exception.
 */
package com.velsanix.map.core;

import androidx.fragment.app.Fragment;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.lang.reflect.Constructor;

public  class DXViewControllerFactory<T extends DXBaseViewController> implements IDXPluginBase {
    public DXCommandArgument mCommandArgument;
    public String mDefaultCacheName = "defaultNaviView";
    public boolean mRemainView = false;
    public boolean mHasLoadingView = false;
    public DXMapViewFragment mMapFragment = null;
    Class<T> mClass = null;

    public void register(String fragmentClassName){
    }

    public DXViewControllerFactory()
    {
    }

    public DXViewControllerFactory(Class<T> naviviewClass)
    {
        mClass = naviviewClass;
    }
    public DXViewControllerFactory(String cacheName)
    {
        mDefaultCacheName = cacheName;
    }

    public static void register(String name,Class<? extends DXBaseViewController> context){
        DXViewControllerFactory factory = new DXViewControllerFactory(context);
        factory.register(name);
    }

    /**
     * Uses the public no-argument constructor of mClass. A null mClass, a class without such a
     * constructor, or an exception thrown by the constructor or by runCommand is caught as a
     * Throwable and returns null.
     */
    public Fragment createInstance(){
        try {
            Constructor<T> constructor = mClass.getConstructor();
            T viewcontroller = constructor.newInstance();
            viewcontroller.runCommand(mCommandArgument);
            return viewcontroller;
        }
        catch (Throwable ex){
            return null;
        }
    }

    /**
     * Keeps param in mCommandArgument, so the argument is also given to every later
     * createInstance() call until it is replaced.
     */
    public Fragment createInstance(DXCommandArgument param){
        mCommandArgument = param;
        return createInstance();
    }

    @Override
    public String getPluginName() {
        return "viewFactory";
    }
}
