/*
 * Keeps an outdoor overlay's route graphics, meaning station markers, polylines and optional start
 * and end markers, and applies visibility, transparency and z-index to them as a group. The
 * constructor only stores the context and tags the object as an outdoor scene object. The lists
 * start empty and nothing in this class adds to them, so whatever fills the protected lists
 * decides what the setters reach. The nodeIconVisible flag is shared between setNodeIconVisibility
 * and setVisible, so the order of those two calls matters.
 */
package com.velsanix.navi.model.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXPolyline;

import java.util.ArrayList;
import java.util.List;

public class DXDualMapRouteOverlay extends DXRouteOverlay{
    /**
     * Station markers that setNodeIconVisibility toggles; setVisible(true) restores them to
     * nodeIconVisible rather than simply showing them.
     */
    protected List<DXMarker> stationMarkers = new ArrayList<DXMarker>();
    protected List<DXPolyline> allPolyLines = new ArrayList<DXPolyline>();
    protected float mWidth = 10;//默认路径宽
    protected float mZIndex = 1000; //默认在1000层
    protected DXMarker startMarker,endMarker;
    /**
     * nodeIconVisible and mRouteState redeclare the fields of DXRouteOverlay and hide them, so
     * base-class code reads and writes its own copies, not these.
     */
    protected boolean nodeIconVisible = true;
    protected DXLatLng startPoint,endPoint;
    protected int mRouteState = 3;
    protected String mStartIcon = "";
    protected String mEndIcon = "";
    public int mRouteID = -1;

    protected Context mContext;
    public DXDualMapRouteOverlay(Context context) {
        mContext = context;
        _sceneObjectType = OUTDOOR_OBJECT;
        _rtti = "DXRouteOverlay";
    }

    private Bitmap startBit;
    private Bitmap endBit;
    private Bitmap busBit;
    private Bitmap walkBit;
    private Bitmap driveBit;

    /**
     * Recycles each held bitmap and nulls its field, so a second call skips it instead of
     * recycling it twice.
     */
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

    protected void addStartAndEndMarker() {

    }

    /**
     * The flag is stored before any marker is touched, so a later setVisible(true) honours it even
     * if a marker throws; a throw is printed and the remaining markers are left unchanged.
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

    @Override
    public void removeFromMap() {

    }

    /**
     * Writes this class's mRouteState, the copy that hides the base field.
     */
    @Override
    public void setRouteState(int state) {
        mRouteState = state;
    }

    @Override
    public void setTransparency(float transparency) {
        for (int i = 0; i < allPolyLines.size(); i++) {
            allPolyLines.get(i).setTransparency(transparency);
        }
    }

    /**
     * Hiding turns every polyline and marker off. Showing turns polylines and the start and end
     * markers on, but gives station markers nodeIconVisible. For example, after
     * setNodeIconVisibility(false), setVisible(false) and setVisible(true), the station markers
     * stay hidden.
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
     * Only the polylines get the new index and the markers keep theirs; mZIndex records the last
     * value set.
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
