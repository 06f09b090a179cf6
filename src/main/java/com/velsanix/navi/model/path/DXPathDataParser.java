/*
 * Converts route-planning JSON responses into the DXPathData model. A result holds route paths,
 * each path holds typed steps (drive, bus, walk, indoor walk, taxi, subway or A-B connection), and
 * most step types also parse a "detail" sub-path. parseRoutesFromJson picks the response layout
 * and hands each path object to parseRoutePath or parseRoutePath_V1, which dispatch on "routetype"
 * to a per-type parser that always fills the shared fields through parseRouteStep before reading
 * its detail. After every step is added, updateStartEndIcon overwrites the icon names of each step
 * in the path. Text coordinates arrive as "lon,lat" and are swapped into DXLatLng(lat, lon).
 */
package com.velsanix.navi.model.path;

import android.graphics.Color;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.math.MathUtils;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.path.DXPathData.DXBusPath;
import com.velsanix.navi.model.path.DXPathData.DXBusStationItem;
import com.velsanix.navi.model.path.DXPathData.DXBusStep;
import com.velsanix.navi.model.path.DXPathData.DXPointInfo;
import com.velsanix.navi.model.path.DXPathData.DXRouteABConnectStep;
import com.velsanix.navi.model.path.DXPathData.DXRouteBusLineItem;
import com.velsanix.navi.model.path.DXPathData.DXRouteBusStep;
import com.velsanix.navi.model.path.DXPathData.DXRouteBusWalkItem;
import com.velsanix.navi.model.path.DXPathData.DXRouteDriveStep;
import com.velsanix.navi.model.path.DXPathData.DXRouteIndoorWalkStep;
import com.velsanix.navi.model.path.DXPathData.DXRoutePath;
import com.velsanix.navi.model.path.DXPathData.DXRouteStep;
import com.velsanix.navi.model.path.DXPathData.DXRouteSubwayStep;
import com.velsanix.navi.model.path.DXPathData.DXRouteTaxiStep;
import com.velsanix.navi.model.path.DXPathData.DXRouteWalkStep;
import com.velsanix.navi.model.path.DXPathData.DXWalkStep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and hold no state; results are written into model objects passed in or
 * into objects the methods create and return.
 */
public class DXPathDataParser {
    /**
     * Packs a segment's position into a bit mask: bit 1 marks the first segment and bit 2 the
     * last. With size 3, index 0 gives 1, index 1 gives 0 and index 2 gives 2; with size 1 the
     * only segment gets 3. Callers pass the raw JSON index, so segments that were skipped still
     * count.
     */
    private static int caculateRouteState(int index, int size) {
        int ret = 0;
        // 第一段
        if (index == 0) {
            ret |= 1;
        }
        // 最后一段
        if (index == size - 1) {
            ret |= 2;
        }
        return ret;
    }

    /**
     * Recomputes the bus step's bounding box from the polyline of every step in the bus path and
     * always returns true.
     */
    public static boolean calculateBusPathLatLngBounds(
            DXRouteBusStep busStep, DXBusPath busPath) {
        List<DXBusStep> steps = busPath.getSteps();
        // Resetting first keeps a box from an earlier parse of the same step from being merged
        // into the new one.
        busStep.mLatLngBounds.makeInvalid();
        for(int i = 0; i < steps.size(); i++) {
            DXBusStep step = steps.get(i);
            List<DXLatLng> polyline = step.getPolyline();
            for(int j = 0; j < polyline.size(); j++) {
                DXLatLng geo = polyline.get(j);
                busStep.mLatLngBounds.include(geo);
            }
        }
        return true;
    }

    /**
     * Same bounds rebuild as the bus version, over the drive path's step polylines; always returns
     * true.
     */
    public static boolean calculateDrivePathLatLngBounds(
            DXRouteDriveStep driveStep, DXDrivePathDesc drivePath) {
        List<DXDriveStepDesc> steps = drivePath.getSteps();
        driveStep.mLatLngBounds.makeInvalid();
        for (int i = 0; i < steps.size(); i++) {
            DXDriveStepDesc step = steps.get(i);
            List<DXLatLng> polyline = step.getPolyline();
            for (int j = 0; j < polyline.size(); j++) {
                DXLatLng geo = polyline.get(j);
                driveStep.mLatLngBounds.include(geo);
            }
        }
        return true;
    }

    /**
     * Unlike the bus version, points are read from each line item inside each step, because
     * parseSubwayPath stores the polyline on the line item and not on the step.
     */
    public static boolean calculateSubwayPathLatLngBounds(
            DXRouteBusStep busStep, DXBusPath busPath) {
        List<DXBusStep> steps = busPath.getSteps();
        busStep.mLatLngBounds.makeInvalid();
        for (int i = 0; i < steps.size(); i++) {
            DXBusStep step = steps.get(i);
            for (int l = 0; l < step.mBuslines.size(); l++) {
                DXRouteBusLineItem busItem = step.mBuslines.get(l);
                List<DXLatLng> polyline = busItem.mPolyline;
                for (int j = 0; j < polyline.size(); j++) {
                    DXLatLng geo = polyline.get(j);
                    busStep.mLatLngBounds.include(geo);
                }
            }
        }
        return true;
    }

