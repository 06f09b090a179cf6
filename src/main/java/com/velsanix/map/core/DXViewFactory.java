/*
 * Builds a DXBaseView subclass by reflection and sends it the stored command argument through
 * runCommand. A newly built view has isInit false, so the command is queued in the view and not
 * run until the subclass initialises and flushes. Failures give null.
 */
package com.velsanix.map.core;

import android.content.Context;
import android.view.View;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.lang.reflect.Constructor;

public  class DXViewFactory<T extends DXBaseView> implements IDXPluginBase {
    public DXCommandArgument mCommandArgument;
    public String mDefaultCacheName = "defaultNavitView";
    public boolean mRemainView = false;
    public boolean mHasLoadingView = false;

    public Context mContext = null;
    Class<T> mClass = null;

    public void register(String fragmentClassName){
    }

    public DXViewFactory()
    {
    }

    public DXViewFactory(Class<T> naviviewClass)
    {
        mClass = naviviewClass;
    }
    public DXViewFactory(String cacheName)
    {
        mDefaultCacheName = cacheName;
    }

    public static void register(String name,Class<? extends DXBaseView> context){
        DXViewFactory factory = new DXViewFactory(context);
        factory.register(name);
    }

    /**
     * T needs a public no-argument constructor, which DXBaseView itself does not declare; without
     * one, getConstructor throws and the catch returns null. A null mCommandArgument is dropped by
     * runCommand and nothing is queued.
     */
    public View createInstance(){
        try {
            Constructor<T> constructor = mClass.getConstructor();
            T naviView = constructor.newInstance();
            naviView.runCommand(mCommandArgument);
            return naviView;
        }
        catch (Throwable ex){
            return null;
        }
    }

    /**
     * The argument stays in mCommandArgument and is reused by later createInstance() calls.
     */
    public View createInstance(DXCommandArgument param){
        mCommandArgument = param;
        return createInstance();
    }

    @Override
    public String getPluginName() {
        return "viewFactory";
    }
}
