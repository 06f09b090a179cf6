/*
 * Callbacks for a smoothed route animation: each moved position, the finish, the current sub-route
 * id, and the station reached.
 */
package com.velsanix.navi.model.overlay;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.navi.model.path.DXPathData;

public interface DXRouteSmoothListener {
    void OnSmoothMoved(DXLatLng position);
    void OnSmoothFinished();
    void OnCurrentRouteUpdated(String subId);
    void OnStationChanged(DXPathData.DXBusStationItem item);
}
