/*
 * Draws a driving route on a DXMapView. addToMap concatenates the polylines of the drive steps
 * into one green polyline with a darker outline, then adds start and end markers. Bits 1 and 2 of
 * the inherited mRouteState decide which markers appear, and so do non-empty mStartIcon and
 * mEndIcon, which the setters must supply before addToMap. Each polyline created is kept in
 * allPolyLines so setVisible, setZIndex, setTransparency and removeFromMap can act on it later.
 * setVisible(true) shows station markers only as far as nodeIconVisible allows.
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
import com.velsanix.navi.model.path.DXDrivePathDesc;
import com.velsanix.navi.model.path.DXDriveStepDesc;
import com.velsanix.navi.model.path.DXIndoorWalkStepDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条乘车路径的类。
 */
public class DXDriveRouteOverlay extends DXWKTRouteOverlay {
    protected DXMapView mMapView;
    protected DXMarker startMarker, endMarker;
    protected List<DXMarker> stationMarkers = new ArrayList<DXMarker>();
    protected List<DXPolyline> allPolyLines = new ArrayList<DXPolyline>();
    protected DXLatLng startPoint,endPoint;
    protected DXDrivePathDesc drivePath = null;
    private Bitmap startBit, endBit, busBit, walkBit, driveBit;
    protected float mWidth = 10;
    protected float mZIndex = 1000;
    /**
     * An empty string means no icon override. Values set later than addToMap do not change markers
     * already placed.
     */
    protected String mStartIcon = "";
    protected String mEndIcon = "";

