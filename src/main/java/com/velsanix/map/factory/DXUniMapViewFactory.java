/*
 * Supplies a view factory that builds a new DXUniMapView from its inherited context on each call.
 */
package com.velsanix.map.factory;

import android.view.View;

import com.velsanix.map.api.DXUniMapView;
import com.velsanix.map.core.DXViewFactory;

public class DXUniMapViewFactory extends DXViewFactory {

    @Override
    public View createInstance() {
        return new DXUniMapView(mContext);
    }
}
