/*
 * Builds a DXMapRoute for simulated navigation from a computed route path, turning each path step
 * into the Simulate variant of the step class that matches its type. CreateMapRoute walks the path
 * steps in order and picks a variant by the numeric mRouteType. It links each step back to the
 * route, initializes it and appends it to the route's step list. An indoor step in the first or
 * last position marks the route's start or end as indoor. The factory is reached through one
 * shared instance that is created on first use.
 */
package com.velsanix.navi.model.route;

import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;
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
 * 创建模拟导航的路线
 *
 */
public class SimulateMapRouteFactory extends MapRouteFactory {
	// 单例的实现
	private static SimulateMapRouteFactory __instance = null;

	public static SimulateMapRouteFactory getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (__instance == null) {
			__instance = new SimulateMapRouteFactory();
		}
		return __instance;
	}


	/**
	 * 根据后台提供的路径信息创建地图上的路线信息
	 * @param framework 导航框架
	 * @param mRouteData
	 *            返回的路径信息
	 * @return 返回创建的路线
	 */
	@Override
	public DXMapRoute CreateMapRoute(DXNaviFramework framework, DXPathData.DXRoutePath mRouteData) {
		// 根据DXRoute对象创建一个新的Route对象
		DXMapRoute route = new DXMapRoute();
		route.mRouteData = mRouteData;
		route.initialize(framework);
		boolean isIndoorStep = false;
		List<DXPathData.DXRouteStep> routeSteps = mRouteData.getSteps();
		for (int i = 0; i < routeSteps.size(); i++) {
			DXPathData.DXRouteStep s = routeSteps.get(i);
			// The flag is reset for each step, so an indoor flag never carries over from the step
			// before.
			isIndoorStep = false;
			DXMapRouteStep step = null;
			// 0 驾车, 1 公交, 2 步行, 3 室内, 4 出租车, 5 地铁, 6 长途火车
			if (s.mRouteType == 0) {
				step = new DXMapDriveRouteStep.Simulate();
			} else if (s.mRouteType == 1) {
				step = new DXMapBusRouteStep.Simulate();
			} else if (s.mRouteType == 2) {
				step = new DXMapWalkRouteStep.Simulate();
			} else if (s.mRouteType == 3) {
				isIndoorStep = true;
				step = new DXMapIndoorRouteStep.Simulate();
			} else if (s.mRouteType == 4) {
				step = new DXMapTaxiRouteStep.Simulate();
			} else if (s.mRouteType == 5) {
				step = new DXMapSubwayRouteStep.Simulate();
			}
			else if (s.mRouteType == 6) {
				// 长途火车，没有实现
				continue;
			}
			else {
				// Unknown types are skipped like type 6. The loop index is still used for
				// mRouteStepIndex, so the kept steps can have gaps: types [0, 6, 2] give two steps
				// with indices 0 and 2.
				continue;
			}

			// 标志起点和终点是否在室内
			if (isIndoorStep) {
				// Positions are checked against the full path, so an indoor step marks the start
				// only when it is path step 0, and marks the end only when it is the last path
				// step.
				if (i == 0) {
					route.setStartIsIndoor(true);
				}

				if (i == mRouteData.getSteps().size() - 1) {
					route.setEndIsIndoor(true);
				}
			}

			step.setIndoorStep(isIndoorStep);
			step.mRouteStepIndex = i;
			step.routeData = s;
			step.routeState = s.routeState;
			step.mParentRoute = route;
			// Data, index, state and parent are all assigned before Initialize, so they are in
			// place when it runs.
			step.Initialize(framework);

			route.mRouteStepArray.add(step);

		}

		return route;
	}

}
