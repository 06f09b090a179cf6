package com.velsanix.location.api;

/**
 * Options of a location client: the coordinate type of its positions ("gcj02", "wgs84") and the
 * building to locate in (empty: the one the config names).
 */
public class DXLocationClientOption {
    private String mCoordsType = "gcj02";
    private String mBDID = "";

    public void setCoordsType(String coordsType) {
        mCoordsType = coordsType;
    }

    public String getCoordsType() {
        return mCoordsType;
    }

    public void setBDID(String bdid) {
        // A null building id is stored as empty, so getBDID never returns null and empty keeps
        // meaning "use the config's building".
        mBDID = bdid == null ? "" : bdid;
    }

    public String getBDID() {
        return mBDID;
    }
}
