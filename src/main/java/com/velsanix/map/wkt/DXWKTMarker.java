/*
 * Represents an indoor map marker that hands itself to its building's scene and can turn its state
 * into command arguments for creating, highlighting and removing markers. The payloads are
 * JSON-shaped strings built from the inherited fields. Call initialize first, because it looks up
 * the scene. Until then, setVisible, setHighlight, addToMap and removeFromMap only change local
 * fields or do nothing. Each scene call receives this marker itself, and its get...Command methods
 * expose the matching payloads.
 */
package com.velsanix.map.wkt;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.scene.DXIndoorMapScene;

public class DXWKTMarker extends DXMarker {
    /**
     * Stays null until initialize runs, and also when the manager returns no building for _bdid;
     * every scene call below is skipped while it is null.
     */
    protected DXIndoorMapScene _indoorScene = null;
    /**
     * Highlight always starts off, and the marker type is fixed to "0" whatever the arguments are.
     */
    public DXWKTMarker(String id, String title,  DXLatLng position, String floorId, String bdid, String poiId,
    		String iconPathNormal, String iconPathHighlight, float iconWidth, float iconHeight, float highlightScale) {
        this._id = id;
        this._title = title;
        // A null position becomes (0.0, 0.0), so getCreateString can read latitude and longitude
        // without its own null check.
        if(position != null) {
        	this._position = position;
        }else {
        	this._position = new DXLatLng(0.0, 0.0);
        }
        this._floorId = floorId;
        this._bdid = bdid;
        this._poiId = poiId;
        this._iconWidth = iconWidth;
        this._iconHeight = iconHeight;
        this._iconPathNormal = iconPathNormal;
        this._iconPathHighlight = iconPathHighlight;
        this._isHighlight = false;
        this._highlightScale = highlightScale;
        // This value is concatenated without quotes, so the create payload carries "type":0 as a
        // number.
        this._type = "0";
    }

    @Override
    public void initialize(DXMapView mapView) {
        this._mapView = mapView;
        // The scene is chosen by the building id given at construction; a marker can only join a
        // building that the scene manager already knows.
        this._indoorScene = mapView.getIndoorMapSceneManager().getBuilding(_bdid);
    }

    /**
     * Latitude, longitude and type are written as bare numbers, but icon sizes and the highlight
     * flag are quoted; for example, an iconWidth of 24f yields "iconWidth":"24.0" and an
     * unhighlighted marker yields "highlight":"false".
     */
    private String getCreateString() {
        return "{\n" +
                "\t\"id\":\"" + _id + "\",\n" +
                "\t\"floorId\":\"" + _floorId + "\",\n" +
                "\t\"bdid\":\"" + _bdid + "\",\n" +
                "\t\"lat\":" + _position.getLatitude() + ",\n" +
                "\t\"type\":" + _type + ",\n" +
                "\t\"lon\":" + _position.getLongitude() + ",\n" +
                "\t\"poiId\":\"" + _poiId + "\",\n" +
                "\t\"text\":\"" + _title + "\",\n" +
                "\t\"iconWidth\":\"" + _iconWidth + "\",\n" +
                "\t\"iconHeight\":\"" + _iconHeight + "\",\n" +

                "\t\"imageUrl\":\"" + _iconPathNormal + "\",\n" +
                "\t\"highImageUrl\":\"" + _iconPathHighlight + "\",\n" +
                "\t\"highlight\":\"" + (_isHighlight ? "true":"false") + "\"\n" +
                "}";
    }

    /**
     * Only the id is sent, so the payload says which marker to highlight but not whether highlight
     * is on.
     */
    private String getHighlightString() {
        return "{\"id\":\"" + _id  + "\"}";
    }

    private String getRemoveString() {
        return "{\"id\":\"" + _id + "\"}";
    }

    private String getSetVisibleString() {
        // Booleans are written unquoted here, unlike the quoted highlight value in the create
        // payload.
        return "{\"id\":\"" + _id  + "\",\"visible\":"  + (_visible ? "true":"false") +"}";
    }

    @Override
    public void setVisible (boolean visible) {
        // The parent updates _visible first, so the scene already sees the new value when it is
        // handed this marker.
        super.setVisible(visible);
        if(_indoorScene != null) {
            _indoorScene.setFeatureVisible(this);
        }
    }

    @Override
    public void setHighlight (boolean highlight) {
        // Stores the highlight flag; the marker's visibility is left as it is.
        super.setHighlight(highlight);

        // Turning highlight off sends nothing to the scene: highlightMarker carries no state.
        if(!highlight) {
            return;
        }
        if(_indoorScene != null) {
            // The scene is told only when highlight turns on; the stored flag still reaches later
            // create payloads.
            _indoorScene.setFeatureHighlight(this);
        }
    }

    @Override
    public void addToMap() {
        if(_indoorScene != null) {
            _indoorScene.addFeature(this);
        }
    }

    @Override
    public void removeFromMap() {
        if(_indoorScene != null) {
            _indoorScene.removeFeature(this);
        }
    }

    public DXCommandArgument getCreateCommand() {
        // All three command builders set the same pushToStack and canCombine values and differ
        // only in the function name and the payload.
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("createMarkers");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", getCreateString());
        return dxCommandArgument;
    }

    public DXCommandArgument getHightlightCommand() {
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("highlightMarker");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", getHighlightString());
        return dxCommandArgument;
    }

    public DXCommandArgument getRemoveCommand() {
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("removeMarker");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", getRemoveString());
        return dxCommandArgument;
    }

    //set visible
    public DXCommandArgument getSetVisibleCommand() {
        // Visibility is carried out by recreating the marker when it is shown and removing it when
        // it is hidden, so showing a marker resends its full create payload.
        if(_visible) {
            return getCreateCommand();
        }
        else {
            return getRemoveCommand();
        }
    }

}