    /**
     * Same bounds rebuild over the walk path's step polylines; always returns true.
     */
    public static boolean calculateWalkPathLatLngBounds(
            DXRouteWalkStep walkStep, DXWalkPathDesc walkPath) {
        List<DXWalkStepDesc> steps = walkPath.getSteps();
        walkStep.mLatLngBounds.makeInvalid();
        for (int i = 0; i < steps.size(); i++) {
            DXWalkStepDesc step = steps.get(i);
            List<DXLatLng> polyline = step.getPolyline();
            for (int j = 0; j < polyline.size(); j++) {
                DXLatLng geo = polyline.get(j);
                walkStep.mLatLngBounds.include(geo);
            }
        }
        return true;
    }

    public static int parseBusColor(JSONObject mJsonObject) {
        String color = mJsonObject.optString("line_color",
                DXUIViewUtils.defaultColor);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
        // malformed "line_color" stops the whole parse.
        int col = Color.parseColor(color);
        int r = MathUtils.getRandom(1000, 255);
        int g = MathUtils.getRandom(1000, 255);
        int b = MathUtils.getRandom(1000, 255);
        col = Color.rgb(r, g, b);
        return col;
    }

    /**
     * Appends one line item per array entry to busSteps.mBuslines and leaves mBusline pointing at
     * the last one parsed; an empty array adds nothing and leaves mBusline as it was. Returns
     * false only when the array is null.
     */
    public static boolean parseBusLinesItem(JSONArray buslinesJson,
                                            DXBusStep busSteps) {
        if (buslinesJson == null) {
            return false;
        }
        for (int i = 0; i < buslinesJson.length(); i++) {
            JSONObject linesJson = buslinesJson.optJSONObject(i);
            DXRouteBusLineItem mBusLineItem = new DXRouteBusLineItem();
            // Absent string fields become empty and absent numbers become zero, so a line item is
            // always fully populated.
            mBusLineItem.mBuslineName = linesJson.optString("name", "");
            mBusLineItem.mId = linesJson.optString("id", "");
            mBusLineItem.mType = linesJson.optString("type", "");
            mBusLineItem.mDuration = linesJson.optInt("duration", 0);
            mBusLineItem.mDistance = (float) linesJson.optDouble("distance",
                    0.0D);

            // parseBusStation reads from its argument directly, so both "departure_stop" and
            // "arrival_stop" must be present in each line.
            mBusLineItem.mDepartureBusStation = parseBusStation(linesJson
                    .optJSONObject("departure_stop"));
            mBusLineItem.mArrivalBusStation = parseBusStation(linesJson
                    .optJSONObject("arrival_stop"));
            mBusLineItem.mLineColor = parseBusColor(linesJson);
            mBusLineItem.mPolyline = parsePolyline(linesJson, "polyline");
            busSteps.mBuslines.add(mBusLineItem);
            busSteps.mBusline = mBusLineItem;
        }
        return true;
    }

    /**
     * Returns false only when pathJson is null, in which case mBusPath is left untouched.
     * Otherwise totals come from the detail object, segments are parsed, and the step's bounds are
     * rebuilt from the new steps.
     */
    public static boolean parseBusPath(JSONObject pathJson,
                                       DXRouteBusStep busStep) {
        if (pathJson == null) {
            return false;
        }
        DXBusPath busPath = new DXBusPath();
        // The path is attached before it is filled, so the step holds it even when "segments" is
        // missing and the path stays empty.
        busStep.mBusPath = busPath;

        busPath.mCost = (float) pathJson.optDouble("cost", 0.0D);
        busPath.mDistance = (float) pathJson.optDouble("distance", 0.0D);
        busPath.mWalkDistance = (float) pathJson.optDouble("walking_distance",
                0.0D);
        busPath.mDuration = pathJson.optInt("duration", 0);

        JSONArray stepsJson = pathJson.optJSONArray("segments");
        parseBusSteps(stepsJson, busPath);
        calculateBusPathLatLngBounds(busStep, busPath);
        return true;
    }

    public static DXBusStationItem parseBusStation(JSONObject busStatonJson) {
        DXBusStationItem busStationItem = new DXBusStationItem();
        busStationItem.mBusStationName = busStatonJson.optString("name", "");
        busStationItem.mId = busStatonJson.optString("id", "");
        // parseLocation swaps the "lon,lat" text, so the station's position is stored as latitude
        // first.
        DXLatLng loc = parseLocation(busStatonJson, "location");
        busStationItem.mLocation = loc;
        return busStationItem;
    }

    /**
     * Only "bus.buslines" is read; a segment without a "bus" object still yields a step with no
     * lines. Returns false for a null segment.
     */
    public static boolean parseBusStep(JSONObject stepJson, DXBusStep step) {
        if (stepJson == null) {
            return false;
        }
        JSONObject busJson = stepJson.optJSONObject("bus");
        if (busJson != null) {
            JSONArray buslinesJson = busJson.optJSONArray("buslines");
            parseBusLinesItem(buslinesJson, step);
        }
        return true;
    }

    /**
     * Adds one DXBusStep per segment whatever parseBusStep returns, so the step list is always as
     * long as the "segments" array.
     */
    public static boolean parseBusSteps(JSONArray stepsJson,
                                        DXBusPath busPath) {
        if (stepsJson == null) {
            return false;
        }
        for (int i = 0; i < stepsJson.length(); i++) {
            JSONObject stepJson = stepsJson.optJSONObject(i);
            DXBusStep busStep = new DXBusStep();
            parseBusStep(stepJson, busStep);
            busPath.mSteps.add(busStep);
        }
        return true;
    }

