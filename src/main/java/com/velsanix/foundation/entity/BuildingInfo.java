/*
 * Record describing a building or station: string attributes plus a center point and radius parsed
 * from one "longitude,latitude,range" string. setLocationStr fills the numeric fields. checkLatLon
 * then measures a point against that center and stores the distance in distanceToCenter. If
 * setLocationStr is never called, or is given a string with other than three parts, the center and
 * range stay 0.0. With range at 0.0, no distance below zero exists, so checkLatLon returns false.
 */
package com.velsanix.foundation.entity;

import com.velsanix.foundation.math.MathUtils;

public class BuildingInfo {
    private String bdid;
    private String mProjectId;
    private String icon;
    private String describe;
    private String cn_name;
    private String address;
    private String citycode;
    private String firstCapital;
    /**
     * Compared directly with MathUtils.getGeodeticCircleDegree results, so it must be in that
     * method's unit.
     */
    private double range;
    private double longitude;
    private double latitude;
    private String cat;
    private String path;
    private String basePath;
    private String stationCode;
    private String location;

    /**
     * Starts as a large value and is overwritten by every checkLatLon call, so it always holds the
     * distance from the most recent check.
     */
    public double distanceToCenter = 99999999.0;

    /**
     * Passes the stored center first and the queried point second, and uses a strict comparison.
     * Example: range 0.01 with a computed distance of 0.004 returns true, while a distance exactly
     * equal to 0.01 returns false.
     */
    public boolean checkLatLon(double _longitude,double _latitude) {
        distanceToCenter = MathUtils.getGeodeticCircleDegree(longitude, latitude, _longitude, _latitude);
        return (distanceToCenter < range);
    }

    public String getAddress() {
        return address;
    }

    public String getBdid() {
        return bdid;
    }

    public String getBasePath() {
        return basePath;
    }

    public String getCat() {
        return cat;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFirstCapital() {
        return firstCapital;
    }

    public String getIcon() {
        return icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationStr() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPath() {
        return path;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public double getRange() {
        return range;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setBdid(String bdid) {
        this.bdid = bdid;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFirstCapital(String firstCapital) {
        this.firstCapital = firstCapital;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLocationStr(String location) {
        // Coordinates change only when the split gives exactly three parts. Example:
        // "116.3,39.9,0.01" sets longitude 116.3, latitude 39.9 and range 0.01. "116.3,39.9"
        // leaves the previous numbers in place but still stores the string. A non-numeric part
        // throws NumberFormatException partway through, leaving location unchanged.
        String latlon[] = location.split(",");
        if (latlon.length == 3) {
            this.longitude = Double.valueOf(latlon[0]);
            this.latitude = Double.valueOf(latlon[1]);
            this.range = Double.valueOf(latlon[2]);
        }
        this.location = location;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProjectId(String projectId) {
        this.mProjectId = projectId;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
