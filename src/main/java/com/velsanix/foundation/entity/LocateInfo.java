/*
 * Latitude and longitude pair with an isChina flag, accessed through plain getters and setters.
 * The fields keep their Java defaults of 0.0 and false until set.
 */
package com.velsanix.foundation.entity;

public class LocateInfo {
    private double Latitude;
    private double  longitude ;
    private boolean isChina;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isChina() {
        return isChina;
    }

    public void setChina(boolean china) {
        isChina = china;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
