/*
 * View factory for the web map page. It keeps a named cache, sets map/mapPage.html as the default
 * URL, and gives each new DXWebMapView the current default URL.
 */
package com.velsanix.map.factory;

import android.view.View;

import com.velsanix.map.api.DXWebMapView;

public class DXH5MapViewFactory extends DXH5ViewFactory {
  public DXH5MapViewFactory(String aCacheName) {
    super(aCacheName);
    mDefaultBaseUrl = "map/mapPage.html";
    mIsAsyncGoback = false;
  }

  @Override
  public View createInstance() {
    // The URL is read when the view is created, so later changes to mDefaultBaseUrl affect only
    // views built after them.
    View view = new DXWebMapView(mContext);
    ((DXWebMapView) view).mBaseUrl = mDefaultBaseUrl;
    return view;
  }
}
