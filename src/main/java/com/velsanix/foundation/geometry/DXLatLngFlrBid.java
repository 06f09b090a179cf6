package com.velsanix.foundation.geometry;

/**
 * Point inside a building: coordinates with the floor id and the building id (bdid).
 */
public class DXLatLngFlrBid extends DXLatLng {
    /**
     * The floor id is fixed at construction. Only the building id can change later.
     */
    private String mFloorId;
    private String mBDID;

    public DXLatLngFlrBid(double lat, double lng, String floorId, String bdid) {
        super(lat, lng);
        mFloorId = floorId;
        mBDID = bdid;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public String getBDID() {
        return mBDID;
    }

    public void setBDID(String bdid) {
        mBDID = bdid;
    }
}
