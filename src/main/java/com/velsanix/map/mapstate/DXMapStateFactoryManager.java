/*
 * Keeps two registries for the map state manager: named DXMapStateFactory objects and named cached
 * view controller fragments. Factories are registered once per name and looked up later, while
 * cached fragments are stored, fetched and removed by name. The clear methods walk the cache,
 * unload web controllers, and drop entries that are not marked to remain. init must run before
 * clearCachedViewControllerFromLayout, which reads the map view fragment from the manager.
 */
package com.velsanix.map.mapstate;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.fragment.DXWebViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DXMapStateFactoryManager {
    DXMapStateManager mMapStateManager = null;

    public HashMap<String, Fragment> mCachedViewControllerMap = new HashMap<>();//NativeViewController映射
    public HashMap<String, DXMapStateFactory> factoryMap = new HashMap<>();//用来注册所有窗口

    public void init(DXMapStateManager stateManager)
    {
        mMapStateManager = stateManager;
    }

    public boolean registerFactory(String name, DXMapStateFactory factory)
    {
        // A duplicate name is rejected and the first factory is kept, so replacing one requires
        // unregisterFactory first.
        if(factoryMap.containsKey(name)){
            return false;
        }
        factoryMap.put(name, factory);
        return true;
    }

    public boolean unregisterFactory(String name)
    {
        if(factoryMap.containsKey(name))
        {
            factoryMap.remove(name);
            return true;
        }else
        {
            return false;
        }
    }

    public DXMapStateFactory getFactory(String name)
    {
        if(factoryMap.containsKey(name))
        {
            return factoryMap.get(name);
        }else
        {
            return null;
        }
    }

    public void setCachedViewController(String name, Fragment instance)
    {
        // Overwrites any fragment already cached under the name, unlike registerFactory, which
        // refuses duplicates.
        mCachedViewControllerMap.put(name, instance);
    }

    public Fragment getCachedViewController(String name)
    {
        if(mCachedViewControllerMap.containsKey(name)){
            return mCachedViewControllerMap.get(name);
        } else{
            return null;
        }
    }

    public Fragment removeCachedViewController(String name){
        Fragment c = null;
        if(mCachedViewControllerMap.containsKey(name)){
            c = mCachedViewControllerMap.get(name);
        }
        // Removing an absent name changes nothing and returns null.
        mCachedViewControllerMap.remove(name);
        return c;
    }

    /**
     * Detaches cached controllers from the map view fragment. Web controllers are unloaded first.
     * With saveRemainView true, those marked mRemainView keep their cache entry and stay in the
     * layout. Otherwise they leave the fragment array, the child fragment manager and the cache.
     * Other DXBaseViewController entries are detached but stay in the cache.
     */
    public void clearCachedViewControllerFromLayout(boolean saveRemainView){
        Log.e("DXMapViewController" , "clearCachedViewControllerFromLayout");
        try {
            final DXMapViewFragment viewFragment = mMapStateManager.getMapViewFragment();

            // Keys are collected and removed after the loop, because removing from the HashMap
            // while iterating its key set would throw ConcurrentModificationException.
            List<String> removedCache = new ArrayList<>();
            Iterator<String> stringIterator = mCachedViewControllerMap.keySet().iterator();
            while (stringIterator.hasNext()) {
                String key = stringIterator.next();
                Fragment tempViewController = mCachedViewControllerMap.get(key);
                if (tempViewController != null) {

                    if(tempViewController instanceof DXWebViewController) {//如果是Web窗口
                        //卸载
                        ((DXWebViewController) tempViewController).unloadFromFragment(saveRemainView);
                        if (saveRemainView) {//如果保存常驻窗口
                            if (((DXWebViewController) tempViewController).mRemainView) {//且此窗口为常驻，则保存此窗口
                                // A remaining view skips detachment and removal, although
                                // unloadFromFragment has already been called on it.
                                continue;
                            }
                        }
                        removedCache.add(key);//否则移出此窗口

                        viewFragment.removeFromFragmentArray(tempViewController);
                        if (mMapStateManager.isActivityRunning()) {//仅在Activity运行时执行transaction
                            viewFragment.getChildFragmentManager().beginTransaction().remove(tempViewController).commit();//将加载的View从父层中移出
                        }
                    } else if(tempViewController instanceof DXBaseViewController){//如果是自定义的窗口
                        viewFragment.removeFromFragmentArray(tempViewController);
                        if (mMapStateManager.isActivityRunning()) {//仅在Activity运行时执行transaction
                            viewFragment.getChildFragmentManager().beginTransaction().remove(tempViewController).commit();//将加载的View从父层中移出
                        }
                    }
                }
            }
            for (int i = 0; i < removedCache.size(); i++) {
                removeCachedViewController(removedCache.get(i));
            }

        }catch (Exception e){
            // Any exception ends the pass early, and keys gathered so far stay cached because the
            // removal loop is never reached.
            e.printStackTrace();
        }
    }

    /**
     * Lighter pass with no flag: each web controller gets unloadFromFragmentNoDestory and loses
     * its cache entry unless mRemainView is set. Nothing is removed from the fragment array or the
     * fragment manager, and other controllers are left untouched.
     */
    public void clearCachedViewControllerBatch(){
        Log.e("DXMapViewController" , "clearCachedViewControllerBatch");

        List<String> removedCache = new ArrayList<>();
        try {
            Iterator<String> stringIterator = mCachedViewControllerMap.keySet().iterator();

            while (stringIterator.hasNext()) {
                String key = stringIterator.next();

                Fragment tempViewController = mCachedViewControllerMap.get(key);
                // Null entries are skipped and also stay in the cache.
                if(tempViewController==null){
                    continue;
                }
                if (tempViewController instanceof DXWebViewController) {

                    ((DXWebViewController) tempViewController).unloadFromFragmentNoDestory();
                    if (!((DXWebViewController) tempViewController).mRemainView) {
                        removedCache.add(key);
                    }
                }else if(tempViewController instanceof DXBaseViewController) {
                }
            }

            for(int i = 0; i < removedCache.size();i ++){
                removeCachedViewController(removedCache.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to clearCachedViewControllerFromLayout; the factory registry itself is not
     * cleared here.
     */
    public void clearFactoryCache(boolean remainViewreamain){
        clearCachedViewControllerFromLayout(remainViewreamain);
    }

    public void destory() {
        // Empties the factory registry only; cached view controllers stay in
        // mCachedViewControllerMap.
        factoryMap.clear();
    }
}
