/*
 * Route strategies, single or multiple, mapped to codes 1000 and 1001 through getValue.
 */
package com.velsanix.navi.enums;

public enum TravelStrategy {
    SINGLE(1000),
    MULTIPLE(1001);

    private int value;
    TravelStrategy(int value) {
        this.value = value;
    }

    public final int getValue(){
        return value;
    }
}
