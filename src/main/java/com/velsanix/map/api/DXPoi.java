/*
 * Plain holder for a point of interest: ID, title, address and position; the no-argument
 * constructor leaves every field null.
 */
package com.velsanix.map.api;

import com.velsanix.foundation.geometry.DXLatLngFlrBid;

public class DXPoi {
    public DXLatLngFlrBid pos;
    public String poiId;
    public String title;
    public String address;
    public DXPoi(){}
    public DXPoi(String poiId, String title, DXLatLngFlrBid pos, String address)
    {
        this.poiId = poiId;
        this.title = title;
        this.pos = pos;
        this.address = address;
    }
}
