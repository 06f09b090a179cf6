/*
 * Turns a searched path into a DXMapRoute for live navigation. Each leg's route type picks a
 * navigation step class, and unsupported types are skipped. Each step is linked to its leg data
 * and the parent route and then initialised. The route's start and end indoor flags come from the
 * first and last legs of the path.
 */
package com.velsanix.navi.model.route;

import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.routestep.DXMapBusRouteStep;
import com.velsanix.navi.model.routestep.DXMapDriveRouteStep;
import com.velsanix.navi.model.routestep.DXMapIndoorRouteStep;
import com.velsanix.navi.model.routestep.DXMapRouteStep;
import com.velsanix.navi.model.routestep.DXMapSubwayRouteStep;
import com.velsanix.navi.model.routestep.DXMapTaxiRouteStep;
import com.velsanix.navi.model.routestep.DXMapWalkRouteStep;

import java.util.List;

/**
 * 创建实际导航的路线: one navigation step per leg of the path, followed by location updates.
 */
public class NaviMapRouteFactory extends MapRouteFactory {
    /**
     * Made lazily on first call without locking, so calls from two threads at once could make two.
     */
    private static NaviMapRouteFactory __instance = null;

    public static NaviMapRouteFactory getInstance() {
        if (__instance == null) {
            __instance = new NaviMapRouteFactory();
        }
        return __instance;
    }

    /**
     * Route types as in the path data: 0 drive, 1 bus, 2 walk, 3 indoor, 4 taxi, 5 subway; other
     * types (6 long-distance train) have no navigation step and are left out.
     */
    private DXMapRouteStep createStep(int routeType) {
        switch (routeType) {
            case 0: return new DXMapDriveRouteStep.Navigation();
            case 1: return new DXMapBusRouteStep.Navigation();
            case 2: return new DXMapWalkRouteStep.Navigation();
            case 3: return new DXMapIndoorRouteStep.Navigation();
            case 4: return new DXMapTaxiRouteStep.Navigation();
            case 5: return new DXMapSubwayRouteStep.Navigation();
            default: return null;
        }
    }

    @Override
    public DXMapRoute CreateMapRoute(DXNaviFramework framework, DXPathData.DXRoutePath mRouteData) {
        DXMapRoute route = new DXMapRoute();
        route.mRouteData = mRouteData;
        route.initialize(framework);
        List<DXPathData.DXRouteStep> routeSteps = mRouteData.getSteps();
        for (int i = 0; i < routeSteps.size(); i++) {
            DXPathData.DXRouteStep s = routeSteps.get(i);
            DXMapRouteStep step = createStep(s.mRouteType);
            // A skipped leg leaves a gap: later steps keep their path index while their position
            // in mRouteStepArray shifts down.
            if (step == null) {
                continue;
            }
            boolean indoor = s.mRouteType == 3;
            // Judged on the path's positions, not the kept steps. For legs [6, 3], the indoor leg
            // is not at index 0, so the start stays outdoor.
            if (indoor && i == 0) {
                route.setStartIsIndoor(true);
            }
            if (indoor && i == routeSteps.size() - 1) {
                route.setEndIsIndoor(true);
            }
            step.setIndoorStep(indoor);
            // The index of the leg in the path, which may differ from the step's position in the
            // route after skipped legs.
            step.mRouteStepIndex = i;
            step.routeData = s;
            step.routeState = s.routeState;
            step.mParentRoute = route;
            // Called last, after the type, index, leg data, state and parent are all set on the
            // step.
            step.Initialize(framework);
            route.mRouteStepArray.add(step);
        }
        return route;
    }
}
