/*
 * Base whose startListening returns 0 and whose cancel and stop calls do nothing unless a subclass
 * overrides them.
 */
package com.velsanix.map.interfaces;

public abstract class DXIatManager
{
    public int startListening() { return 0; }
    public void cancelListening() { }
    public void stopListening() { }
}
