/*
 * Caches fragments by string id in a HashMap, with get, add and remove operations. Two sweeps go
 * through the cache, unload each DXWebViewController they find and drop some entries. Entries of
 * other kinds are kept. clearFactoryCache simply runs the first sweep.
 */
package com.velsanix.map.factory;

import androidx.fragment.app.Fragment;

import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.fragment.DXWebViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Fragment缓存 */
public class DXFragmentCache {
  /**
   * Public and mutable. Ids are unique, so adding an id that is already present replaces its
   * fragment.
   */
  public HashMap<String, Fragment> mCachedViewControllerMap;

  public DXFragmentCache() {
    mCachedViewControllerMap = new HashMap<>();
  }

  public Fragment getFragment(String aId) {
    // Returns null both when the id is absent and when it maps to null.
    if (mCachedViewControllerMap.containsKey(aId)) return mCachedViewControllerMap.get(aId);
    return null;
  }

  public void addFragment(String aId, Fragment aFragment) {
    mCachedViewControllerMap.put(aId, aFragment);
  }

  /**
   * Returns the fragment that was removed, or null. Removing an unknown id changes nothing.
   */
  public Fragment removeFragment(String aId) {
    Fragment fragment = null;
    if (mCachedViewControllerMap.containsKey(aId)) fragment = mCachedViewControllerMap.get(aId);
    mCachedViewControllerMap.remove(aId);
    return fragment;
  }

  /** 释放ViewFactory于该Fragment的绑定,并释放该Fragment占用的内存资源 memory leak */
  public void clearFactoryCache(boolean aRemainView) {
    // 清除所有有内存泄露的Fragment
    clearCachedFragmentFromLayout(aRemainView);
  }

  /**
   * 爆炸掉缓存中的DXWebVeiwController和DXBaseVeiwController
   *
   * @param aRemainView true 除了ViewController标志了mRemainView false 所有的ViewController彻底爆炸
   */
  public void clearCachedFragmentFromLayout(boolean aRemainView) {
    try {
      // 遍历所有缓存中的Fragmentment
      List<String> removeIdList = new ArrayList<String>();
      // Ids are collected first and removed after the loop, because removing from a HashMap while
      // iterating its keySet throws ConcurrentModificationException.
      for (String fragmentId : mCachedViewControllerMap.keySet()) {
        Fragment mFragment = mCachedViewControllerMap.get(fragmentId);
        // Null entries are skipped and stay in the cache.
        if (mFragment != null) {
          // 爆炸DXWebViewController Fragment Webview 解引用 确保内存泄露真的被回收了
          if (mFragment instanceof DXWebViewController) {
            ((DXWebViewController) mFragment).unloadFromFragment(aRemainView);
            // 爆炸掉剩余的ViewController
            if (aRemainView && ((DXWebViewController) mFragment).mRemainView) continue;
            // Every web controller is unloaded, but only some leave the cache. With aRemainView
            // true, controllers whose mRemainView is set stay cached. With aRemainView false,
            // every web controller is removed.
            removeIdList.add(fragmentId);
          } // 普通绑定布局的Fragment
          else if (mFragment instanceof DXBaseViewController) {
          }
        }
      }
      // 删除Fragment
      for (int index = 0; index < removeIdList.size(); index++) {
        removeFragment(removeIdList.get(index));
      }
    } catch (Exception e) {
      // An exception ends the sweep, and any entries not yet removed stay in the cache.
      e.printStackTrace();
    }
  }

  /**
   * 批量删除ViewController 及ViewFactory
   */
  public void clearCachedViewControllerBatch() {
    List<String> removeIdList = new ArrayList<String>();
    List<Fragment> removeViewControllerList = new ArrayList<Fragment>();
    try {
      for (String fragmentId : mCachedViewControllerMap.keySet()) {
        Fragment mFragment = mCachedViewControllerMap.get(fragmentId);
        if (mFragment != null) {
          // Unlike the other sweep, this one has no argument. It uses the non-destroying unload,
          // and it removes exactly the web controllers whose mRemainView is false.
          if (mFragment instanceof DXWebViewController) {
            ((DXWebViewController) mFragment).unloadFromFragmentNoDestory();
            if (((DXWebViewController) mFragment).mRemainView == false) {
              removeIdList.add(fragmentId);
              removeViewControllerList.add(mFragment);
            }
          } // 普通绑定布局的Fragment
          else if (mFragment instanceof DXBaseViewController) {

          }
        }
      }

      // 删除Fragment Map中的ViewController列表
      for (int i = 0; i < removeIdList.size(); i++) {
        removeFragment(removeIdList.get(i));
      }
    } catch (Exception e) {
      // As above, an exception leaves any entries not yet removed in the cache.
      e.printStackTrace();
    }
  }
}
