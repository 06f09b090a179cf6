/*
 * Holds a Context and one BuildingCheckListener whose callbacks report the start of an automatic
 * building check and the resulting BuildingInfo list; SetBuildingCheckListener replaces any
 * earlier listener.
 */
package com.velsanix.location.algrithm;

import android.content.Context;

import com.velsanix.foundation.entity.BuildingInfo;

import java.util.List;

public class DXBuildingChecker {
    Context mContext = null;
    public interface BuildingCheckListener {
        void OnBuildingAutoCheckStarted();
        void OnBuildingAutoCheckFinished(List<BuildingInfo> buildingList);
    }
    BuildingCheckListener mBuildingCheckListener = null;
    public void SetBuildingCheckListener(BuildingCheckListener mListener){
        mBuildingCheckListener = mListener;
    }
}
