/*
 * Represents an indoor polyline that registers with its building's scene and serializes itself
 * into create, highlight, remove and transparency commands. initialize must run first to resolve
 * the scene from the building id; before that, the state setters only change inherited fields. The
 * create payload embeds the point list as a bracketed lng/lat string. It carries either a texture
 * URL or a pair of colors, depending on whether the texture path is empty.
 */
package com.velsanix.map.wkt;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.scene.DXIndoorMapScene;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DXWKTPolyline extends DXPolyline {
	
    /**
     * Null until initialize finds the building; while null, setVisible, setTransparency, addToMap
     * and removeFromMap do not reach any scene.
     */
    protected DXIndoorMapScene _indoorScene = null;

    public DXWKTPolyline(String id, List<DXLatLng> points, String floorId, String bdid, 
    		String texturePath, String lineColor, String outlineColor, float width, float transparency, boolean smooth) {
    	super();
        this._id = id;
        // The caller's list reference is kept, so changes the caller makes to that list later show
        // up in the next create payload.
        this._points = points;
        this._floorId = floorId;
        this._bdid = bdid;
        // getCreateString calls length() on this path, and an empty string selects the color
        // branch instead of the texture branch.
        this._texturePath = texturePath;
        this._width = width;
        this._transparency = transparency;
        this._lineColor = lineColor;
        this._outlineColor = outlineColor;
        this._smooth = smooth;
    }

    @Override
    public void initialize(DXMapView mapView) {
        this._mapView = mapView;
        // Same lookup as the marker: the scene is the building that matches _bdid.
        this._indoorScene = mapView.getIndoorMapSceneManager().getBuilding(_bdid);
    }

    @Override
    public void setVisible (boolean visible) {
    	// The parent stores the flag before the scene is notified, so the scene reads the updated
    	// _visible from this object.
    	super.setVisible(visible);
        if(this._indoorScene != null) {
            this._indoorScene.setFeatureVisible(this);
        }
    }

    // set transparency
    @Override
    public void setTransparency (float transparency) {
    	// The parent stores the value first, so getSetTransparencyString reports the new
    	// transparency when the scene asks for it.
    	super.setTransparency(transparency);
        if(this._indoorScene != null) {
            this._indoorScene.setFeatureTransparency(this);
        }
    }

    @Override
    public void addToMap() {
        if(this._indoorScene != null) {
            this._indoorScene.addFeature(this);
        }
    }

    @Override
    public void removeFromMap() {
        if(this._indoorScene != null) {
            this._indoorScene.removeFeature(this);
        }
    }

    public DXCommandArgument getCreateCommand() {
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("createPolylines");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", this.getCreateString());
        return dxCommandArgument;
    }

    public DXCommandArgument getHightlightCommand() {
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("highlightPolyline");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", this.getHighlightString());
        return dxCommandArgument;
    }

    public DXCommandArgument getRemoveCommand() {
        // The remove payload holds only the id, like the highlight payload.
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("removePolylines");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", this.getRemoveString());
        return dxCommandArgument;
    }


    //set transaparency
    public DXCommandArgument getSetTransparencyCommand() {
        DXCommandArgument dxCommandArgument = DXCommandArgument.createWithFuncName("setFeatureTransparency");
        dxCommandArgument.setParam("pushToStack", "false");
        dxCommandArgument.setParam("canCombine", "true");
        dxCommandArgument.setParam("command", this.getSetTransparencyString());
        return dxCommandArgument;
    }

    //set visible
    public DXCommandArgument getSetVisibleCommand() {
        // Showing the line resends the full create command and hiding it sends the remove command.
        if(this._visible) {
            return this.getCreateCommand();
        }
        else {
            return this.getRemoveCommand();
        }
    }

    //points 的转换程string
    public String convertDXLatLngToString(List<DXLatLng> latLngs, float height) {
        StringBuilder result = new StringBuilder();
        result.append("[");
        // Formatted in Locale.US, so a comma decimal separator can't break the number list.
        DecimalFormat df = new DecimalFormat("#0.000000", new DecimalFormatSymbols(Locale.US));
        for (int i = 0; i < latLngs.size(); i++) {
            // A comma is added before every point except the first, so the list has no trailing
            // comma.
            if(i > 0){
                result.append(",");
            }
            DXLatLng latLng = latLngs.get(i);
            result.append("[");
            result.append(df.format(latLng.mLng));
            result.append(",");
            result.append(df.format(latLng.mLat));
            result.append("]");
        }
        result.append("]");
        return result.toString();
    }


    public String getSetPolylineVisibleString() {
        return "{\"id\":\"" + this._id  + "\",\"visible\":"  + (this._visible ? "true":"false") +"}"  ;
    }

    public String getSetTransparencyString() {
        // The float is concatenated with Java's default text, so 0.5f appears as 0.5.
        return "{\"id\":\"" + this._id  + "\",\"transparency\":"  + this._transparency +"}";
    }

    public String getCreateString() {
        // The points array sits inside quotes, so the receiver gets it as a string value;
        // lineWidth and transparency are bare numbers, and highlight is quoted.
        String result = "{\n" +
                "\t\"id\":\"" + this._id + "\",\n" +
                "\t\"points\":\"" + convertDXLatLngToString(this._points, 0.5f) + "\",\n" +
                "\t\"bdid\":\"" + this._bdid + "\",\n" +
                "\t\"floorId\":\"" + this._floorId + "\",\n" +
                "\t\"lineWidth\":" + this._width + ",\n" +
                "\t\"transparency\":" + this._transparency + ",\n" +
                "\t\"highlight\":\"" + (this._isHighlight ? "true":"false") +"\",\n";
        // The smooth key appears only when smoothing is on; when it is off, the key is left out
        // rather than set to false.
        if(this._smooth) {
        	result += "\t\"smooth\":\"true\",\n";
        }
        // A non-empty texture path sends textureUrl and leaves out both colors; an empty one sends
        // lineColor and wrapperColor, the latter taken from the outline color.
        if(this._texturePath.length() > 0) {
        	result += "\t\"textureUrl\":\"" + this._texturePath + "\"\n";
        }else {
        	result += "\t\"lineColor\":\"" + this._lineColor + "\",\n" +
                "\t\"wrapperColor\":\"" + this._outlineColor +"\"\n";
        }
        // Each branch above ends its last entry without a comma, so the closing brace follows a
        // complete entry.
        result +=  "}";
        return result;
    }

    public String getRemoveString()
    {
        return "{\"id\":\"" + this._id + "\"}";
    }

    public String getHighlightString()
    {
        return "{\"id\":\"" +this._id  + "\"}";
    }
}
