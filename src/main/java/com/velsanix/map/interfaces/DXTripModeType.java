package com.velsanix.map.interfaces;

//出行方式
public enum DXTripModeType {
    //自驾
    TripModeTypeDrive(0),
    //公交
    TripModeTypeBus(1),
    //步行
    TripModeTypeWalk(2),
    //室内
    TripModeTypeIndoor(3),
    //打车
    TripModeTypeTaxi(4),
    //地铁
    TripModeTypeSubway(5),
    //骑行
    TripModeTypeCycling(6),
    //AB
    TripModeTypeAB(7);

    /**
     * Numeric codes 0 to 7, one per trip mode in declaration order.
     */
    private int value;

    DXTripModeType(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
