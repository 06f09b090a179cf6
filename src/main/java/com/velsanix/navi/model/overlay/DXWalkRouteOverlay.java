/*
 * Draws a walking route on a map view: addToMap joins the points of every step of the walk path
 * into one polyline, then places start and end markers. The other methods act on those markers and
 * on the allPolyLines list that addToMap fills. Bounds, visibility, transparency, z-order and
 * removal all work by iterating those stored objects, so they reach only what addToMap added. The
 * start and end icon choices must be set before addToMap runs, because the icon names are picked
 * only while the markers are built.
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
import com.velsanix.navi.model.path.DXIndoorWalkStepDesc;
import com.velsanix.navi.model.path.DXWalkPathDesc;
import com.velsanix.navi.model.path.DXWalkStepDesc;

import java.util.ArrayList;
import java.util.List;

public class DXWalkRouteOverlay extends DXWKTRouteOverlay {
    private Bitmap driveBit;
    private Bitmap startBit;
    private Bitmap endBit;
    private Bitmap busBit;
    private Bitmap walkBit;
    protected DXLatLng startPoint;//起点经纬度
    protected DXLatLng endPoint;//终点经纬度
    protected DXMapView mMapView;

    protected float mWidth = 10;
    /**
     * Holds the z value last passed to setZIndex, starting at 1000; only the polylines receive the
     * new value, not the markers.
     */
    protected float mZIndex = 1000; //z轴坐标
    protected DXMarker startMarker; //起点标记
    protected DXMarker endMarker; //终点标记

    /**
     * Markers that setNodeIconVisibility, setVisible and removeFromMap walk in addition to the
     * start and end markers.
     */
    protected List<DXMarker> stationMarkers = new ArrayList<DXMarker>();

    /**
     * Each polyline added by addDrivePolyLines lands here, which is how later bounds, visibility
     * and removal calls find it.
     */
    protected List<DXPolyline> allPolyLines = new ArrayList<DXPolyline>();  //所有的路线

    /**
     * Start icon choice: empty or "start" keeps the default icon and "huan" switches to
     * huan_start; a non-empty value also forces the start marker to be drawn.
     */
    protected String mStartIcon="";
    protected String mEndIcon="";

    protected DXWalkPathDesc walkPath = null;

    /**
     * Only stores references; nothing is drawn until addToMap runs. It also marks the object as an
     * indoor scene object and sets the base class's type tag.
     */
    public DXWalkRouteOverlay(DXMapView mapView, DXWalkPathDesc walkPath,
                              DXLatLng startPoint, DXLatLng endPoint)
    {
        super();
        _sceneObjectType = INDOOR_OBJECT;
        _rtti = "DXWalkRouteOverlay";
        mMapView = mapView;
        this.walkPath = walkPath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * Recycles each bitmap that is non-null and then clears its field, so a second call finds all
     * of them null and does nothing.
     */
    private void destroyBit(){
        if(this.startBit!=null){
            this.startBit.recycle();
            this.startBit = null;
        }

        if(this.endBit!=null){
            this.endBit.recycle();
            this.endBit = null;
        }

        if(this.busBit!=null){
            this.busBit.recycle();
            this.busBit = null;
        }

        if(this.walkBit!=null){
            this.walkBit.recycle();
            this.walkBit = null;
        }

        if(this.driveBit!= null){
            this.driveBit.recycle();
            this.driveBit = null;
        }
    }

    /**
     * Builds one polyline of width 10 from every point in the list and keeps it in allPolyLines;
     * mMapView must be set, because getMap() is called on it here.
     */
    protected void addDrivePolyLines(List<DXLatLng> drivePoints){
        DXPolylineOptions options = new DXPolylineOptions();
        options.width(10);
        options.setLineColor("#02c387");
        options.setOutlineColor("#036144");
        options.addAll(drivePoints);
        DXPolyline polyline = mMapView.getMap().addPolyline(options);
        allPolyLines.add(polyline);
    }

    protected void addPolyLine(DXPolylineOptions polylineOptions) {

    }


    protected void addWalkStationMarkers(DXIndoorWalkStepDesc walkStepDesc){

    }


    /**
     * The start marker is built when bit 0 of the inherited mRouteState is set or a start icon was
     * given; the end marker is always built. For example, mRouteState 2 with mStartIcon empty
     * skips the start marker, while mStartIcon "huan" adds it with icon huan_start.
     */
    protected void addStartAndEndMarker(){
        //添加起点marker（路线状态的起点位）
        if(((mRouteState & 1)!=0)||mStartIcon.length()>0) {
            DXLatLng firstPoint = new DXLatLng(startPoint.getLatitude(), startPoint.getLongitude());
            String startIconName = "start";
            if (mStartIcon.length()>0) {
                if (mStartIcon.equals("start"))
                {
                        double dis = MathUtils.getGeodeticCircleDegree(firstPoint.getLongitude(), firstPoint.getLatitude(),
                                startPoint.getLongitude(), startPoint.getLatitude());
                        // When the computed distance between the marker point and startPoint is
                        // above 5, a dotted connector of route width minus 12 is passed to
                        // addPolyLine.
                        if (dis > 5) {
                            DXPolylineOptions jg=new DXPolylineOptions();
                            jg.width(getRouteWidth() - 12);
                            jg.setDottedLine(true);
                            jg.color(Color.parseColor("#41bcf7"));
                            jg.setDottedLineType(1);
                            jg.add(firstPoint).add(startPoint);
                            addPolyLine(jg);
                        }
                }else
                if (mStartIcon.equals("huan"))
                {
                    startIconName = "huan_start";
                }
            }
            // Icons are 64 by 64 and the same name fills both icon path arguments; unlike the end
            // marker, no z index is set here.
            startMarker = mMapView.getMap().addMarker((new DXMarkerOptions())
                    .position(firstPoint).iconSize(64, 64).iconPath(startIconName, startIconName).title("起点"));
        }
        //添加终点marker
        {
            DXLatLng lastPoint = new DXLatLng(endPoint.getLatitude(), endPoint.getLongitude());//终点lat&&lng
            String endIconName = "end";
            if (mEndIcon.length()>0) {
                if (mEndIcon.equals("end")) {
                    {
                        double dis = MathUtils.getGeodeticCircleDegree(lastPoint.getLongitude(), lastPoint.getLatitude(),
                                endPoint.getLongitude(), endPoint.getLatitude());
                        // This is the same connector check as for the start, drawn from endPoint
                        // to the marker point.
                        if (dis > 5) {
                            DXPolylineOptions jg=new DXPolylineOptions();
                            jg.width(getRouteWidth() - 12);
                            jg.setDottedLine(true);
                            jg.color(Color.parseColor("#41bcf7"));
                            jg.setDottedLineType(1);
                            jg.add(endPoint).add(lastPoint);
                            addPolyLine(jg);
                        }
                    }
                }else
                if (mEndIcon.equals("huan")) {
                    endIconName = "huan_end";
                }
            }
            // The end marker sits at z index 201 (1.0 plus 200) and is placed at endPoint itself.
            endMarker = mMapView.getMap().addMarker((new DXMarkerOptions()).
                    position(endPoint).iconPath(endIconName, endIconName).iconSize(64, 64).title("终点").zIndex(1.0f + 200));
        }
    }

    @Override
    public void zoomToSpan() {

    }

    @Override
    public void addToMap() {
        // Any error while drawing is caught and printed, so a failure leaves on the map whatever
        // polylines or markers were already added.
        try {
            if(walkPath == null){
                return ;
            }
            List<DXWalkStepDesc> steps = walkPath.getSteps();
            //添加路线和起终点标记
            List<DXLatLng> drivePoints = new ArrayList<DXLatLng>();
            // Steps are joined in order into one point list, so consecutive steps form one
            // unbroken line; for example, steps with 3, 0 and 4 points give one polyline of 7
            // points.
            for (int i = 0; i < steps.size(); i++) {
                DXWalkStepDesc walkSection = steps.get(i);
                // A step with an empty polyline is skipped.
                if (walkSection.getPolyline().isEmpty()) {
                    continue;
                }
                DXLatLng startPoint = walkSection.getPolyline().get(0);
                drivePoints.addAll(walkSection.getPolyline());
            }
            addDrivePolyLines(drivePoints);
            addStartAndEndMarker();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public DXLatLngBounds getLatLngBounds() {
        // Starts from both end points and widens by each stored polyline's bounds; include takes
        // longitude before latitude here, and startPoint and endPoint must be non-null.
        DXLatLngBounds bounds = new DXLatLngBounds();
        bounds.include(startPoint.getLongitude(), startPoint.getLatitude());
        bounds.include(endPoint.getLongitude(), endPoint.getLatitude());
        for (DXPolyline ddPolyline : allPolyLines) {
            bounds.include(ddPolyline.getLatLngBounds());
        }
        return bounds;
    }

    @Override
    public void removeFromMap() {
        // The null checks let this run before addToMap has built the markers.
        if (startMarker != null) {
            startMarker.removeFromMap();
        }
        if (endMarker != null) {
            endMarker.removeFromMap();
        }
        for (DXMarker mapObject : stationMarkers) {
            mapObject.removeFromMap();
        }
        for (DXPolyline mapObject : allPolyLines) {
            mapObject.removeFromMap();
        }
    }

    /**
     * 设置站点标记是否显示
     * @param visibility true: 显示 false :不显示
     */
    @Override
    public void setNodeIconVisibility(boolean visibility) {
        try {
            // Remembered so that setVisible(true) restores station markers to this choice instead
            // of forcing them on.
            nodeIconVisible=visibility;
            if (this.stationMarkers != null && this.stationMarkers.size() > 0) {
                for (int i = 0; i < this.stationMarkers.size(); i++) {
                    DXMarker node = (DXMarker) this.stationMarkers.get(i);
                    node.setVisible(visibility);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only on the next addToMap, since the icon is read while the markers are built.
     */
    public void setStartIcon(String icon)
    {
        mStartIcon=icon;
    }

    public void setEndIcon(String icon)
    {
        mEndIcon=icon;
    }

    /**
     * 设置透明度
     */
    @Override
    public void setTransparency(float transparency) {
        // Only polylines change; the markers keep their own transparency.
        for(int i=0;i<allPolyLines.size();i++)
        {
            allPolyLines.get(i).setTransparency(transparency);
        }
    }

    /**
     * 设置是否可见
     * @param visible 是否可见
     */
    @Override
    public void setVisible(boolean visible) {
        // The base class records the flag first, then each map object is switched one by one.
        super.setVisible(visible);
        if (!visible) {
            if (allPolyLines != null && allPolyLines.size() > 0) {
                for (int i = 0; i < allPolyLines.size(); i++) {
                    DXPolyline mapObject = allPolyLines.get(i);
                    mapObject.setVisible(false);
                }
            }

            if (stationMarkers != null && stationMarkers.size() > 0) {
                for (int i = 0; i < stationMarkers.size(); i++) {
                    DXMarker marker = (DXMarker) this.stationMarkers.get(i);
                    marker.setVisible(false);
                }
            }
            if(startMarker!=null)
                startMarker.setVisible(false);
            if(endMarker!=null)
                endMarker.setVisible(false);
        }
        else {
            if (allPolyLines != null && allPolyLines.size() > 0) {
                for (int i = 0; i < allPolyLines.size(); i++) {
                    DXPolyline mapObject = (DXPolyline) allPolyLines.get(i);
                    mapObject.setVisible(true);
                }
            }

            if (stationMarkers != null && stationMarkers.size() > 0) {
                for (int i = 0; i < stationMarkers.size(); i++)
                {
                    DXMarker marker = (DXMarker) this.stationMarkers.get(i);
                    // Station markers follow the last setNodeIconVisibility value rather than the
                    // requested visibility.
                    marker.setVisible(nodeIconVisible);
                }
            }
            if(startMarker!=null)
                startMarker.setVisible(true);
            if(endMarker!=null)
                endMarker.setVisible(true);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        // Markers are not moved; only the polylines and the stored mZIndex change.
        for(int i=0;i<allPolyLines.size();i++)
        {
            allPolyLines.get(i).setZIndex(zIndex);
        }

        this.mZIndex=zIndex;

    }
}
