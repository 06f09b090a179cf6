/*
 * Keeps an ordered list of map-type listeners and passes one DXMapType to each of them, in the
 * order they were added.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXMapType;

import java.util.ArrayList;

public class DXOnMapTypeChangedEvent
{
    /**
     * Duplicates are not filtered, so a listener added twice is notified twice, and remove drops
     * only its first occurrence.
     */
    ArrayList<DXOnMapTypeChangedListener> _list = new ArrayList<>();

    public void addListener(DXOnMapTypeChangedListener l)
    {
        _list.add(l);
    }

    public void clearListener()
    {
        _list.clear();
    }

    public void notifyListener(DXMapType mapType)
    {
        // Listeners must not add or remove listeners from inside the callback, because the
        // for-each loop would then throw ConcurrentModificationException.
        for (DXOnMapTypeChangedListener listener : _list)
        {
            listener.onMapTypeChnagedChanged(mapType);
        }
    }

    public void removeListener(DXOnMapTypeChangedListener l)
    {
        _list.remove(l);
    }
}