    /**
     * 通过此构造函数创建路段图层。
     *
     * @param mapView 要显示公交路线对应的mapView对象
     */
    public DXDriveRouteOverlay(DXMapView mapView, DXDrivePathDesc drivePath, DXLatLng startPoint, DXLatLng endPoint) {
        // Tags the overlay as an indoor scene object and sets the inherited _rtti field to the
        // class name.
        _sceneObjectType = INDOOR_OBJECT;
        _rtti = "DXDriveRouteOverlay";
        this.mMapView = mapView;
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * 释放内存
     */
    private void destroyBit() {
        // Each cached bitmap that is set is recycled and its field nulled, so a repeated call
        // skips it instead of touching a recycled bitmap.
        if (startBit != null) {
            startBit.recycle();
            startBit = null;
        }
        if (endBit != null) {
            endBit.recycle();
            endBit = null;
        }
        if (busBit != null) {
            busBit.recycle();
            busBit = null;
        }
        if (walkBit != null) {
            walkBit.recycle();
            walkBit = null;
        }
        if (driveBit != null) {
            driveBit.recycle();
            driveBit = null;
        }
    }


    /**
     * 去掉公交路线图层。
     */
    @Override
    public void removeFromMap() {
        // ---去掉起始点和终点---
        if (startMarker != null) {
            // A marker is null when addStartAndEndMarker skipped it, for example when its bit in
            // mRouteState is clear and no icon name was given.
            startMarker.removeFromMap();
        }
        if (endMarker != null) {
            endMarker.removeFromMap();
        }
        // 去掉车站标志物
        for (DXMarker marker : stationMarkers) {
            marker.removeFromMap();
        }
        //  去掉所有的线
        for (DXPolyline poly : allPolyLines) {
            poly.removeFromMap();
        }
    }
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible == false) {
            // Hiding ignores nodeIconVisible and turns off every polyline, station marker and
            // endpoint marker.
            if (allPolyLines != null && allPolyLines.size() > 0) {
                for (int i = 0; i < allPolyLines.size(); i++) {
                    allPolyLines.get(i).setVisible(false);
                }
            }
            if (stationMarkers != null && stationMarkers.size() > 0) {
                for (int i = 0; i < stationMarkers.size(); i++) {
                    stationMarkers.get(i).setVisible(false);
                }
            }
            // ---隐藏起始点和终点---
            if (startMarker != null) {
                startMarker.setVisible(false);
            }
            if (endMarker != null) {
                endMarker.setVisible(false);
            }
        } else {
            if (allPolyLines != null && allPolyLines.size() > 0) {
                for (int i = 0; i < allPolyLines.size(); i++) {
                    allPolyLines.get(i).setVisible(true);
                }
            }
            if (stationMarkers != null && stationMarkers.size() > 0) {
                for (int i = 0; i < stationMarkers.size(); i++) {
                    // Station markers follow nodeIconVisible rather than true, so icons switched
                    // off through setNodeIconVisibility stay hidden when the overlay is shown.
                    stationMarkers.get(i).setVisible(nodeIconVisible);
                }
            }
            // ---显示起始点和终点---
            if (startMarker != null) {
                startMarker.setVisible(true);
            }
            if (endMarker != null) {
                endMarker.setVisible(true);
            }
        }
    }

    /**
     * Empty in this class: the dotted connector lines built in addStartAndEndMarker are passed
     * here and reach the map only if a subclass overrides it.
     */
    protected void addPolyLine(DXPolylineOptions options){

    }
    /**
     * 添加起点和终点标志。
     */
    protected void addStartAndEndMarker() {
        // 起点marker
        if ((mRouteState & 1) != 0 || mStartIcon.length() > 0) {
            // Reached when bit 1 of mRouteState is set or a start icon name was given. For
            // example, mRouteState 3 draws both markers, while 2 draws the start marker only if
            // mStartIcon is non-empty. A null startPoint throws here and is caught by addToMap.
            DXLatLng latLng = new DXLatLng(startPoint.getLatitude(), startPoint.getLongitude());
            // The icon name defaults to "start", and "huan" switches it to "huan_start". The value
            // "start" also triggers the connector check, and any other non-empty name keeps
            // "start".
            String startStr = "start";
            if (mStartIcon.length() > 0) {
                if (mStartIcon.equals("start")) {
                    double dis = MathUtils.getGeodeticCircleDegree(latLng.getLongitude(), latLng.getLatitude(), startPoint.getLongitude(), startPoint.getLatitude());
                    if (dis > 5) {
                        DXPolylineOptions options_line = new DXPolylineOptions()
                                .width(getRouteWidth() - 12)
                                .setDottedLine(true)
                                .color(Color.parseColor("#41bcf7"))
                                .setDottedLineType(1)
                                .add(latLng)
                                .add(startPoint);
                        addPolyLine(options_line);
                    }
                } else if (mStartIcon.equals("huan")) {
                    startStr = "huan_start";
                }
            }

            // The marker is 64 by 64 with z-index 200, one below the 201 given to the end marker.
            startMarker = mMapView.getMap().addMarker(new DXMarkerOptions().position(latLng).iconSize(64, 64).iconPath(startStr).title("起点").zIndex(200));
        }

        // 终点marker
        if ((mRouteState & 2) != 0 || mEndIcon.length() > 0) {
            // Mirrors the start branch using bit 2 of mRouteState and mEndIcon, and here the
            // dotted connector runs from endPoint to latLng2.
            DXLatLng latLng2 = new DXLatLng(endPoint.getLatitude(), endPoint.getLongitude());

            String endStr = "end";
            if (mEndIcon.length() > 0) {
                if (mEndIcon.equals("end")) {
                    double dis = MathUtils.getGeodeticCircleDegree(latLng2.getLongitude(), latLng2.getLatitude(), endPoint.getLongitude(), endPoint.getLatitude());
                    if (dis > 5) {
                        DXPolylineOptions options_line = new DXPolylineOptions()
                                .width(getRouteWidth() - 12)
                                .setDottedLine(true)
                                .color(Color.parseColor("#41bcf7"))
                                .setDottedLineType(1)
                                .add(endPoint)
                                .add(latLng2);
                        addPolyLine(options_line);
                    }
                } else if (mEndIcon.equals("huan")) {
                    endStr = "huan_end";
                }
            }

            // Placed at endPoint itself. latLng2 was built from the same latitude and longitude.
            endMarker = mMapView.getMap().addMarker(new DXMarkerOptions().position(endPoint).iconPath(endStr).iconSize(64, 64).title("终点").zIndex(201));
        }
    }

    protected void addWalkStationMarkers(DXIndoorWalkStepDesc walkStep) {
    }

    /**
     * Builds one polyline from the points in list order, green with a dark outline, and records it
     * in allPolyLines so later visibility, z-index, transparency and removal calls can reach it.
     */
    protected void addDrivePolyLines(List<DXLatLng> points) {
        DXPolylineOptions polyLineOptions = new DXPolylineOptions();

        polyLineOptions.width(10);// 设置路线的宽度

        polyLineOptions.setLineColor("#02c387");
        polyLineOptions.setOutlineColor("#036144");
        polyLineOptions.setSmooth(false);// 关闭平滑
        polyLineOptions.addAll(points);// 添加路线点以画线
        DXPolyline polyline = mMapView.getMap().addPolyline(polyLineOptions);// 加载线
        allPolyLines.add(polyline);// 添加要显示的线到链表中
    }

    /**
     * 加载乘车路线图层。
     */
    @Override
    public void addToMap() {
        // Returns without drawing when drivePath is null. Otherwise step polylines are joined in
        // step order. A step with an empty polyline is skipped.
        try {
            if (drivePath == null) {
                return;
            }
            // Example: steps with 5, 0 and 3 points give an 8-point list drawn as one line. The
            // empty step adds nothing, and the last point of the first step connects straight to
            // the first point of the third.
            List<DXDriveStepDesc> walkStationList = drivePath.getSteps();

            List<DXLatLng> latLngList = new ArrayList<>();
            DXLatLng lastLatLng = null;
            for (int i = 0; i < walkStationList.size(); i++) {
                DXDriveStepDesc walkStep = walkStationList.get(i);
                if (walkStep.getPolyline().isEmpty()) {
                    continue;
                }
                lastLatLng = walkStep.getPolyline().get(0);
                latLngList.addAll(walkStep.getPolyline());
            }
            // Runs even when every step was empty, in which case an empty point list is passed on.
            addDrivePolyLines(latLngList);

            // 添加起点
            addStartAndEndMarker();
        } catch (Throwable e) {
            // Any Throwable, from the step data, the map or marker creation, is printed and
            // swallowed. Anything already added before it stays on the map.
            e.printStackTrace();
        }
    }

    @Override
    public DXLatLngBounds getLatLngBounds() {
        return null;
    }

    public void setStartIcon(String mStartIcon) {
        this.mStartIcon = mStartIcon;
    }

    public void setEndIcon(String mEndIcon) {
        this.mEndIcon = mEndIcon;
    }

    @Override
    public void setZIndex(float mZIndex) {
        // Only polylines receive the new z-index; the start and end markers keep 200 and 201. The
        // value is stored in mZIndex afterwards.
        for (int i = 0; i <allPolyLines.size() ; i++) {
            allPolyLines.get(i).setZIndex(mZIndex);
        }
        this.mZIndex = mZIndex;
    }

    @Override
    public void setTransparency(float transparency) {
        // Applied only to polylines that already exist and not stored, so it must be called after
        // addToMap to have an effect.
        for (int i = 0; i < allPolyLines.size() ; i++) {
            allPolyLines.get(i).setTransparency(transparency);
        }
    }

    @Override
    public void setNodeIconVisibility(boolean visible) {
        try {
            // Recorded first so that a later setVisible(true) reuses it for station markers. Any
            // Throwable from updating the markers is printed and swallowed.
            nodeIconVisible = visible;
            if (stationMarkers != null  && stationMarkers.size() >0){
                for (int i = 0; i < stationMarkers.size(); i++) {
                    stationMarkers.get(i).setVisible(visible);
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zoomToSpan() {
    }

}