    /**
     * Fills a walking leg from its origin, destination, totals and "steps"; returns false only
     * when walkJson is null.
     */
    public static boolean parseBusWalkItem(JSONObject walkJson,
                                           DXRouteBusWalkItem mWalkItem) {
        if (walkJson == null) {
            return false;
        }

        mWalkItem.mOrigin = parseLocation(walkJson, "origin");
        mWalkItem.mDestination = parseLocation(walkJson, "destination");
        mWalkItem.mDuration = walkJson.optInt("duration", 0);
        mWalkItem.mDistance = (float) walkJson.optDouble("distance", 0.0D);

        JSONArray stepsJson = walkJson.optJSONArray("steps");
        parseWalkStepsInBusPath(stepsJson, mWalkItem);
        return true;
    }

    /**
     * Totals come from the detail itself, while steps come from detail.route.paths.steps with
     * "paths" read as a single object. The detail must contain a "route" object, as it is read
     * without a null check. With no "paths" the totals are kept, the step list stays empty and
     * bounds are still rebuilt.
     */
    public static boolean parseDrivePath(JSONObject pathJson,
                                         DXRouteDriveStep driveStep) {
        if (pathJson == null) {
            return false;
        }

        DXDrivePathDesc drivePath = new DXDrivePathDesc();
        driveStep.mDrivePath = drivePath;

        drivePath.setDistance((float) pathJson.optDouble("distance", 0.0D));
        drivePath.setDuration(pathJson.optInt("duration", 0));

        JSONObject routeJson = new JSONObject();
        routeJson = pathJson.optJSONObject("route");
        JSONObject pathsJson = routeJson.optJSONObject("paths");
        if (pathsJson != null) {
            JSONArray stepsJson = pathsJson.optJSONArray("steps");
            parseDriveSteps(stepsJson, drivePath);
        }
        calculateDrivePathLatLngBounds(driveStep, drivePath);
        return true;
    }

    /**
     * Each entry becomes one DXDriveStepDesc appended in order; its polyline is the ";"-separated
     * "lon,lat" text form. Returns false only for a null array.
     */
    public static boolean parseDriveSteps(JSONArray stepsJson,
                                          DXDrivePathDesc drivePath) {
        if (stepsJson == null) {
            return false;
        }

        for (int i = 0; i < stepsJson.length(); i++) {
            JSONObject driveJson = stepsJson.optJSONObject(i);
            DXDriveStepDesc driveStep = new DXDriveStepDesc();
            driveStep.setInstruction(driveJson.optString("instruction", ""));
            driveStep.setRoad(driveJson.optString("road", ""));
            driveStep.setDuration(driveJson.optInt("duration", 0));
            driveStep.setDistance((float) driveJson.optDouble("distance", 0.0D));
            driveStep.setAction(driveJson.optString("action", ""));
            driveStep.setAssistantAction(
                    driveJson.optString("assistant_action", ""));
            driveStep.setPolyline(parsePolyline(driveJson, "polyline"));
            drivePath.getSteps().add(driveStep);
        }
        return true;
    }

    /**
     * The parameter holds an indoor walk step despite its name. Returns false when pathJson is
     * null, leaving mWalkPath null; no bounds are computed for indoor paths.
     */
    public static boolean parseIndoorWalkPath(JSONObject pathJson,
                                              DXRouteIndoorWalkStep drivePath) {
        if (pathJson == null) {
            return false;
        }
        DXIndoorWalkPathDesc drivePathDesc = new DXIndoorWalkPathDesc();
        drivePath.mWalkPath = drivePathDesc;
        // The building id must be set before the steps are parsed, because parseIndoorWalkSteps
        // copies getBDID() into every floor step.
        drivePathDesc.setBDID(pathJson.optString("bdid", ""));
        drivePathDesc.setLevel(pathJson.optString("level", ""));
        drivePathDesc.setDistance((float) pathJson.optDouble("distance", 0.0D));
        drivePathDesc.setDuration(pathJson.optInt("duration", 0));
        JSONArray stepsJson = pathJson.optJSONArray("steps");
        parseIndoorWalkSteps(stepsJson, drivePathDesc);
        return true;
    }

    public static boolean parseIndoorWalkSteps(JSONArray stepsJson,
                                               DXIndoorWalkPathDesc drivePath) {
        if (stepsJson == null) {
            return false;
        }
        for (int i = 0; i < stepsJson.length(); i++) {
            JSONObject driveJson = stepsJson.optJSONObject(i);
            DXIndoorWalkStepDesc driveStep = new DXIndoorWalkStepDesc();
            // Each floor step takes the building id of its enclosing path; the step's own JSON
            // entry is not read for one.
            driveStep.setBdid(drivePath.getBDID());
            driveStep.setFloorId(driveJson.optString("floorId", ""));
            driveStep.setDuration(driveJson.optInt("duration", 0));
            driveStep.setDistance((float) driveJson.optDouble("distance", 0.0D));
            driveStep.setPolyline(parsePolyline(driveJson, "polyline"));
            drivePath.getSteps().add(driveStep);
        }
        return true;
    }

