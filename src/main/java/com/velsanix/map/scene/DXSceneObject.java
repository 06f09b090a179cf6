package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.api.DXMapView;

/**
 * Base of everything placed in the map's scene graph (markers, polylines, route overlays,
 * building scenes): identity, the building and floor it belongs to, visibility and whether the
 * page has already created it.
 */
public class DXSceneObject {
    public static final int INDOOR_OBJECT = 0;
    public static final int OUTDOOR_OBJECT = 1;

    protected String _id = "";
    protected String _name = "";
    protected String _rtti = "DXSceneObject";
    /**
     * New objects count as indoor until a subclass says otherwise.
     */
    protected int _sceneObjectType = INDOOR_OBJECT;
    protected String _bdid = "";
    protected String _floorId = "";
    protected DXMapView _mapView = null;
    protected boolean _visible = true;
    protected boolean _isHighlight = false;
    protected boolean _isInit = false;
    /**
     * Kept by DXSceneNode.addChild and removeChild.
     */
    protected DXSceneNode _parent = null;

    public DXSceneObject() {
    }

    public void initialize(DXMapView mapView) {
        // Only stores the view; drawing happens in addToMap.
        this._mapView = mapView;
    }

    public String getId() {
        return this._id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getName() {
        return this._name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getBDID() {
        return this._bdid;
    }

    public String getFloorId() {
        return this._floorId;
    }

    public boolean getIsInit() {
        return this._isInit;
    }

    public void setIsInit(boolean isInit) {
        this._isInit = isInit;
    }

    public void setVisible(boolean visible) {
        // Here it only stores the flag; drawn objects override this to pass it on.
        this._visible = visible;
    }

    public DXSceneNode getParent() {
        return this._parent;
    }

    /**
     * Does nothing here: drawn objects override it, and nodes walk their children.
     */
    public void addToMap() {
    }

    public void removeFromMap() {
    }

    /**
     * Bounds of what the object draws; null when it draws nothing of its own.
     */
    public DXLatLngBounds getLatLngBounds() {
        return null;
    }
}
