/*
 * Tracks a selected transit route against live position fixes and reports progress through a
 * DXBusNaviListener. calculateRouteAsyn hands the search to DXJointRouteService, and its callbacks
 * parse the reply and pass success or failure to mRouteSearchListener. startNavi builds a
 * DXMapRoute from the framework's selected path, draws it and subscribes to outdoor fixes. Each
 * fix is snapped to the nearest route step, mapped to a stop by getNearestStation, and turned into
 * step and stop callbacks. Indoor fixes only update per-step indoor flags through
 * updateIndoorRouteStepState, and mMapRoute, mRouteStepId and mStopId are the state these paths
 * share.
 */
package com.velsanix.navi.service;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.MathUtils;
import com.velsanix.foundation.math.Vector2d;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathDataParser;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.navi.model.route.NaviMapRouteFactory;
import com.velsanix.navi.model.routestep.DXMapIndoorRouteStep;
import com.velsanix.navi.model.routestep.DXMapRouteStep;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The same instance receives both location fixes and route search results, so all callbacks work
 * on the fields below.
 */
public class DXBusNaviService extends DXNaviService implements DXLocationClient.DXLocationChangedListener, DXJointRouteService.RouteSearchListener {
    /**
     * Used only for camera moves in onOutdoorLocationResultChanged, which skips the move while
     * this is null.
     */
    DXMap mMap = null;
    private DXBusNaviListener mNaviListener = null;

    /**
     * Route drawn by startNavi; it is null before a start and after stopNavi, and then location
     * and indoor updates return early.
     */
    DXMapRoute mMapRoute = null;

    /**
     * Set by pauseNavi; it only suppresses the camera move, while step and stop tracking and their
     * callbacks carry on.
     */
    boolean isNavigationPause = false;
    /**
     * Step and stop last reported to the listener; -1 means none yet, so the first matched fix
     * after startNavi or stopNavi fires both onRouteStepChanged and onStopChanged.
     */
    int mRouteStepId = -1;
    int mStopId = -1;
    /**
     * Last indoor step states sent to the listener; updateIndoorRouteStepState replaces the whole
     * list when it finds a difference and never edits it in place.
     */
    ArrayList<DXMapRoute.RouteStepState> mRouteStepStateList = new ArrayList<>();
    /**
     * Building ID from the most recent onIndoorLocationSucceed, compared with each indoor step's
     * mBDID; onIndoorLocationFailed resets it.
     */
    String mIndoorLocationSucceedBDID = "";

