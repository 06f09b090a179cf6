/*
 * Lists three user tracking modes, with integer codes 0 to 2 returned by Value.
 */
package com.velsanix.map.interfaces;

//用户跟踪类型
public enum DXUserTrackingMode {
    //不跟踪
    DXUserTrackingModeNone(0),
    //跟踪
    DXUserTrackingModeFollow(1),
    //跟踪 & 朝向
    DXUserTrackingModeFollowWithHeading(2);

    private int value;

    DXUserTrackingMode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
