/*
 * Builds map overlays for each kind of route step. initialize must run first: it stores the
 * framework and takes the map view from its map fragment, and every create method passes that view
 * to the overlay it builds. Each create method takes the path and start and end positions from the
 * step, sets the id from createTime, the name, and the start and end icons from the step, and
 * applies a width of 20 with node icons shown. Subway steps reuse the bus overlay, fed with the
 * step's bus path.
 */
package com.velsanix.navi.factory;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.map.api.DXMapView;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.overlay.DXBusRouteOverlay;
import com.velsanix.navi.model.overlay.DXDriveRouteOverlay;
import com.velsanix.navi.model.overlay.DXIndoorWalkRouteOverlay;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.overlay.DXWalkRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;

public class DXNaviObjectFactory  implements IDXPluginBase
{
    protected DXNaviFramework mFramework = null;

    protected DXMapView mMapView = null;


    /*
     * override function
     * */

    @Override
    public String getPluginName() {
        return "DXNaviObjectFactory";
    }

    public void initialize(DXNaviFramework naviFramework)
    {
        mFramework = naviFramework;
        // The map view is captured once here. Overlays created later draw on this view even if the
        // fragment's view changes.
        mMapView = mFramework.getMapViewFragment().getMapView();
    }

    public DXRouteOverlay createWalkRouteOverlay(String createTime, String name, DXPathData.DXRouteWalkStep step)
    {
        DXWalkRouteOverlay ol = new DXWalkRouteOverlay(mMapView,step.mWalkPath,step.mStartPoint.getPosition(),step.mEndPoint.getPosition());
        ol.setId(createTime);
        ol.setName(name);
        ol.setStartIcon(step.mStartIcon);
        ol.setEndIcon(step.mEndIcon);
        // The same width and node-icon setting are applied to every overlay type in this class.
        ol.setRouteWidth(20.f);
        ol.setNodeIconVisibility(true);
        return ol;
    }

    public DXRouteOverlay createIndoorRouteOverlay(String createTime, String name, DXPathData.DXRouteIndoorWalkStep step)
    {
        DXIndoorWalkRouteOverlay ol = new DXIndoorWalkRouteOverlay(mMapView,step.mWalkPath,step.mStartPoint.getPosition(),step.mEndPoint.getPosition());
        ol.setId(createTime);
        ol.setName(name);
        ol.setStartIcon(step.mStartIcon);
        ol.setEndIcon(step.mEndIcon);
        ol.setRouteWidth(20.f);
        ol.setNodeIconVisibility(true);
        return ol;
    }


    public DXRouteOverlay createBusRouteOverlay(String createTime, String name, DXPathData.DXRouteBusStep step)
    {
        DXBusRouteOverlay ol = new DXBusRouteOverlay(mMapView,step.mBusPath,step.mStartPoint.getPosition(),step.mEndPoint.getPosition());
        ol.setId(createTime);
        ol.setName(name);
        ol.setStartIcon(step.mStartIcon);
        ol.setEndIcon(step.mEndIcon);
        ol.setRouteWidth(20.f);
        ol.setNodeIconVisibility(true);
        return ol;
    }

    public DXRouteOverlay createDriveRouteOverlay(String createTime, String name, DXPathData.DXRouteDriveStep step)
    {
        DXDriveRouteOverlay ol = new DXDriveRouteOverlay(mMapView,step.mDrivePath,step.mStartPoint.getPosition(),step.mEndPoint.getPosition());
        ol.setId(createTime);
        ol.setName(name);
        ol.setStartIcon(step.mStartIcon);
        ol.setEndIcon(step.mEndIcon);
        ol.setRouteWidth(20.f);
        ol.setNodeIconVisibility(true);
        return ol;
    }

    public DXRouteOverlay createSubwayRouteOverlay(String createTime, String name, DXPathData.DXRouteSubwayStep step)
    {
        // Subway steps carry a bus path, so they are drawn with the bus overlay.
        DXBusRouteOverlay ol = new DXBusRouteOverlay(mMapView,step.mBusPath,step.mStartPoint.getPosition(),step.mEndPoint.getPosition());
        ol.setId(createTime);
        ol.setName(name);
        ol.setStartIcon(step.mStartIcon);
        ol.setEndIcon(step.mEndIcon);
        ol.setRouteWidth(20.f);
        ol.setNodeIconVisibility(true);
        return ol;
    }
}