    /**
     * Reads "lon,lat" text under key, defaulting to "0,0" when the key is absent; part 1 becomes
     * latitude and part 0 longitude. For "116.4,39.9" the result is DXLatLng(39.9, 116.4). Text
     * with fewer than two parts gives (0, 0), and a non-numeric part throws NumberFormatException.
     */
    public static DXLatLng parseLocation(JSONObject busJson, String key) {
        String location = busJson.optString(key, "0,0");
        String[] loations = location.split(",");
        if (loations.length < 2) {
            return new DXLatLng(0.0, 0.0);
        }
        DXLatLng loc = new DXLatLng(Double.parseDouble(loations[1]),
                Double.parseDouble(loations[0]));
        return loc;
    }

    /**
     * Same parsing as parseLocation for a bare string; used for each point of a ";"-separated
     * polyline.
     */
    public static DXLatLng parseLocationString(String location) {
        String[] loations = location.split(",");
        if (loations.length < 2) {
            return new DXLatLng(0.0, 0.0);
        }
        DXLatLng loc = new DXLatLng(Double.parseDouble(loations[1]),
                Double.parseDouble(loations[0]));
        return loc;
    }

    /**
     * Here latitude and longitude are separate numeric keys, so no swap is needed. "idtype"
     * defaults to 3 and every other absent field to zero or empty.
     */
    public static DXPointInfo parsePointInfo(JSONObject pointJson) {
        DXPointInfo mPointInfo = new DXPointInfo();
        double lon = pointJson.optDouble("lon", 0.0D);
        double lat = pointJson.optDouble("lat", 0.0D);
        DXLatLng loc = new DXLatLng(lat, lon);
        mPointInfo.mPosition = loc;
        mPointInfo.mFloorId = pointJson.optString("floorId", "");
        mPointInfo.mTargetId = pointJson.optString("targetId", "");
        mPointInfo.mIdType = pointJson.optInt("idtype", 3);
        mPointInfo.mName = pointJson.optString("name", "");
        return mPointInfo;
    }

    /**
     * Parses an array of [lon, lat] pairs. Each value is read with optString and then parsed, so
     * both numbers and numeric strings work: [[116.4, 39.9]] gives one point (39.9, 116.4). A null
     * array returns null, not an empty list, so a step without "lines" ends up with a null
     * polyline.
     */
    public static List<DXLatLng> parsePolyline(JSONArray polyline) {
        if (polyline == null) {
            return null;
        } else {
            List<DXLatLng> polylist = new ArrayList();
            for (int i = 0; i < polyline.length(); i++) {
                JSONArray latlng = polyline.optJSONArray(i);
                double lat = Double.parseDouble(latlng.optString(1));
                double lon = Double.parseDouble(latlng.optString(0));
                DXLatLng loc = new DXLatLng(lat, lon);
                polylist.add(loc);
            }
            return polylist;
        }
    }

    /**
     * Parses text such as "1,2;3,4" into points (2,1) and (4,3). A missing key gives an empty
     * list, never null. A trailing ";" adds no point because split drops trailing empty parts,
     * while a point without a comma becomes (0, 0) instead of being skipped.
     */
    public static List<DXLatLng> parsePolyline(JSONObject pathJson, String key) {
        List<DXLatLng> polylist = new ArrayList();
        String polyline = pathJson.optString(key);
        String[] polylines = polyline.split(";");
        // Without this guard a missing key would add one (0, 0) point, since splitting it still
        // returns a single element.
        if (!polyline.isEmpty()) {
            for (int i = 0; i < polylines.length; i++) {
                DXLatLng loc = parseLocationString(polylines[i]);
                polylist.add(loc);
            }
        }
        return polylist;
    }

    /**
     * A-B connection steps carry only the shared step fields; any "detail" is not read.
     */
    public static DXRouteStep parseRouteABConnectStep(JSONObject mJsonObject) {
        DXRouteABConnectStep routeStep = new DXRouteABConnectStep();
        parseRouteStep(mJsonObject, routeStep);
        return routeStep;
    }

    /**
     * A bus step's detail goes through parseSubwayPath, not parseBusPath, so it is read as one
     * line with via stops, exactly like a subway step.
     */
    public static DXRouteStep parseRouteBusStep(JSONObject mJsonObject) {
        DXRouteBusStep routeStep = new DXRouteBusStep();
        parseRouteStep(mJsonObject, routeStep);
        JSONObject pathJson = mJsonObject.optJSONObject("detail");
        parseSubwayPath(pathJson, routeStep);
        return routeStep;
    }

    /**
     * Builds a drive step from the shared fields plus its "detail" drive path.
     */
    public static DXRouteStep parseRouteDriveStep(JSONObject mJsonObject) {
        DXRouteDriveStep routeStep = new DXRouteDriveStep();
        parseRouteStep(mJsonObject, routeStep);
        JSONObject pathJson = mJsonObject.optJSONObject("detail");
        parseDrivePath(pathJson, routeStep);
        return routeStep;
    }

    /**
     * Builds an indoor walk step from the shared fields plus its "detail" floor paths.
     */
    public static DXRouteStep parseRouteIndoorWalkStep(JSONObject mJsonObject) {
        DXRouteIndoorWalkStep routeStep = new DXRouteIndoorWalkStep();
        parseRouteStep(mJsonObject, routeStep);
        JSONObject pathJson = mJsonObject.optJSONObject("detail");
        parseIndoorWalkPath(pathJson, routeStep);
        // The top-level "level" replaces the one parseIndoorWalkPath read from the detail, so this
        // must run after it; the null check covers a missing detail, which leaves mWalkPath null.
        if (routeStep.mWalkPath != null) {
            routeStep.mWalkPath.setLevel(mJsonObject.optString("level", ""));
        }
        return routeStep;
    }

