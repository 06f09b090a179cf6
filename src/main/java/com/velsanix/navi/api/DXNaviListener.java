package com.velsanix.navi.api;

import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.DXNaviInfo;

/**
 * Callbacks of the navigation framework
 */
public interface DXNaviListener {
    /**
     * The initialization of navigation engine failed
     */
    void onInitNaviFailure();

    /**
     * The initialization of navigation engine succeeds
     */
    void onInitNaviSuccess();

    /**
     * The end of Emulator navigation
     */
    void onEndEmulatorNavi();

    /**
     * Reached the waypoint
     *
     * @param pointNum number of the reached waypoint
     */
    void onArrivedWayPoint(int pointNum);

    /**
     * Reached the destination
     */
    void onArriveDestination();

    /**
     * Receive navigation info updates
     *
     * @param naviInfo current navigation information
     */
    void onNaviInfoUpdate(DXNaviInfo naviInfo);

    /**
     * Get navi broadcast content
     *
     * @param type     broadcast type
     * @param naviText navi broadcast content
     */
    void onGetNavigationText(int type, String naviText);

    /**
     * Calculate route successfully
     */
    void onCalculateRouteSuccess(DXCalcRouteResult calcRouteResult);

    /**
     * Calculate route failed
     */
    void onCalculateRouteFailure(DXCalcRouteResult calcRouteResult);

    /**
     * Recalculate route when deviating from the original route
     */
    void onReCalculateRouteForYaw();
}
