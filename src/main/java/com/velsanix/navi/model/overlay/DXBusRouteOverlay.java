/*
 * Draws a bus route on a DXMapView. The constructor only stores its inputs, and nothing appears
 * until addToMap joins the bus-line polylines of the steps into one textured polyline kept in
 * allPolyLines. setVisible, setZIndex, setTransparency and setNodeIconVisibility then act on the
 * recorded polylines and station markers, and removeFromMap takes them off the map.
 * nodeIconVisible is shared state: setNodeIconVisibility writes it and setVisible(true) reads it,
 * so station icons that were switched off stay hidden when the overlay is shown again.
 */
package com.velsanix.navi.model.overlay;

import android.graphics.Bitmap;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.navi.model.path.DXIndoorWalkStepDesc;
import com.velsanix.navi.model.path.DXPathData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条公交或者火车站乘车路径的类
 */
public class DXBusRouteOverlay extends DXWKTRouteOverlay {
    protected DXMapView mMapView;
    protected DXMarker startMarker, endMarker;
    protected List<DXMarker> stationMarkers = new ArrayList<DXMarker>();
    protected List<DXPolyline> allPolyLines = new ArrayList<DXPolyline>();
    protected DXLatLng startPoint,endPoint;
    protected DXPathData.DXBusPath busPath = null;
    private Bitmap startBit, endBit, busBit, walkBit, driveBit;
    protected float mWidth = 10;
    protected float mZIndex = 1000;
    protected boolean nodeIconVisible = true;
    protected int mRouteState = 3;
    protected String mStartIcon = "";
    protected String mEndIcon = "";

    /**
     * 通过此构造函数创建公交路线图层。
     *
     * @param mapView 要显示公交路线对应的mapView对象
     */
    public DXBusRouteOverlay(DXMapView mapView, DXPathData.DXBusPath busPath, DXLatLng startPoint, DXLatLng endPoint) {
        // Tags the overlay as an indoor scene object and sets the inherited _rtti field to the
        // class name.
        _sceneObjectType = INDOOR_OBJECT;
        _rtti = "DXBusRouteOverlay";
        this.mMapView = mapView;
        this.busPath = busPath;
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
            // The start and end markers stay null until something assigns them, so each one is
            // checked before removal.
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
     * Empty in this class, so the call at the end of addToMap adds no start or end marker unless a
     * subclass overrides it.
     */
    protected void addStartAndEndMarker() {
    }

    protected void addWalkStationMarkers(DXIndoorWalkStepDesc walkStep) {
    }

    /**
     * Builds one polyline from the points in list order and records it in allPolyLines, which is
     * how the visibility, z-index, transparency and removal methods reach it.
     */
    protected void addDrivePolyLines(List<DXLatLng> points) {
        DXPolylineOptions polyLineOptions = new DXPolylineOptions();

        polyLineOptions.width(10);// 设置路线的宽度
        // 设置路线宽度使用纹理颜色显示
        polyLineOptions.setCustomTexturePath("mark/amap_route_color_texture_6_arrow.png");
        polyLineOptions.addAll(points);// 添加路线点以画线
        DXPolyline polyline = mMapView.getMap().addPolyline(polyLineOptions);// 加载线
        allPolyLines.add(polyline);// 添加要显示的线到链表中
    }

    /**
     * 加载公交路线图层。
     */
    @Override
    public void addToMap() {
        // Nothing is drawn when busPath is null. Otherwise the polylines of all steps are joined
        // in order into one line. A step without a bus line or with an empty polyline is skipped.
        try {
            if (busPath == null) {
                return;
            }
            // Example: steps whose bus lines have 3 and 4 points, plus a step with no bus line,
            // give a 7-point list drawn as one polyline, and the last point of one step connects
            // straight to the first point of the next.
            List<DXPathData.DXBusStep> walkStationList = busPath.getSteps();

            List<DXLatLng> latLngList = new ArrayList<>();
            DXLatLng lastLatLng = null;
            for (int i = 0; i < walkStationList.size(); i++) {
                DXPathData.DXBusStep walkStep = walkStationList.get(i);
                if (walkStep.getBusLine() == null || walkStep.getBusLine().getPolyline().isEmpty()) {
                    continue;
                }
                lastLatLng = walkStep.getBusLine().getPolyline().get(0);
                latLngList.addAll(walkStep.getBusLine().getPolyline());
            }
            addDrivePolyLines(latLngList);

            // 添加起点
            addStartAndEndMarker();
        } catch (Throwable e) {
            // Any Throwable, such as one from a failing map call, is printed and swallowed, so the
            // caller gets no sign of failure; a polyline added before the failure stays in
            // allPolyLines.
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
        // Only polylines receive the new z-index; station, start and end markers keep theirs. The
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
