/*
 * Callbacks that DXNaviView forwards when its map starts initializing and when it finishes.
 */
package com.velsanix.navi.api;

public interface DXNaviViewListener {

    //开始初始化
    public void onNaviViewInitStart();
    //地图加载完成
    public void onNaviViewLoaded();

}