    /**
     * Copies the path totals, keeps the source object in mJsonObject, then turns each entry of
     * "segments" into a typed step. "segments" must be present, as it is used without a null
     * check. Unknown or missing route types (-1) are skipped: mRouteStepIndex counts only kept
     * steps, while routeState uses the raw index. For types [2, 9, 0] the walk step gets index 0
     * and state 1, and the drive step index 1 and state 2; if the last segment is skipped, no step
     * gets the last-segment bit.
     */
    public static DXRoutePath parseRoutePath(JSONObject mJsonObject) {
        DXRoutePath routePath = new DXRoutePath();
        routePath.mCost = (float) mJsonObject.optDouble("cost", 0.0D);
        routePath.mDistance = (float) mJsonObject.optDouble("distance", 0.0D);
        routePath.mWalkDistance = (float) mJsonObject.optDouble("walking_distance", 0.0D);
        routePath.mDuration = mJsonObject.optInt("duration", 0);
        routePath.mViaNum = mJsonObject.optInt("via_num", 0);
        routePath.mLabel = mJsonObject.optString("label");
        // "label" and "firstStopId" default to empty through optString, while "labelIcon" falls
        // back to "icon-fast".
        routePath.mLabelIcon = mJsonObject.optString("labelIcon", "icon-fast");
        routePath.mStopId = mJsonObject.optString("firstStopId");
        routePath.mTipMessage = mJsonObject.optString("tipMessage", "");
        routePath.mCaution = mJsonObject.optString("caution", "");
        routePath.mJsonObject = mJsonObject;

        JSONArray stepsJson = mJsonObject.optJSONArray("segments");
        // Collects the raw JSON of every indoor segment in order, for the indoor-only copy built
        // after the loop.
        JSONArray mIndoorArray = new JSONArray();
        int routeStepIndex = 0;
        for (int i = 0; i < stepsJson.length(); i++) {
            DXRouteStep routeStep = null;
            JSONObject stepsData = stepsJson.optJSONObject(i);
            int routeType = stepsData.optInt("routetype", -1);

            if (routeType == 0) { // 驾车
                routeStep = parseRouteDriveStep(stepsData);
            } else if (routeType == 1) { // 公交
                routeStep = parseRouteBusStep(stepsData);
            } else if (routeType == 2) { // 步行
                routeStep = parseRouteWakStep(stepsData);
            } else if (routeType == 3) {
                // 室内规划，这里单独收集室内数据
                mIndoorArray.put(stepsData);
                routeStep = parseRouteIndoorWalkStep(stepsData);
            } else if (routeType == 4) { // 出租车
                routeStep = parseRouteTaxiStep(stepsData);
            } else if (routeType == 5) { // 地铁
                routeStep = parseRouteSubwayStep(stepsData);
            } else if (routeType == 6) { // AB连接
                routeStep = parseRouteABConnectStep(stepsData);
            }
            if (routeStep != null) {
                routeStep.mRouteStepIndex = routeStepIndex;
                // The raw index and full array length are used here, unlike mRouteStepIndex, which
                // skips unknown types.
                routeStep.routeState = caculateRouteState(i, stepsJson.length());
                routePath.addRouteStep(routeStep);

                routeStepIndex++;
            }
        }
        // 室内的json数据：复制原json，segments只保留室内路段
        JSONObject mIndoorObject;
        // Round-tripping through text gives an independent copy, so replacing "segments" below
        // leaves mJsonObject, which routePath also keeps, unchanged. The copy keeps every other
        // key but lists only the routetype 3 segments; a JSONException is rethrown unchecked.
        String mInoorJsonObject = mJsonObject.toString();
        try {
            mIndoorObject = new JSONObject(mInoorJsonObject);
            mIndoorObject.putOpt("segments", mIndoorArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        routePath.indoorPathJsonObject = mIndoorObject;


        // Must run after every step has been added, because the first and last step are found from
        // the final list.
        updateStartEndIcon(routePath);
        return routePath;
    }

    /**
     * Same build as parseRoutePath, except that the segments are read from the top-level "route"
     * array. Returns null when that array is missing, instead of failing on it.
     */
    public static DXRoutePath parseRoutePath_V1(JSONObject mJsonObject) {
        JSONArray stepsJson = mJsonObject.optJSONArray("route");
        if(stepsJson == null)
            return null;

        DXRoutePath routePath = new DXRoutePath();
        routePath.mCost = (float) mJsonObject.optDouble("cost", 0.0D);
        routePath.mDistance = (float) mJsonObject.optDouble("distance", 0.0D);
        routePath.mWalkDistance = (float) mJsonObject.optDouble("walking_distance", 0.0D);
        routePath.mDuration = mJsonObject.optInt("duration", 0);
        routePath.mViaNum = mJsonObject.optInt("via_num", 0);
        routePath.mLabel = mJsonObject.optString("label");
        routePath.mLabelIcon = mJsonObject.optString("labelIcon", "icon-fast");
        routePath.mStopId = mJsonObject.optString("firstStopId");
        routePath.mTipMessage = mJsonObject.optString("tipMessage", "");
        routePath.mCaution = mJsonObject.optString("caution", "");
        routePath.mJsonObject = mJsonObject;

        JSONArray mIndoorArray = new JSONArray();
        int routeStepIndex = 0;
        for (int i = 0; i < stepsJson.length(); i++) {
            DXRouteStep routeStep = null;
            JSONObject stepsData = stepsJson.optJSONObject(i);
            int routeType = stepsData.optInt("routetype", -1);

            if (routeType == 0) { // 驾车
                routeStep = parseRouteDriveStep(stepsData);
            } else if (routeType == 1) { // 公交
                routeStep = parseRouteBusStep(stepsData);
            } else if (routeType == 2) { // 步行
                routeStep = parseRouteWakStep(stepsData);
            } else if (routeType == 3) {
                // 室内规划，这里单独收集室内数据
                mIndoorArray.put(stepsData);
                routeStep = parseRouteIndoorWalkStep(stepsData);
            } else if (routeType == 4) { // 出租车
                routeStep = parseRouteTaxiStep(stepsData);
            } else if (routeType == 5) { // 地铁
                routeStep = parseRouteSubwayStep(stepsData);
            } else if (routeType == 6) { // AB连接
                routeStep = parseRouteABConnectStep(stepsData);
            }
            if (routeStep != null) {
                routeStep.mRouteStepIndex = routeStepIndex;
                // As in parseRoutePath, the state comes from the raw index, so skipped segments
                // still shift it.
                routeStep.routeState = caculateRouteState(i, stepsJson.length());
                routePath.addRouteStep(routeStep);

                routeStepIndex++;
            }
        }
        // 室内的json数据：复制原json，segments只保留室内路段
        JSONObject mIndoorObject;
        String mInoorJsonObject = mJsonObject.toString();
        try {
            mIndoorObject = new JSONObject(mInoorJsonObject);
            mIndoorObject.putOpt("segments", mIndoorArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        routePath.indoorPathJsonObject = mIndoorObject;

        // Runs last, for the same reason as in parseRoutePath.
        updateStartEndIcon(routePath);
        return routePath;
    }

    /**
     * Fills the fields every step type shares. "startpoint" and "endpoint" must both be present,
     * as parsePointInfo reads them directly. The polyline comes from the "lines" pair array and is
     * null when that key is absent.
     */
    public static void parseRouteStep(JSONObject stepData, DXRouteStep routeStep) {
        // 路径行为类型
        routeStep.mRouteType = stepData.optInt("routetype", -1);
        // 是否需要自动切换定位类型
        int autoChange = stepData.optInt("auto", 1);
        // "auto" defaults to 1, so a missing key turns automatic location-type switching on; any
        // value other than 1 turns it off.
        routeStep.mHandleLocationTypeChange = autoChange == 1;
        // 路径所在bdid
        routeStep.mBDID = stepData.optString("bdid", "");
        // 路径所在场景类型
        routeStep.mView = stepData.optString("view", "outdoor");
        // 路径中间提示点文本
        routeStep.mButtonText = stepData.optString("buttonText");
        // 路段的起点
        DXPointInfo start = parsePointInfo(stepData.optJSONObject("startpoint"));
        routeStep.mStartPoint = start;
        // 路段的终点
        DXPointInfo end = parsePointInfo(stepData.optJSONObject("endpoint"));
        routeStep.mEndPoint = end;
        // 路段的轨迹点
        List<DXLatLng> polyline = parsePolyline(stepData.optJSONArray("lines"));
        routeStep.mPolyline = polyline;

        // These icons are later overwritten by updateStartEndIcon for every step in a parsed path.
        routeStep.mStartIcon = stepData.optString("startIcon", "");
        routeStep.mEndIcon = stepData.optString("endIcon", "");

        routeStep.mName = stepData.optString("name", "");
    }

    /**
     * A subway step is parsed exactly like a bus step, only into a DXRouteSubwayStep.
     */
    public static DXRouteStep parseRouteSubwayStep(JSONObject mJsonObject) {
        DXRouteSubwayStep routeStep = new DXRouteSubwayStep();
        parseRouteStep(mJsonObject, routeStep);
        JSONObject pathJson = mJsonObject.optJSONObject("detail");
        parseSubwayPath(pathJson, routeStep);
        return routeStep;
    }

    /**
     * Taxi steps carry only the shared step fields; any "detail" is not read.
     */
    public static DXRouteStep parseRouteTaxiStep(JSONObject mJsonObject) {
        DXRouteTaxiStep routeStep = new DXRouteTaxiStep();
        parseRouteStep(mJsonObject, routeStep);
        return routeStep;
    }

    /**
     * Builds a walk step from the shared fields plus its "detail" walk path.
     */
    public static DXRouteStep parseRouteWakStep(JSONObject mJsonObject) {
        DXRouteWalkStep routeStep = new DXRouteWalkStep();
        parseRouteStep(mJsonObject, routeStep);
        JSONObject pathJson = mJsonObject.optJSONObject("detail");
        parseWalkPath(pathJson, routeStep);
        return routeStep;
    }

    /**
     * Accepts three response layouts, checked in this order: a "transits" array gives one path per
     * entry, a single "transit" object gives one path, and a top-level "route" array is parsed
     * with parseRoutePath_V1. When none is present the result is returned empty; it is never null.
     */
    public static DXCalcRouteResult parseRoutesFromJson(JSONObject mJsonObject) {
        JSONArray transitsJson = mJsonObject.optJSONArray("transits");
        DXCalcRouteResult mResult = new DXCalcRouteResult();
        if (transitsJson == null) {
            JSONObject transitJson = mJsonObject.optJSONObject("transit");
            if (transitJson != null) {
                DXRoutePath routePath = parseRoutePath(transitJson);
                if (routePath == null) {
                    return mResult;
                } else {
                    mResult.mPaths.add(routePath);
                }
            } else {
                // Checking "route" here means parseRoutePath_V1 is only reached when its array
                // exists.
                if (mJsonObject.optJSONArray("route") == null) {
                    return mResult;
                } else {
                    DXRoutePath routePath = parseRoutePath_V1(mJsonObject);
                    if (routePath == null) {
                        return mResult;
                    } else {
                        mResult.mPaths.add(routePath);
                    }
                }
            }
            return mResult;
        } else {
            for (int i = 0; i < transitsJson.length(); i++) {
                JSONObject transitJson = transitsJson.optJSONObject(i);
                DXRoutePath routePath = parseRoutePath(transitJson);
                if (routePath != null) {
                    mResult.mPaths.add(routePath);
                }
            }
            return mResult;
        }
    }

    /**
     * Builds a DXBusPath holding exactly one DXBusStep with exactly one line item, all filled from
     * the detail object itself rather than from a segments list. Returns false when pathJson is
     * null, leaving mBusPath untouched. "walking_distance" is not read here, so the path's walk
     * distance stays at whatever DXBusPath starts with.
     */
    public static boolean parseSubwayPath(JSONObject pathJson,
                                          DXRouteBusStep busStep) {
        if (pathJson == null) {
            return false;
        }
        DXBusPath busPath = new DXBusPath();
        busStep.mBusPath = busPath;

        busPath.mCost = (float) pathJson.optDouble("cost", 0.0D);
        busPath.mDistance = (float) pathJson.optDouble("distance", 0.0D);
        busPath.mDuration = pathJson.optInt("duration", 0);

        DXBusStep busStep2 = new DXBusStep();
        busPath.getSteps().add(busStep2);
        DXRouteBusLineItem mBusLineItem = new DXRouteBusLineItem();
        {
            {
                mBusLineItem.mBuslineName = pathJson.optString("name", "");
                mBusLineItem.mId = pathJson.optString("id", "");
                mBusLineItem.mType = pathJson.optString("type", "");
                mBusLineItem.mDuration = pathJson.optInt("duration", 0);
                mBusLineItem.mDistance = (float) pathJson.optDouble("distance",
                        0.0D);

                mBusLineItem.mDepartureBusStation = parseBusStation(pathJson
                        .optJSONObject("departure_stop"));
                mBusLineItem.mArrivalBusStation = parseBusStation(pathJson
                        .optJSONObject("arrival_stop"));
                // Colors are hex without "#", defaulting to "ff00cc"; "00ff00" becomes "#00ff00".
                // Color.parseColor throws IllegalArgumentException for text it cannot read.
                mBusLineItem.mLineColor = Color.parseColor("#"
                        + pathJson.optString("lineColor", "ff00cc"));
                mBusLineItem.mOutlineColor = Color.parseColor("#"
                        + pathJson.optString("outlineColor", "ff00cc"));
                mBusLineItem.mPolyline = parsePolyline(pathJson, "polyline");
                // Both stations must be parsed before parseViaStop, because it places them at the
                // ends of the stop list.
                JSONArray stepsJson = pathJson.optJSONArray("via_stops");
                parseViaStop(stepsJson, mBusLineItem);
            }
            busStep2.mBuslines.add(mBusLineItem);
            busStep2.mBusline = mBusLineItem;
        }
        // Bounds come from the line item's polyline, which is why the subway variant of the bounds
        // method is used.
        calculateSubwayPathLatLngBounds(busStep, busPath);
        return true;
    }

    /**
     * Builds the stop list as departure, the via stops in order, then arrival, and flags the
     * arrival station; two via stops give four entries. Entries are appended, so a second call
     * would repeat them. A null array returns false and adds nothing, not even the two end
     * stations.
     */
    public static boolean parseViaStop(JSONArray stepsJson,
                                       DXRouteBusLineItem busLineItem) {
        if (stepsJson == null) {
            return false;
        }

        busLineItem.mStops.add(busLineItem.mDepartureBusStation);
        for (int i = 0; i < stepsJson.length(); i++) {
            JSONObject stepJson = stepsJson.optJSONObject(i);
            DXBusStep busStep = new DXBusStep();
            DXBusStationItem stops = parseBusStation(stepJson);
            busLineItem.mStops.add(stops);
        }
        busLineItem.mStops.add(busLineItem.mArrivalBusStation);
        busLineItem.mArrivalBusStation.mIsArrivalStation = true;
        return true;
    }

    /**
     * Accepts two layouts: with a "route" object, steps come from the first element of its "paths"
     * array; without one, from the detail's own "steps". The drive parser reads "paths" as an
     * object instead. Returns false only when pathJson is null, leaving mWalkPath untouched.
     */
    public static boolean parseWalkPath(JSONObject pathJson,
                                        DXRouteWalkStep walkStep) {
        if (pathJson == null) {
            return false;
        }
        DXWalkPathDesc walkPathDesc = new DXWalkPathDesc();
        walkStep.mWalkPath = walkPathDesc;

        walkPathDesc.setDistance((float) pathJson.optDouble("distance", 0.0D));
        walkPathDesc.setDuration(pathJson.optInt("duration", 0));

        JSONObject routeJson = new JSONObject();
        routeJson = pathJson.optJSONObject("route");
        // 没有route时，步骤直接取自detail本身
        JSONObject pathsJson = pathJson;
        if (routeJson != null) {
            pathsJson = routeJson.optJSONArray("paths").optJSONObject(0);
        }
        if (pathsJson != null) {
            JSONArray stepsJson = pathsJson.optJSONArray("steps");
            parseWalkSteps(stepsJson, walkPathDesc);
        }
        // Bounds are rebuilt even when no steps were found.
        calculateWalkPathLatLngBounds(walkStep, walkPathDesc);
        return true;
    }

    /**
     * Each entry becomes one DXWalkStepDesc appended in order, with its polyline parsed from
     * ";"-separated "lon,lat" text. Returns false only for a null array.
     */
    public static boolean parseWalkSteps(JSONArray stepsJson,
                                         DXWalkPathDesc walkPath) {
        if (stepsJson == null) {
            return false;
        }
        for (int i = 0; i < stepsJson.length(); i++) {
            JSONObject stepJson = stepsJson.optJSONObject(i);
            DXWalkStepDesc walkStep = new DXWalkStepDesc();

            walkStep.setInstruction(stepJson.optString("instruction", ""));
            walkStep.setRoad(stepJson.optString("road", ""));
            walkStep.setDuration(stepJson.optInt("duration", 0));
            walkStep.setDistance((float) stepJson.optDouble("distance", 0.0D));
            walkStep.setAction(stepJson.optString("action", ""));
            walkStep.setAssistantAction(stepJson.optString("assistant_action"
                    , ""));
            walkStep.setPolyline(parsePolyline(stepJson, "polyline"));
            walkPath.getSteps().add(walkStep);
        }
        return true;
    }

    /**
     * Appends one DXWalkStep per entry to mWalkItem.mSteps, with absent fields set to empty or
     * zero. Returns false only for a null array.
     */
    public static boolean parseWalkStepsInBusPath(JSONArray walksJson,
                                                  DXRouteBusWalkItem mWalkItem) {
        List<DXWalkStep> mSteps = new ArrayList();
        if (walksJson == null) {
            return false;
        }
        for (int i = 0; i < walksJson.length(); i++) {
            JSONObject stepJson = walksJson.optJSONObject(i);
            DXWalkStep step = new DXWalkStep();

            step.mInstruction = stepJson.optString("instruction", "");
            step.mRoad = stepJson.optString("road", "");
            step.mDuration = stepJson.optInt("duration", 0);
            step.mDistance = (float) stepJson.optDouble("distance", 0.0D);
            step.mAction = stepJson.optString("action", "");
            step.mAssistantAction = stepJson.optString("assistant_action", "");
            step.mPolyline = parsePolyline(stepJson, "polyline");
            mWalkItem.mSteps.add(step);
        }
        return true;
    }

    /**
     * Replaces every step's icons: all ends get "huan", then the first step's start becomes
     * "start" and the last step's end "end". Three steps give start/huan, huan/huan and huan/end;
     * a single step gets start/end.
     */
    public static void updateStartEndIcon(DXRoutePath routePath) {
        List<DXRouteStep> mSteps = routePath.getSteps();
        // 修正每个步骤的起点终点标志位
        for (int i = 0; i < mSteps.size(); i++) {
            DXRouteStep mRouteStep = mSteps.get(i);
            mRouteStep.mStartIcon = "huan";
            mRouteStep.mEndIcon = "huan";
            if (i == 0) {
                mRouteStep.mStartIcon = "start";
            }
            if (i == mSteps.size() - 1) {
                mRouteStep.mEndIcon = "end";
            }
            // Floor sub-steps follow the same scheme: inner ends are "huan", the first floor
            // inherits the step's start icon and the last floor its end icon, so only the route's
            // first and last floors can show "start" or "end".
            if (mRouteStep instanceof DXRouteIndoorWalkStep
                    && ((DXRouteIndoorWalkStep) mRouteStep).mWalkPath != null) {
                // 一段室内路径可能由多个楼层内路径构成，所以要处理该段室内路径中每个楼层内路径的起点终点图标
                // 每个楼层内路径的图标处理通过路段的图标来确定
                List<DXIndoorWalkStepDesc> mWalkSteps = ((DXRouteIndoorWalkStep) mRouteStep).mWalkPath.getSteps();
                for (int j = 0; j < mWalkSteps.size(); j++) {
                    DXIndoorWalkStepDesc tempStep = mWalkSteps.get(j);
                    tempStep.mStartIcon = "huan";
                    tempStep.mEndIcon = "huan";
                    if (j == 0) {
                        tempStep.mStartIcon = mRouteStep.mStartIcon;
                    }
                    if (j == (mWalkSteps.size() - 1)) {
                        tempStep.mEndIcon = mRouteStep.mEndIcon;
                    }

                }
            }
        }
    }
}