    /**
     * Compares the lists element by element, in order, on routeStepIndex and state; two empty
     * lists are equal, so a route with no indoor steps never triggers onRouteStepStateChanged.
     */
    private boolean isRouteStepStateEquals(ArrayList<DXMapRoute.RouteStepState> srcList, ArrayList<DXMapRoute.RouteStepState> desList) {
        if (srcList.size() != desList.size()) {
            return false;
        }
        for (int index = 0; index < srcList.size(); ++index) {
            DXMapRoute.RouteStepState srcState = srcList.get(index);
            DXMapRoute.RouteStepState desState = desList.get(index);
            if (srcState.routeStepIndex != desState.routeStepIndex || srcState.state != desState.state) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initialize(DXNaviFramework provider) {
        mFramework = provider;
    }

    /**
     * Asynchronous: the result comes back on this instance through OnJointSearchSuccessed or
     * OnJointSearchFailed.
     */
    @Override
    public void calculateRouteAsyn(DXNaviOptions options) {
        DXJointRouteService jointRouteService = DXJointRouteService.getInstance();
        jointRouteService.searchRouteVarStartAndStopLocation(options, this);
    }

    /**
     * The failure code is ignored; the route listener always receives the same fixed network
     * message.
     */
    @Override
    public void OnJointSearchFailed(String code) {
        if (mRouteSearchListener != null) {
            mRouteSearchListener.OnRouteSearchFailed("网络不畅，请稍后重试");
        }
    }

    /**
     * A non-zero code is reported as a failure using the server message, or a fixed no-route
     * message when that message is null or blank.
     */
    @Override
    public void OnJointSearchSuccessed(ARoute aRoute) {
        if (aRoute.code != 0) {
            String message = aRoute.message;
            if (message == null || message.trim().length() == 0) {
                message = "无可通行路线，请选择其他交通方式。";
            }

            if (mRouteSearchListener != null) {
                mRouteSearchListener.OnRouteSearchFailed(message);
            }

            return;
        }

        // Reached only when code is 0; routeData must then be a JSONObject, or the cast throws
        // ClassCastException.
        DXCalcRouteResult calcRouteResult = DXPathDataParser.parseRoutesFromJson((JSONObject) aRoute.routeData);

        if (mRouteSearchListener != null) {
            mRouteSearchListener.OnRouteSearchSuccessful(calcRouteResult);
        }
    }

    public void setNaviListener(DXBusNaviListener busNaviListener) {
        mNaviListener = busNaviListener;
    }

    /**
     * The step and stop resets happen even when no path is selected; in that case the method
     * returns early and leaves any existing mMapRoute untouched.
     */
    public void startNavi(int startShowRouteStep) {
        mRouteStepId = -1;
        mStopId = -1;

        DXPathData.DXRoutePath busRoutePath = mFramework.getSelectedRoutePath();
        if (busRoutePath == null) {
            return;
        }

        // mMapRoute is set and drawn before subscribing to fixes, because
        // onOutdoorLocationResultChanged skips every fix while it is null.
        mMapRoute = NaviMapRouteFactory.getInstance().CreateMapRoute(mFramework, busRoutePath);
        mMapRoute.addToMap();

        DXLocationClient locationManager = mFramework.getLocationManager();
        locationManager.setLocatorParam("IsComposeLocationResult", "false");
        locationManager.addOutdoorLocationChangedListener(this);

        DXCommandArgument arg = new DXCommandArgument();
        arg.funcName = "startNavigation";
        arg.setParam("route", mMapRoute);
        // Hands the drawn route, under the key route, to the map fragment's NaviUISubwayNavi view
        // control.
        mFramework.getMapViewFragment().activeViewControl("NaviUISubwayNavi", arg);

    }

    /**
     * Nulling mMapRoute makes later location and indoor callbacks return early, and the -1 resets
     * make the next start report its first step and stop again.
     */
    @Override
    public void stopNavi() {
        mRouteStepId = -1;
        mStopId = -1;
        if (mMapRoute != null) {
            mMapRoute.removeFromMap();
            mMapRoute = null;
        }
    }


    /**
     * Converts the WGS fix to Mercator to match the step polylines, finds the closest step and
     * then the stop within it, and fires callbacks only when the step or stop differs from the
     * last one reported.
     */
    @Override
    public void onOutdoorLocationResultChanged(DXLocation location) {
        /**
         * 找到离定位点最近的点(仅户外点)
         */
        if (mMapRoute == null) {
            return;
        }

        Vector2d locationPosition = MathUtils.wgsToMercator(new Vector2d(location.longitude, location.latitude));
        DXPolyline2d.PointToPolylineArrayResult nearestRouteStepResult = new DXPolyline2d.PointToPolylineArrayResult();

        // 查找位置离哪一段路最近,及最近点和线段距离。
        int resultRouteStepIndex = -1;
        // One result object is shared across all steps, and the index keeps the last step whose
        // call returned true, so both end up describing the step the final successful call
        // reported.
        for (int index = 0; index < mMapRoute.mRouteStepArray.size(); ++index) {
            DXMapRouteStep routeStep = mMapRoute.mRouteStepArray.get(index);
            if (DXPolyline2d.getNearestPositionToPolylineArray(nearestRouteStepResult, (routeStep).mPolylines, locationPosition)) {
                resultRouteStepIndex = index;
            }
        }

        //区分户内和户外，户内定位成功
        updateIndoorRouteStepState();

        // Converted back to WGS so getNearestStation can measure distances to stop locations;
        // minUdis from the same result is compared with each stop's mUDis.
        DXLatLng nearestPos = MathUtils.mercatorToWGS(nearestRouteStepResult.mRootPosition.X, nearestRouteStepResult.mRootPosition.Y);
        if (resultRouteStepIndex >= 0) {
            DXMapRouteStep routeStep = mMapRoute.mRouteStepArray.get(resultRouteStepIndex);
            PointToNearestStopResult stopResult = new PointToNearestStopResult();
            // When no stop is found, this fix produces no callback, no state update and no camera
            // move.
            boolean gotStop = getNearestStation(routeStep, nearestPos, nearestRouteStepResult.minUdis, stopResult);
            if (gotStop) {
                if (mRouteStepId != resultRouteStepIndex && mNaviListener != null) {
                    mNaviListener.onRouteStepChanged(resultRouteStepIndex);
                }
                // A step change always fires onStopChanged as well, because the condition includes
                // the step test; toNextMid is passed as the third argument.
                if ((mRouteStepId != resultRouteStepIndex || mStopId != stopResult.stopId) && mNaviListener != null) {
                    mNaviListener.onStopChanged(resultRouteStepIndex, stopResult.stopId, stopResult.toNextMid);
                }
                // Stored only after the callbacks, so the comparisons above see the values from
                // the previous fix.
                mRouteStepId = resultRouteStepIndex;
                mStopId = stopResult.stopId;
                // Unless paused, every fix that finds a stop fits the camera to the step's bounds
                // again.
                if (!isNavigationPause) {
                    DXLatLngBounds boundary = routeStep.getLatLngBounds();
                    if (boundary != null && mMap != null) {
                        mMap.flyToBoundary(boundary, "", "");
                    }
                }
            }
        }

        DXLocation resultLocation = new DXLocation(location);
        { // 用路线上最近点的经纬度替换定位坐标。
            resultLocation.longitude = nearestPos.getLongitude();
            resultLocation.latitude = nearestPos.getLatitude();
        }
    }

    /**
     * Recomputes indoor step states right away, so a building match reaches the listener without
     * waiting for an outdoor fix.
     */
    @Override
    public void onIndoorLocationSucceed(String locationBuildingID) {
        mIndoorLocationSucceedBDID = locationBuildingID;
        updateIndoorRouteStepState();
    }

    /**
     * Only clears the building ID; the states return to 0 at the next updateIndoorRouteStepState,
     * which runs on the next outdoor fix or indoor success.
     */
    @Override
    public void onIndoorLocationFailed() {
        mIndoorLocationSucceedBDID = "";
        // 无户内定位。
    }

    /**
     * Fills pointToNearestStopResult and returns true when it chooses a stop. With one stop, that
     * stop is always chosen, and toNextMid is only ever set to true (distance above 40), so the
     * caller must pass a fresh object. With more stops, the first consecutive pair whose mUDis
     * range holds nearestUDis decides, choosing between the two stops with 300 as the cut-off. A
     * step with no stops, or a point outside every range, returns false.
     */
    public boolean getNearestStation(DXMapRouteStep routeStep, DXLatLng nearestPos, double nearestUDis, PointToNearestStopResult pointToNearestStopResult) {
        int rsStopCount = routeStep.mStops.size();
        boolean gotStop = false;
        if (rsStopCount == 1) {
            DXMapRouteStep.DXStopItem stopItem = routeStep.mStops.get(0);
            double distance = MathUtils.getGeodeticCircleDegree(stopItem.mLocation.X, stopItem.mLocation.Y, nearestPos.getLongitude(), nearestPos.getLatitude());
            if (distance > 40) {
                pointToNearestStopResult.toNextMid = true;
            }
            pointToNearestStopResult.stopId = 0;
            gotStop = true;
        } else {
            for (int index = 0; index < rsStopCount - 1; ++index) {
                DXMapRouteStep.DXStopItem fromStop = routeStep.mStops.get(index);
                DXMapRouteStep.DXStopItem endStop = routeStep.mStops.get(index + 1);
                // Example: stops at mUDis 0, 500 and 1200 with nearestUDis 800 select pair index
                // 1; distanceFrom 350 and distanceEnd 100 give stopId 2 with toNextMid false,
                // while 400 and 320 give stopId 1 with toNextMid true. A value exactly on a shared
                // boundary such as 500 matches the earlier pair because of the break.
                if (nearestUDis >= fromStop.mUDis && nearestUDis <= endStop.mUDis) {
                    double distanceFrom = MathUtils.getGeodeticCircleDegree(fromStop.mLocation.X, fromStop.mLocation.Y, nearestPos.getLongitude(), nearestPos.getLatitude());
                    double distanceEnd = MathUtils.getGeodeticCircleDegree(endStop.mLocation.X, endStop.mLocation.Y, nearestPos.getLongitude(), nearestPos.getLatitude());
                    if (distanceFrom < distanceEnd) {
                        pointToNearestStopResult.stopId = index;
                        if (distanceFrom > 300) {
                            pointToNearestStopResult.toNextMid = true;
                        } else {
                            pointToNearestStopResult.toNextMid = false;
                        }
                    } else {
                        // The later stop wins only if it is both nearer and under 300; otherwise
                        // the earlier stop is kept and toNextMid is set.
                        if (distanceEnd < 300) {
                            pointToNearestStopResult.stopId = index + 1;
                            pointToNearestStopResult.toNextMid = false;
                        } else {
                            pointToNearestStopResult.stopId = index;
                            pointToNearestStopResult.toNextMid = true;
                        }
                    }
                    gotStop = true;
                    break;
                }
            }
        }
        return gotStop;
    }

    /**
     * Builds one state per indoor step, in step order, and none for other steps: 1 when the step's
     * building matches the last indoor fix, 0 otherwise, mirrored into the step's
     * mHasIndoorLocation.
     */
    public void updateIndoorRouteStepState() {
        if (mMapRoute == null) {
            return;
        }
        ArrayList<DXMapRoute.RouteStepState> newStepStateList = new ArrayList<>();
        for (int index = 0; index < mMapRoute.mRouteStepArray.size(); ++index) {
            DXMapRouteStep routeStep = mMapRoute.mRouteStepArray.get(index);
            if (routeStep.mTripMode == DXTripModeType.TripModeTypeIndoor) {
                // Indoor steps are assumed to be DXMapIndoorRouteStep.Navigation; any other class
                // throws ClassCastException. The step's building comes from its route data.
                if (mIndoorLocationSucceedBDID.equals(routeStep.routeData.mBDID)) {
                    ((DXMapIndoorRouteStep.Navigation) routeStep).mHasIndoorLocation = true;
                    DXMapRoute.RouteStepState newRSState = new DXMapRoute.RouteStepState();
                    newRSState.routeStepIndex = index;
                    newRSState.state = 1;
                    newStepStateList.add(newRSState);
                } else {
                    DXMapRoute.RouteStepState newRSState = new DXMapRoute.RouteStepState();
                    ((DXMapIndoorRouteStep.Navigation) routeStep).mHasIndoorLocation = false;
                    newRSState.routeStepIndex = index;
                    newRSState.state = 0;
                    newStepStateList.add(newRSState);
                }
            }
        }
        //替换路段状态列表
        if (!isRouteStepStateEquals(mRouteStepStateList, newStepStateList)) {
            // The listener hears only about real changes, so repeated fixes with unchanged indoor
            // status produce no callback.
            mRouteStepStateList = newStepStateList;
            if (mNaviListener != null) {
                mNaviListener.onRouteStepStateChanged(mRouteStepStateList);
            }
        }
    }

    @Override
    public void pauseNavi() {
        isNavigationPause = true;
    }

    @Override
    public void resumeNavi() {
        isNavigationPause = false;
    }

    /**
     * stopId is an index into the current step's mStops, and isVisible receives toNextMid from
     * getNearestStation.
     */
    public interface DXBusNaviListener {
        void onStopChanged(int naviLineIndex, int stopId, boolean isVisible);

        void onRouteStepChanged(int routeStepId);

        void onRouteStepStateChanged(ArrayList<DXMapRoute.RouteStepState>stepStateList);

        void OnBusNaviArriveDestination();

        void OnBusNaviEndEmulatorNavi();
    }

    /**
     * Out-parameter for getNearestStation; stopId stays -1 until a stop is chosen.
     */
    public static class PointToNearestStopResult {
        public boolean toNextMid = false;
        public int stopId = -1;
        public DXMapRouteStep.DXStopItem stop = null;
    }
}
