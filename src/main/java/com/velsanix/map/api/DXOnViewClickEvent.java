/*
 * Fans one View click out to every registered View.OnClickListener in insertion order, so several
 * handlers can share a single click source.
 */
package com.velsanix.map.api;

import android.view.View;

import java.util.ArrayList;

public class DXOnViewClickEvent
{
    ArrayList<View.OnClickListener> _list = new ArrayList<>();

    public void addListener(View.OnClickListener l)
    {
        _list.add(l);
    }

    public void clearListener()
    {
        _list.clear();
    }

    public void notifyListener(View v)
    {
        for (View.OnClickListener listener : _list)
        {
            // Each listener gets the same View instance that was passed to notifyListener.
            listener.onClick(v);
        }
    }

    public void removeListener(View.OnClickListener l)
    {
        _list.remove(l);
    }
}
