/*
 * Keeps loaded-building listeners in an ArrayList and calls each one in registration order with
 * the building info.
 */
package com.velsanix.map.api;

import java.util.ArrayList;

public class DXOnIndoorBuildingLoadedEvent {
    /**
     * Duplicates are allowed and each is called, and changing the list from inside a callback
     * throws ConcurrentModificationException.
     */
    ArrayList<DXOnIndoorBuildingLoadedListener> _list = new ArrayList<DXOnIndoorBuildingLoadedListener>();

    /**增加监听
     * @param listener 监听回调
     */
    public void addListener( DXOnIndoorBuildingLoadedListener listener) {
        _list.add(listener);
    }

    /**
     * 清除所有监听
     */
    public void clearListener() {
        _list.clear();
    }

    /**通知监听
     * @param value 参数
     */
    public void notifyListener(DXIndoorBuildingInfo value) {
        for (DXOnIndoorBuildingLoadedListener actionlistner : _list) {
            actionlistner.OnIndoorBuildingLoaded(value);
        }
    }

    /**
     *移除监听
     * @param listener 监听回调
     */
    public void removeListener( DXOnIndoorBuildingLoadedListener listener) {
        // Removes only the first occurrence of the listener.
        _list.remove(listener);
    }
}
