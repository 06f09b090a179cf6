/*
 * Names three map kinds, each paired with an integer code that Value returns.
 */
package com.velsanix.map.interfaces;

//地图类型
public enum DXMapType {
    //未知
    DXMapTypeUnkown(-1),
    //室内
    DXMapTypeIndoor(0),
    //室外
    DXMapTypeOutdoor(1);

    private int value;

    DXMapType(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
