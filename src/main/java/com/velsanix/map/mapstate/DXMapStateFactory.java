/*
 * Creates view controller fragments of a configured DXBaseViewController subclass by reflection.
 * createInstance calls the class's public no-argument constructor, hands the stored command
 * argument to the new instance's runCommand, and returns it.
 */
package com.velsanix.map.mapstate;

import androidx.fragment.app.Fragment;

import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.lang.reflect.Constructor;

public class DXMapStateFactory<T extends DXBaseViewController> {

    public boolean mRemainView = false;		//是否保留在窗口
    public boolean mHasLoadingView = false;	//是否具有加载界面
    public String mDefaultCacheName = "defaultNavitView";
    Class<T> mClass = null;

    public DXCommandArgument mCommandArgument;

    public DXMapStateFactory(){

    }

    public DXMapStateFactory(Class<T> classT){
        mClass = classT;
    }


    public DXMapStateFactory(String defaultCache){
        mDefaultCacheName = defaultCache;
    }

    public Fragment createInstance()
    {
        Fragment result = null;
        try{
            // Any failure is caught and turned into a null result. This includes a null mClass
            // from the other constructors, a missing public no-argument constructor, or an
            // exception from runCommand.
            Constructor<T> constructor = mClass.getConstructor();
            T instance = constructor.newInstance();
            instance.runCommand(mCommandArgument);
            result = instance;
        }catch(Throwable e)
        {
            result = null;
        }
        return result;
    }

    public Fragment createInstance(DXCommandArgument commandArgument)
    {
        // Storing the argument in the field means later calls to the no-argument createInstance
        // reuse it.
        mCommandArgument = commandArgument;
        return createInstance();
    }

}
