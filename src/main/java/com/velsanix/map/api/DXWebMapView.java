/*
 * A web-view map that sends commands to its page through a command queue and receives commands
 * back, dispatching them by function name to the matching listener on the UI thread. The last
 * camera state is kept in public fields, set by onCameraChangeFinish events and by changeFloor,
 * and getCameraPosition reads them. Marker and polyline creation only build WKT model objects from
 * their options. Each constructor binds the queue to this view.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngFlrBid;
import com.velsanix.map.factory.IDXObjectFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXWKTCommandQueue;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.DXSceneNode;
import com.velsanix.map.wkt.DXWKTMarker;
import com.velsanix.map.wkt.DXWKTPolyline;
import com.velsanix.wktinterface.DXWebView;

import org.json.JSONObject;

public class DXWebMapView extends DXWebView implements IDXObjectFactory{
    /**
     * All outgoing commands, including zoomIn, zoomOut and changeFloor, pass through this queue.
     */
    DXWKTCommandQueue mCommandQueue = new DXWKTCommandQueue();


    @Override
    public void runCommand(DXCommandArgument argument)
    {
        mCommandQueue.runCommand(argument);
    }

    @Override
    public void beginUpdate()
    {
        mCommandQueue.beginUpdate();
    }

    @Override
    public void endUpdate()
    {
        mCommandQueue.endUpdate();
    }


    /**
     * Sends a command that has only the function name "zoomIn" and no parameters; zoomOut works
     * the same way.
     */
    public void zoomIn()
    {
        DXCommandArgument args = DXCommandArgument.createWithFuncName("zoomIn");
        runCommand(args);
    }

    public void zoomOut()
    {
        DXCommandArgument args = DXCommandArgument.createWithFuncName("zoomOut");
        runCommand(args);
    }

    //receive command
    final void onReceiveCommandInUiThread(DXCommandArgument command)
    {
        // Known function names go to their own listeners; any other name falls through to
        // mWebViewListener.onReceiveCommand.
        String func = command.funcName;

        // Both the map and the page init messages report through onPageInitFinished with an empty
        // string; without a listener the message is dropped.
        if (func.equals("mapInitFinished") || func.equals("pageInitFinished"))
        {
            if (mWebViewListener == null)
                return;
            mWebViewListener.onPageInitFinished("");
        }
        else if (func.equals("panoInitFinished"))
        {
            if (mPanoWebViewListener == null)
                return;
            mPanoWebViewListener.onPageInitFinished("");
        }
        else if (func.equals("onScreenTouched"))
        {
            if (mScreenTouchedListener != null)
                mScreenTouchedListener.onScreenTouched();
        }
        else if (func.equals("onCameraChangeFinish")) {
            // Camera fields are refreshed whether or not a camera listener is set, so
            // getCameraPosition always returns the last position.
            mLon = command.getDoubleParam("lon", 0);
            // A field that is missing from the command falls back to 0 or an empty string and
            // overwrites the old value: a range of 14 becomes 0 when "range" is absent.
            mLat = command.getDoubleParam("lat", 0);
            mFloorId = command.getStringParam("floorId", "");
            mBdid = command.getStringParam("bdid", "");
            mHeading = command.getDoubleParam("heading", 0);
            mTilt = command.getDoubleParam("tilt", 0);
            mRange = command.getDoubleParam("range", 0);
            if (mOnCameraChangeListener != null) {
                // The stored doubles are narrowed to float for the position; the coordinate takes
                // latitude first.
                DXCameraPosition cameraPosition = new DXCameraPosition(new DXLatLngFlrBid(mLat, mLon, mFloorId, mBdid), (float) mRange,
                        (float) mTilt, (float) mHeading);
                mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
            }
        }
        else if (func.equals("showPoiDetail")) {
            String poiInfo = command.getStringParam("poiInfo", "");
            // An empty poiInfo ends the dispatch, and no click is reported.
            if (poiInfo.length() == 0)
                return;

            DXPoi poi = null;
            try {
                JSONObject ob = new JSONObject(poiInfo);
                String uid = ob.optString("poiId", "");
                double lon = ob.optDouble("lon", 0);
                double lat = ob.optDouble("lat", 0);
                String floorId = ob.optString("floorId", "");
                // A POI without its own bdid takes the building of the last camera position.
                String bdid = ob.optString("bdid", mBdid);
                String text = ob.optString("text", "");
                String address = ob.optString("address", "");
                // If poiInfo is not valid JSON, the JSONObject constructor throws and the catch
                // means no click is reported.
                poi = new DXPoi(uid, text, new DXLatLngFlrBid(lat, lon, floorId, bdid), address);

                if (mOnPOIClickListener != null) {
                    mOnPOIClickListener.onPOIClick(poi);
                }
            } catch (Exception e) {

            }
        }
        else if (func.equals("onMarkerClick")) {
            String markerId = command.getStringParam("markerId", "");
            // The listener gets a new marker that carries only the id from the page, not the
            // object createMarker returned.
            DXMarker marker = new DXMarker();
            marker.setId(markerId);
            if (mOnMarkerClickListener != null) {
                mOnMarkerClickListener.onMarkerClick(marker);
            }
        }
        else if (func.equals("onFloorChanged"))
        {
            String floorId = command.getStringParam("floorId", "");
            if (mOnFloorChangeListener != null) {
                mOnFloorChangeListener.onFloorChange(floorId);
            }
        }
        else if (func.equals("onLocationChanged"))
        {
            DXLocation location = new DXLocation();
            location.setFloorId(command.getStringParam("floorId",""));
            location.setBDID(command.getStringParam("bdid",""));
            // Location events read longitude from "lng", while camera events use "lon".
            location.setLongitude(command.getDoubleParam("lng",0));
            location.setLatitude(command.getDoubleParam("lat",0));
            location.setHeading(command.getFloatParam("heading",0));

            if(dxOnLocationChangedCallBack != null) {
                dxOnLocationChangedCallBack.onLocationChangedCallBack(location);
            }
        }
        else
        {
            if (mWebViewListener != null)
                mWebViewListener.onReceiveCommand(command);
        }
    }

    @Override
    public void onReceiveCommand(DXCommandArgument command)
    {
        // Commands can arrive off the UI thread, so dispatch is posted to mActivity's UI thread
        // and the listeners run there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onReceiveCommandInUiThread(command);
            }
        });
    }

    public DXWebMapView(Context context) {
        super(context);
        mCommandQueue.setMapView(this);
    }

    public DXWebMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCommandQueue.setMapView(this);
    }

    public DXWebMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCommandQueue.setMapView(this);
    }

    public DXWebMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCommandQueue.setMapView(this);
    }

    public void replaceIndoorMap(String bdid, DXCommandArgument commandArg)
    {
        runCommand(commandArg);
    }

    public void changeFloor(String floorId)
    {
        // The command is queued first; the stored floor and the listener notice are then updated
        // right away, without waiting for an event from the page.
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("changeFloor");
        arg.setParam("floorId", floorId);
        runCommand(arg);

        if(floorId != mFloorId){
            mFloorId=floorId;
            // The listener gets the last stored camera values with only the floor replaced.
            DXCameraPosition cameraPosition = new DXCameraPosition(new DXLatLngFlrBid(mLat, mLon, mFloorId, mBdid), (float) mRange,
                    (float) mTilt, (float) mHeading);
            if (mOnCameraChangeListener != null) {
                mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
            }
        }
    }

    public DXCameraPosition getCameraPosition()
    {
        return new DXCameraPosition(new DXLatLngFlrBid(mLat, mLon, mFloorId, mBdid), (float) mRange,
                (float) mTilt, (float) mHeading);
    }

    @Override
    public DXMarker createMarker(DXMarkerOptions options)
    {
        String id = options.getId();
        String title = options.getTitle();
        String iconPath = options.getIconPath(0);
        String highlightIconPath = "";
        // With only one icon path the highlight icon reuses it: a count of 1 gives the same path
        // for both states.
        if(options.getIconPathCount()>1){
            highlightIconPath = options.getIconPath(1);
        }else{
            highlightIconPath = options.getIconPath(0);
        }
        float iconSizeX = options.getIconSizeX();
        float iconSizeY = options.getIconSizeY();
        float highlightScale = options.getHighlightScale();

        // The marker is only built here; no command is sent to the page.
        DXWKTMarker marker = new DXWKTMarker(id, title, options.getPosition(), options.getFloorId(), options.getBdid(), "", iconPath, highlightIconPath, iconSizeX, iconSizeY,highlightScale);
        return marker;
    }

    public void removeMarker(DXMarker marker)
    {
        if (!(marker instanceof DXWKTMarker))
            return;
        DXWKTMarker wktMarker = (DXWKTMarker)marker;
    }

    @Override
    public DXPolyline createPolyline(DXPolylineOptions options)
    {
        String id = options.getId();

        // Like createMarker, this only builds the WKT polyline from the options and sends nothing.
        DXWKTPolyline polyline = new DXWKTPolyline(id, options.getPoints(), options.getFloorId(), options.getBdid(), options.getCustomTexturePath(),
                options.getLineColor(), options.getOutlineColor(),options.getWidth(), options.getTransparency(),options.getSmooth());
        return polyline;
    }

    public void removePolyline(DXPolyline polyline)
    {
        if (!(polyline instanceof DXWKTPolyline))
            return;

        DXWKTPolyline line = (DXWKTPolyline)polyline;
    }

    @Override
    public DXSceneNode createSceneNode(String name, String iconPos) {
        return null;
    }

    //camera listener
    public DXOnCameraChangeListener mOnCameraChangeListener;
    /**
     * Each event has a single listener slot; its setter replaces the previous listener.
     */
    public DXOnPOIClickListener mOnPOIClickListener;
    public DXOnFloorChangeListener mOnFloorChangeListener;
    public DXOnMarkerClickListener mOnMarkerClickListener;
    /**
     * Last known camera state. Camera events and changeFloor write it; getCameraPosition and the
     * POI bdid fallback read it. The range starts at 14 and the other fields at zero or empty.
     */
    public double mLon = 0;
    public double mLat = 0;
    public String mFloorId = "";
    public String mBdid = "";
    public double mHeading = 0;
    public double mTilt = 0;
    public double mRange=14;

    public void setOnCameraChangeListener(DXOnCameraChangeListener listener)
    {
        mOnCameraChangeListener = listener;
    }
    public void setOnPOIClickListener(DXOnPOIClickListener listener)
    {
        mOnPOIClickListener = listener;
    }
    public void setOnFloorChangeListener(DXOnFloorChangeListener listener)
    {
        mOnFloorChangeListener = listener;
    }
    public void setOnMarkerClickListener(DXOnMarkerClickListener listener)
    {
        mOnMarkerClickListener = listener;
    }

    boolean isBatchCommit=false;

    /**
     * Receives the locations built from onLocationChanged commands; when it is null those events
     * are dropped.
     */
    public DXOnLocationChangedCallBack dxOnLocationChangedCallBack = null;

    public void setDxOnLocationChangedCallBack(DXOnLocationChangedCallBack dxOnLocationChangedCallBack) {
        this.dxOnLocationChangedCallBack = dxOnLocationChangedCallBack;
    }


}
