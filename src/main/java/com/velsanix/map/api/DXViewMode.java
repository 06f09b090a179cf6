/*
 * Two view modes, 2D and 3D, each carrying an integer code, 0 or 1.
 */
package com.velsanix.map.api;

public enum DXViewMode {
    DXVIEW_MODE_2D(0),
    DXVIEW_MODE_3D(1);

    private int mode;
    DXViewMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return this.mode;
    }
}
