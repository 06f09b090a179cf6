/*
 * Builds the map's on-screen controls through the map's control factory and links them to the map
 * in both directions. Changes made on a control call map methods, and the map's building-active
 * and tracking-mode events update the controls. initialize must run before those events can reach
 * the controls; until then the control fields are null and the handlers skip them. mBDID is shared
 * state: the building handler writes it and the map-type switch listener reads it.
 */
package com.velsanix.map.api;

import android.view.View;

import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.controls.DXAnchorMode;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.controls.DXFloorListControl;
import com.velsanix.map.controls.DXFloorListControlListener;
import com.velsanix.map.controls.DXLocationBtnControl;
import com.velsanix.map.controls.DXMapTypeSwitchButton;
import com.velsanix.map.controls.DXViewModeControl;
import com.velsanix.map.controls.DXZoomControl;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;

public class DXUISettingsForMap implements DXOnIndoorBuildingActiveListener, DXOnUserTrackingModeChangedListener
{
    /**
     * Set by initialize; the control listeners created there capture it, so it must be assigned
     * before any control is built.
     */
    protected DXMap mMap = null;

    /**
     * The three controls that map events update later stay null until initialize creates them,
     * which is why every handler checks them for null.
     */
    protected DXMapTypeSwitchButton mMapTypeSwitchButton = null;
    protected DXFloorListControl mFloorListCtrl = null;
    protected DXLocationBtnControl mLocationBtnCtrl = null;

    /**
     * Building id passed to enterScene when the user switches to indoor: the last building that
     * became active, empty until one does.
     */
    protected String mBDID = "";

    public DXUISettingsForMap() {

    }

    @Override
    public void OnIndoorBuildingActive(DXIndoorBuildingInfo indoorBuildingInfo) {
        // A null info means no building is active; mBDID keeps the previous id in that case, so
        // switching back to indoor re-enters the last building.
        if (indoorBuildingInfo != null)
            mBDID = indoorBuildingInfo.bdid;

        if (mMapTypeSwitchButton != null) {
            if (indoorBuildingInfo != null)
                mMapTypeSwitchButton.setMapType(DXMapType.DXMapTypeIndoor);
            else
                mMapTypeSwitchButton.setMapType(DXMapType.DXMapTypeOutdoor);
        }

        // The floor list is shown only while a building is active.
        if (mFloorListCtrl != null) {
            if (indoorBuildingInfo == null)
            {
                mFloorListCtrl.setVisibility(View.GONE);
            }
            else
            {
                mFloorListCtrl.setVisibility(View.VISIBLE);
                // Items are loaded before the selection is set, so the active floor id is chosen
                // from the new building's list.
                mFloorListCtrl.setItems(indoorBuildingInfo.floorList);
                mFloorListCtrl.setSelection(indoorBuildingInfo.activeFloorId);
            }
        }
    }

    /**
     * Puts the controls on the given map and keeps them in step with it.
     */
    public void initialize(DXMap map)
    {
        mMap = map;
        //location button
        DXControlFactory controlFactory = mMap.getControlFactory();
        {
            DXLocationBtnControl locbtn = controlFactory.createLocationBtnControl("LocationBtnControl");
            // The property changes between beginUpdate and endUpdate are grouped as one update of
            // the control.
            locbtn.beginUpdate();
            {
                locbtn.setPosition(new DXScreenCoord(16, 0));
                locbtn.setControlSize(new DXScreenCoord(38, 38));
                locbtn.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);
                // The button starts from the map's current tracking mode rather than a fixed
                // default.
                locbtn.setUserTrackingModeUpdateUI(mMap.getUserTrackingMode());
                locbtn.mOnUserTrackingModeChangedEvent.addListener(new DXOnUserTrackingModeChangedListener() {
                    @Override
                    public void onUserTrackingModeChanged(DXUserTrackingMode mode) {
                        // A tap on the button changes the map's mode first, and
                        // updatePoseByTrackingMode then reads that new mode back from the map.
                        mMap.setUserTrackingMode(mode);
                        updatePoseByTrackingMode();
                    }
                });
            }
            locbtn.endUpdate();
            mLocationBtnCtrl = locbtn;
        }

