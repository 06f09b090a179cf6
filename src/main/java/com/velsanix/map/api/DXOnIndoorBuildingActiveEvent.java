/*
 * Keeps listeners in an ArrayList and calls each one in the order it was registered, passing the
 * active building's info.
 */
package com.velsanix.map.api;

import java.util.ArrayList;

/**
 * 室内建筑被激活事件
 */
public class DXOnIndoorBuildingActiveEvent {
    /**
     * Duplicates are allowed, so a listener added twice is called twice, and a listener that adds
     * or removes listeners during notifyListener causes ConcurrentModificationException.
     */
    ArrayList<DXOnIndoorBuildingActiveListener>  _list = new ArrayList<DXOnIndoorBuildingActiveListener>();

    /**
     * 添加监听
     * @param listener 监听
     */
    public void addListener(DXOnIndoorBuildingActiveListener listener){
        _list.add(listener);
    }

    /**
     * 清除所有监听
     */
    public void clearListener(){
        _list.clear();
    }

    /**
     * 通知改变监听
     * @param event 参数
     */
    public void notifyListener(DXIndoorBuildingInfo event){
        for(DXOnIndoorBuildingActiveListener actionlistner : _list){
            actionlistner.OnIndoorBuildingActive(event);
        }
    }

    /**
     * 移除事件
     * @param listener 监听
     */
    public void removeListener(DXOnIndoorBuildingActiveListener listener){
        // Removes only the first occurrence of the listener.
        _list.remove(listener);
    }
}
