/*
 * Navigation modes, each tied to an integer code from 0 to 3 that Value() returns.
 */
package com.velsanix.navi.enums;

public enum DXNaviType 
{
    None(0x0),
    GPS(0x1),
    Emulator(0x2),
    Cruise(0x3);

    private int value;

    DXNaviType(int type) {
        this.value = type;
    }

    public int Value() {
        return value;
    }
}
