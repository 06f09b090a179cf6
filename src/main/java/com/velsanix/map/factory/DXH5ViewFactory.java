/*
 * Base factory for web views. It holds a flag for async go-back, a flag for passing location
 * updates on to the page, a default URL and a cache name. Two static builders set the URL, one
 * using the default cache name and one using a given name.
 */
package com.velsanix.map.factory;

import android.view.View;

import com.velsanix.map.core.DXViewFactory;

public class DXH5ViewFactory extends DXViewFactory {
  // 回调给JS,  setContext 或者是有命令行触发
  public boolean mIsAsyncGoback = false;
  // 是否把地图的触发事件接受后传给H5
  public boolean mIsReceiveLocationUpdateEvent = true;
  // 默认的Url
  public String mDefaultBaseUrl = "map/init.html";

  public DXH5ViewFactory() {
    mIsAsyncGoback = false;
    mIsReceiveLocationUpdateEvent = true;
    mDefaultBaseUrl = "map/init.html";
    // mDefaultCacheName is inherited. Only this no-argument constructor sets it, to
    // "defaultWebView".
    mDefaultCacheName = "defaultWebView";
    mIsAsyncGoback = false;
    mDefaultBaseUrl = "map/init.html";
  }

  public DXH5ViewFactory(String aCacheName) {
    // The cache name is handed to the parent class.
    super(aCacheName);
    mIsAsyncGoback = false;
    mIsReceiveLocationUpdateEvent = true;
    // 默认地址字符串
    mDefaultBaseUrl = "map/init.html";
  }

  /**
   * 创建含默认缓存名称和默认URL的工厂类对象
   */
  public static DXH5ViewFactory initWithBaseUrl(String aBaseUrl) {
    // Uses the no-argument constructor, so the cache name is "defaultWebView".
    DXH5ViewFactory factory = new DXH5ViewFactory();
    factory.mDefaultBaseUrl = aBaseUrl;
    return factory;
  }

  /**
   * 生成指定名称的Webview工厂 可这样写
   *
   * @param aCacheName 字描述字符串
   * @param aBaseUrl url
   */
  public static DXH5ViewFactory initWithNameBaseUrl(String aCacheName, String aBaseUrl) {
    DXH5ViewFactory factory = new DXH5ViewFactory(aCacheName);
    factory.mDefaultBaseUrl = aBaseUrl;
    return factory;
  }

  @Override
  public View createInstance() {
    // Returns null when no command argument has been set.
    if (mCommandArgument == null) return null;
    // 以CacheName的描述区分每个ViewFactory
    String cacheName = (String) mCommandArgument.getParam("cacheName");
    // A missing or empty "cacheName" parameter falls back to the factory's default cache name.
    if (cacheName == null || cacheName.length() == 0) cacheName = mDefaultCacheName;
    return null;
  }
}
