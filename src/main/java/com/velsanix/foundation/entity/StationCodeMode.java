/*
 * Pairs a building id with a station code through plain getters and setters. Both package-private
 * fields stay null until set.
 */
package com.velsanix.foundation.entity;

public class StationCodeMode {
    String bdid;
    String stationCode;

    public String getBdid() {
        return bdid;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setBdid(String bdid) {
        this.bdid = bdid;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
