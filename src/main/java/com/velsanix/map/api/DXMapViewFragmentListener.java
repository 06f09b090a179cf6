/*
 * Callbacks that DXMapViewFragment sends when its view is built and whenever its top fragment
 * changes.
 */
package com.velsanix.map.api;

import androidx.fragment.app.Fragment;

public interface DXMapViewFragmentListener {
    public void onMapViewFragmentInit();
    public void OnActiveFragmentChanged(Fragment fragment);
}