        //floor list control
        {
            DXFloorListControl floorList = controlFactory.createFloorListControl("FlooListControl");
            floorList.beginUpdate();
            {
                // With a bottom-left anchor the floor list sits on the location button: the button
                // covers y 0 to 38 and the list covers 38 to 160.
                floorList.setPosition(new DXScreenCoord(16, 38));
                floorList.setControlSize(new DXScreenCoord(38, 122));
                floorList.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);

                floorList.setFloorListControlListener(new DXFloorListControlListener() {
                    @Override
                    public void onFloorListSelectChanged(DXIndoorFloorInfo indoorFloorInfo) {
                        // Choosing a floor by hand moves the map to it and turns off user
                        // tracking, so tracking does not pull the view back to another floor.
                        mMap.changeFloor(indoorFloorInfo.floorId);
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
                    }
                });
            }
            floorList.endUpdate();
            mFloorListCtrl = floorList;
            // Hidden until OnIndoorBuildingActive reports a building.
            mFloorListCtrl.setVisibility(View.GONE);
        }

        //map type switch
        {
            DXMapTypeSwitchButton mapTypeSwitch = controlFactory.createMapTypeSwitchButton("MapTypeSwitchButton");
            mapTypeSwitch.beginUpdate();
            {
                // Placed at 176, which leaves a 16 unit gap above the floor list's top edge at
                // 160.
                mapTypeSwitch.setPosition(new DXScreenCoord(16, 176));
                mapTypeSwitch.setControlSize(new DXScreenCoord(38, 38));
                mapTypeSwitch.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);
                mapTypeSwitch.setMapType(mMap.getMapType());
                mapTypeSwitch.mOnMapTypeChangedEvent.addListener(new DXOnMapTypeChangedListener() {
                    @Override
                    public void onMapTypeChnagedChanged(DXMapType mapType) {
                        if (mapType == DXMapType.DXMapTypeIndoor) {
                            // Entering indoor uses mBDID, the building that was last active.
                            mMap.enterScene(mBDID);
                        } else {
                            mMap.exitScene();
                        }
                        // Tracking is switched off after either change of scene.
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
                    }
                });
            }
            mapTypeSwitch.endUpdate();
            mMapTypeSwitchButton = mapTypeSwitch;
        }

        //zoom control
        {
            DXZoomControl zoomCtrl = controlFactory.createZoomControl("ZoomControl");
            zoomCtrl.beginUpdate();
            {
                // On the bottom-right anchor, zoom covers y 0 to 76 and the view mode control
                // starts at 92, a 16 unit gap.
                zoomCtrl.setPosition(new DXScreenCoord(16, 0));
                zoomCtrl.setControlSize(new DXScreenCoord(38, 76));
                zoomCtrl.setAnchorMode(DXAnchorMode.BOTTOM_RIGHT);
            }
            zoomCtrl.endUpdate();

            DXViewModeControl viewModeControl = controlFactory.createViewModeControl("ViewModeControl");
            viewModeControl.beginUpdate();
            {
                viewModeControl.setPosition(new DXScreenCoord(16, 92));
                viewModeControl.setControlSize(new DXScreenCoord(38, 38));
                viewModeControl.setAnchorMode(DXAnchorMode.BOTTOM_RIGHT);
            }
            viewModeControl.endUpdate();
        }

        // Map events are registered only after all controls exist, so the handlers find their
        // fields set.
        mMap.mOnIndoorBuildingActiveEvent.addListener(this);
        mMap.setOnUserTrackingModeChangedListener(this);
    }

    public void  updatePoseByTrackingMode()
    {
        DXUserTrackingMode mode = mMap.getUserTrackingMode();
    }

    @Override
    public void onUserTrackingModeChanged(DXUserTrackingMode mode) {
        if (mLocationBtnCtrl != null)
            mLocationBtnCtrl.setUserTrackingModeUpdateUI(mMap.getUserTrackingMode());
        updatePoseByTrackingMode();
    }
}
