/*
 * Draws an indoor walking route on a map view. For each step of the path description it adds one
 * polyline plus a start and an end station marker, and keeps them so visibility, transparency,
 * z-index and removal apply to all of them together. The calls run in order: constructor, then
 * addToMap, then the setters or removeFromMap, since the setters reach only objects already added.
 * The building id is read from the path once in the constructor and tags every walk polyline,
 * while each step supplies its own floor.
 */
package com.velsanix.navi.model.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.math.MathUtils;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.navi.model.path.DXIndoorWalkPathDesc;
import com.velsanix.navi.model.path.DXIndoorWalkStepDesc;

import java.util.ArrayList;
import java.util.List;

public class DXIndoorWalkRouteOverlay extends DXRouteOverlay{
    protected DXMapView mMapView;
    protected List<DXMarker> stationMarkers = new ArrayList<DXMarker>();
    protected List<DXPolyline> allPolyLines = new ArrayList<DXPolyline>();
    protected DXIndoorWalkPathDesc indoorPath = null;
    protected float mWidth = 10;//默认路径宽
    protected float mZIndex = 1000; //默认在1000层
    protected DXMarker startMarker,endMarker;
    protected boolean nodeIconVisible = true;
    protected DXLatLng startPoint,endPoint;
    protected int mRouteState = 3;
    protected String mStartIcon = "";
    protected String mEndIcon = "";
    protected String mBDID = "";

    /**
     * pathDesc must be non-null because its BDID is read here. endPos becomes endPoint, the far
     * end of the dotted connector drawn for end icons.
     */
    public DXIndoorWalkRouteOverlay(DXMapView mapView,DXIndoorWalkPathDesc pathDesc,DXLatLng startPos,DXLatLng endPos) {
        _sceneObjectType = INDOOR_OBJECT;
        _rtti = "DXIndoorWalkRouteOverlay";
        mMapView = mapView;
        indoorPath = pathDesc;
        startPoint = startPos;
        endPoint = endPos;
        mBDID = indoorPath.getBDID();
    }

    private Bitmap startBit;
    private Bitmap endBit;
    private Bitmap busBit;
    private Bitmap walkBit;
    private Bitmap driveBit;

    private void destroyBit() {
        if (null != startBit) {
            startBit.recycle();
            startBit = null;
        }
        if (null != endBit) {
            endBit.recycle();
            endBit = null;
        }
        if (null != busBit) {
            busBit.recycle();
            busBit = null;
        }
        if (null != walkBit) {
            walkBit.recycle();
            walkBit = null;
        }
        if (null != driveBit) {
            driveBit.recycle();
            driveBit = null;
        }
    }

    /**
     * Receives the dotted connector lines from addStartAndEndMarker; it adds nothing here, so
     * those connectors reach the map only through an override.
     */
    protected void addPolyLine(DXPolylineOptions options){

    }

    /**
     * The step polyline must hold at least one point; an empty list throws at get(0), so
     * addToMap skips such steps.
     */
    protected void addStartAndEndMarker(DXIndoorWalkStepDesc stepDesc) {
        List<DXLatLng> pos = stepDesc.getPolyline();
        DXLatLng firstPos = pos.get(0);
        DXLatLng lastPos = pos.get(pos.size() - 1);
        String startIconString = stepDesc.getStartIcon();
        String endIconString = stepDesc.getEndIcon();
        DXLatLng startLatLng = new DXLatLng(firstPos.getLatitude(), firstPos.getLongitude());
        // Icon choice: "huan" selects huan_start, while "start", an empty string or any other text
        // keeps start. The same rule gives huan_end or end for the end marker.
        String startIconFile = "start";
        if (startIconString.length() > 0) {
            if (startIconString.equals("start")) {
                double distacne = MathUtils.getGeodeticCircleDegree(startLatLng.getLongitude(), startLatLng.getLatitude(), firstPos.getLongitude(), firstPos.getLatitude());
                if (distacne > 5) {
                    addPolyLine(new DXPolylineOptions().width(getRouteWidth() - 12).setDottedLine(true)
                            .color(Color.parseColor("#41bcf7")).setDottedLineType(1).add(startLatLng).add(firstPos));
                }
            } else if (startIconString.equals("huan")) {
                startIconFile = "huan_start";

            }
        }
        // The marker takes the step's own building and floor, is 64x64 and sits at z-index 200,
        // one below the end marker's 201.
        DXMarker startStationMarker = mMapView.getMap().addMarker(new DXMarkerOptions().position(startLatLng)
                .iconPath(startIconFile, startIconFile).bdid(stepDesc.getBdid()).iconSize(64, 64)
                .floorId(stepDesc.getFloorId()).title("起点").zIndex(200));

        // Adding the marker to stationMarkers puts it under setNodeIconVisibility and
        // removeFromMap. With n non-empty steps the list holds 2n markers, ordered start then end
        // for each step.
        stationMarkers.add(startStationMarker);

        DXLatLng endLatLng = new DXLatLng(lastPos.getLatitude(), lastPos.getLongitude());

        String endIconFile = "end";
        if (endIconString.length() > 0) {
            if (endIconString.equals("end")) {
                double distacne = MathUtils.getGeodeticCircleDegree(endLatLng.getLongitude(), endLatLng.getLatitude(), lastPos.getLongitude(), lastPos.getLatitude());
                if (distacne > 5) {
                    // This connector runs from the overlay's endPoint, not from a point of the
                    // step, to the step's last point.
                    addPolyLine(new DXPolylineOptions().width(getRouteWidth() - 12).setDottedLine(true)
                            .color(Color.parseColor("#41bcf7")).setDottedLineType(1).add(endPoint).add(endLatLng));
                }
            } else if (endIconString.equals("huan")) {
                endIconFile = "huan_end";
            }
        }
        DXMarker endStationMarker = mMapView.getMap().addMarker(new DXMarkerOptions().position(endLatLng)
                .iconPath(endIconFile, endIconFile).bdid(stepDesc.getBdid())
                .floorId(stepDesc.getFloorId()).iconSize(64, 64).title("终点").zIndex(201));

        stationMarkers.add(endStationMarker);
    }

