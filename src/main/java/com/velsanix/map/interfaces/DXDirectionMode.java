/*
 * Four direction modes, one for each indoor/outdoor start and end pair, and Value() returns fixed
 * codes 0 to 3.
 */
package com.velsanix.map.interfaces;

public enum DXDirectionMode
{
    DirectionModeIndoorToIndoor(0),
    DirectionModeIndoorToOutdoor(1),
    DirectionModeOutdoorToIndoor(2),
    DirectionModeOutdoorToOutdoor(3);

    private int value;

    DXDirectionMode(int v)
    {
        value = v;
    }

    public int Value()
    {
        return value;
    }
}
