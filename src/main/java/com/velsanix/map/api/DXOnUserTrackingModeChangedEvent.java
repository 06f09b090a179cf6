/*
 * Keeps an ordered list of tracking-mode listeners and passes one DXUserTrackingMode to each of
 * them, in the order they were added.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXUserTrackingMode;

import java.util.ArrayList;

public class DXOnUserTrackingModeChangedEvent
{
    /**
     * Duplicates are not filtered, so one listener registered twice gets two calls per change.
     */
    ArrayList<DXOnUserTrackingModeChangedListener> _list = new ArrayList<>();

    public void addListener(DXOnUserTrackingModeChangedListener l)
    {
        _list.add(l);
    }

    public void clearListener()
    {
        _list.clear();
    }

    public void notifyListener(DXUserTrackingMode mode)
    {
        // The for-each loop throws ConcurrentModificationException if a listener changes this list
        // while being notified.
        for (DXOnUserTrackingModeChangedListener listener : _list)
        {
            listener.onUserTrackingModeChanged(mode);
        }
    }

    public void removeListener(DXOnUserTrackingModeChangedListener l)
    {
        _list.remove(l);
    }
}