    /**
     * The style is fixed here, so width 10 is used regardless of mWidth. The building id is the
     * overlay's, while the floor comes from the step.
     */
    protected void addWalkPolyLines(DXIndoorWalkStepDesc subWalkPathDesc) {
        DXPolylineOptions walkPolyLineOption = new DXPolylineOptions();

        walkPolyLineOption.width(10);
        walkPolyLineOption.setLineColor("#009EFF");
        walkPolyLineOption.setOutlineColor("#037fca");
        walkPolyLineOption.setSmooth(true);
        walkPolyLineOption.addAll(subWalkPathDesc.getPolyline());
        walkPolyLineOption.bdid(mBDID);
        walkPolyLineOption.floorId(subWalkPathDesc.getFloorId());
        DXPolyline polyline = mMapView.getMap().addPolyline(walkPolyLineOption);
        // Recording the polyline lets setTransparency, setZIndex, setVisible and removeFromMap
        // reach it.
        allPolyLines.add(polyline);

    }

    @Override
    public void addToMap() {
        // One try block covers all steps. If step k throws, the error is printed and steps after k
        // are not drawn, while objects from earlier steps stay on the map.
        try{
            if (indoorPath == null){
                return;
            }
            List<DXIndoorWalkStepDesc> steps = indoorPath.getSteps();

            for (int i = 0;i < steps.size();i++){
                DXIndoorWalkStepDesc subPathDesc = steps.get(i);
                // A step with an empty polyline is skipped.
                if (subPathDesc.getPolyline().isEmpty()) {
                    continue;
                }
                DXLatLng coorPoint = subPathDesc.getPolyline().get(0);
                addWalkPolyLines(subPathDesc);

                // The polyline is added before the markers, so both lists grow in step order.
                addStartAndEndMarker(subPathDesc);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is stored first so a later setVisible(true) honours it; a marker throw is printed
     * and later markers keep their state.
     */
    @Override
    public void setNodeIconVisibility(boolean visible) {
        try {
            nodeIconVisible = visible;
            if (stationMarkers != null && stationMarkers.size() > 0){
                for (int i = 0; i< stationMarkers.size();i++){
                    stationMarkers.get(i).setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public DXLatLngBounds getLatLngBounds() {
        return null;
    }

    /**
     * Removes every tracked object but leaves the lists unchanged. A later addToMap appends to
     * them, and the setters still iterate over the removed objects.
     */
    @Override
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.removeFromMap();
        }
        if (endMarker != null) {
            endMarker.removeFromMap();
        }
        for(DXMarker marker : stationMarkers) {
            marker.removeFromMap();
        }
        for(DXPolyline line : allPolyLines) {
            line.removeFromMap();
        }
    }

    @Override
    public void setTransparency(float transparency) {
        for (int i = 0; i < allPolyLines.size(); i++) {
            allPolyLines.get(i).setTransparency(transparency);
        }
    }

    /**
     * Showing gives station markers nodeIconVisible, not true, so icons hidden through
     * setNodeIconVisibility stay hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible){
            if (allPolyLines != null&& allPolyLines.size()>0){
                for (int i = 0; i < allPolyLines.size(); i++) {
                    allPolyLines.get(i).setVisible(false);
                }
            }
            if (stationMarkers != null && stationMarkers.size() > 0){
                for (int i = 0; i< stationMarkers.size();i++){
                    stationMarkers.get(i).setVisible(false);
                }
            }
            if (null != startMarker){
                startMarker.setVisible(false);
            }
            if (null != endMarker) {
                endMarker.setVisible(false);
            }
        }else{
            if (allPolyLines != null&& allPolyLines.size()>0){
                for (int i = 0; i < allPolyLines.size(); i++) {
                    allPolyLines.get(i).setVisible(true);
                }
            }
            if (stationMarkers != null && stationMarkers.size() > 0){
                for (int i = 0; i< stationMarkers.size();i++){
                    stationMarkers.get(i).setVisible(nodeIconVisible);
                }
            }
            if (null != startMarker){
                startMarker.setVisible(true);
            }
            if (null != endMarker) {
                endMarker.setVisible(true);
            }
        }
    }

    /**
     * Only the polylines move; the station markers keep z-index 200 and 201.
     */
    @Override
    public void setZIndex(float index) {
        for (int i = 0; i < allPolyLines.size(); i++) {
            allPolyLines.get(i).setZIndex(index);
        }
        mZIndex = index;
    }

    public void setStartIcon(String startIcon){
        mStartIcon = startIcon;
    }

    public void setEndIcon(String endIcon){
        mEndIcon = endIcon;
    }

    @Override
    public void zoomToSpan() {

    }
}
