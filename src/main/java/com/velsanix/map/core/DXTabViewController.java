/*
 * Holds the hosting activity and the map fragment, and sends splash hiding on to that fragment.
 * isActivityRunning reports false when no activity is set or it is finishing or destroyed.
 */
package com.velsanix.map.core;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.map.api.DXMapViewFragment;

public class DXTabViewController {
    public FragmentActivity mActivity = null;
    public DXMapViewFragment mMapViewFragment = null;
    public DXMapViewFragment getMapViewFragment(){
        return mMapViewFragment;
    }
    public void setMapViewFragment(DXMapViewFragment mapViewFragment){
        mMapViewFragment = mapViewFragment;
    }
    public void showSplashFragment(){

    }

    /**
     * Needs setMapViewFragment to have been called first, because mMapViewFragment is used with no
     * null check.
     */
    public void hideSplashFragment(){
        mMapViewFragment.hideSplashFragment();
    }

    public boolean isActivityRunning() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }
}
