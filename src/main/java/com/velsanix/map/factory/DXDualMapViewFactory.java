/*
 * Supplies a view factory that builds a new DXDualMapView from its inherited context on each call.
 */
package com.velsanix.map.factory;

import android.view.View;

import com.velsanix.map.api.DXDualMapView;
import com.velsanix.map.core.DXViewFactory;

public class DXDualMapViewFactory extends DXViewFactory {
  @Override
  public View createInstance() {
    return new DXDualMapView(mContext);
  }
}
