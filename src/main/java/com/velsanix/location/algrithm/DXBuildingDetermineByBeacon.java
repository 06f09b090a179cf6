/*
 * Turns fused location updates into an indoor/outdoor decision from beacon health, GPS type,
 * distance from the configured centre and the floor map. Points with longitude or latitude below 5
 * are dropped, and offset updates pass straight to the listener. Other updates are classified as
 * indoor, outdoor or unknown, and unknown ones are dropped. Known verdicts are smoothed by
 * getStableIndoor, and a location reaches the listener only when the smoothed state matches its
 * own isIndoor flag, with mBDID set to the configured building id when indoor.
 */
package com.velsanix.location.algrithm;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.api.DXLocationConfig.DXFloorObject;
import com.velsanix.location.api.DXLocationConfig.DXPoint;
import com.velsanix.location.utils.MathUtils;

/**
 * 基于Beacon定位结果的场景识别
 */
public class DXBuildingDetermineByBeacon extends DXBuildingDetermine{
    public int mLocationStatus = DXLocationClient.LocationStatusUnknown;
    protected long lastBleResetTime = 0;

    /**
     * Kept between updates: only non-source-100 updates set it, and source-100 updates read it to
     * decide whether being out of range means outdoor.
     */
    private boolean mBeaconLocationSuccess = false;

    private int checkIsIndoorStrategy(DXLocation result) {
        //不支持室外时，默认结果为室内
        int nct = DXLocationClient.LocationStatusUnknown;
        if (!DXLocationConfig.getInstance().mEnableOutdoor) {
            nct = DXLocationClient.LocationStatusIndoor;
        }

        // For source 100, a GPS type of 1 is outdoor whatever the distance; otherwise the result
        // is outdoor only when out of range and the last beacon check failed, else the default.
        if (result.getSource() == 100) {
            //1.封装结果是否在查询阈值内
            DXPoint dp = DXLocationConfig.getInstance().mCenterPoint;
            double distance = MathUtils.getGeodeticCircleDegree(dp.x, dp.y, result.longitude, result.latitude);
            double maxDist = DXLocationConfig.getInstance().mRange;
            if (result.mGPSLocationType == 1) {
                return DXLocationClient.LocationStatusOutdoor;
            }

            // In range when the distance minus the configured range and the fix accuracy is not
            // positive; e.g. distance 0.012, range 0.010 and accuracy 0.001 leave 0.001, so out of
            // range.
            boolean isInQueryRange = distance - maxDist - result.Accuracy <= 0;

            if (!mBeaconLocationSuccess && !isInQueryRange) {
                nct = DXLocationClient.LocationStatusOutdoor;
            }
            return nct;
        } else {
            long localTime = System.currentTimeMillis();

            if (result.getSource() == 3) {
                lastBleResetTime = localTime;
            }

            //1.读信标是否最近是成功的
            if (result.LocationState != 1) {
                mBeaconLocationSuccess = false;
            } else {
                // Success needs LocationState 1 and a beacon update less than 15000 ms old, except
                // that sources above 1 skip the age check.
                if (localTime - result.mLastBleUpateTimeStamp < 15000 ||
                        result.getSource() > 1) {
                    mBeaconLocationSuccess = true;
                } else {
                    mBeaconLocationSuccess = false;
                }
            }

            //2.1 如果读信标是成功的，则判定在室内
            if (mBeaconLocationSuccess) {
                return DXLocationClient.LocationStatusIndoor;
            } else {
                double llX = result.longitude;
                double llY = result.latitude;
                boolean isInMap = false;
                // Floor areas are looked up with floor number Z as a string; a missing floor
                // leaves isInMap false.
                DXFloorObject dfo = DXLocationConfig.getInstance().mLocatingMap.get(String.valueOf(result.Z));
                if (dfo != null) {
                    DXPoint dxp = new DXPoint();
                    dxp.x = llX;
                    dxp.y = llY;
                    isInMap = dfo.PositionInFloorArea(dxp);
                }
                //2.2 如果基于地图在地图内，则认为在室内
                if (isInMap) {
                    return DXLocationClient.LocationStatusIndoor;
                }
            }

            return nct;
        }
    }

    @Override
    public void onLocationResultUpdate(DXLocation location, boolean is_offset_update){
        //处理非法点
        if(location.longitude < 5 || location.latitude < 5){
            return;
        }

        if(is_offset_update){
            //传递给监听者
            super.onLocationResultUpdate(location, is_offset_update);
            return;
        }

        //1.基于当前定位结果判定场景
        int nct = checkIsIndoorStrategy(location);

        //2.稳定窗口综合判定
        boolean nis_indoor = mIsIndoor;
        if(nct == DXLocationClient.LocationStatusIndoor){
            nis_indoor = true;
        }else if(nct == DXLocationClient.LocationStatusOutdoor){
            nis_indoor = false;
        }else{
            return;//若在本地定位中，直接过滤，进不了后续处理流程
        }

        mIsIndoor = getStableIndoor(nis_indoor);
        // A smoothed state that disagrees with the location's isIndoor flag suppresses the update,
        // though mIsIndoor has already changed.
        if(mIsIndoor != location.isIndoor()){
            return;
        }else{
            location.mBDID = (mIsIndoor) ? (DXLocationConfig.getInstance().mBdid) : "";
        }

        //传递给监听者
        super.onLocationResultUpdate(location, is_offset_update);
    }

    public void onGPSUpdated(){

    }
    public void onGPSUpdate(DXLocation gpsLoc){

    }

}
