/*
 * Switches its decision logic on how fresh the GPS is. While no type-1 GPS fix has been seen for
 * over 15000 ms and the update is not from source 100, beacon success or a point inside the floor
 * map means indoor. Otherwise a type-1 fix means outdoor, and range plus beacon state decide.
 * Invalid points, offset updates, unknown verdicts, smoothing and the isIndoor agreement check are
 * handled as in the beacon-based variant.
 */
package com.velsanix.location.algrithm;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.api.DXLocationConfig.DXFloorObject;
import com.velsanix.location.api.DXLocationConfig.DXPoint;
import com.velsanix.location.utils.MathUtils;

/**
 * 基于Wifi spot的场景识别
 */
public class DXBuildingDetermineByWifi extends DXBuildingDetermine {
    public int mLocationStatus = DXLocationClient.LocationStatusUnknown;
    protected long lastBleResetTime = 0;
    /**
     * Time of the last type-1 GPS fix. While it is more than 15000 ms old, non-source-100 updates
     * take the indoor branch; it starts at 0, so the first such updates always do.
     */
    protected long lastAccurateGPSTick = 0;

    private boolean mBeaconLocationSuccess = false;

    DXStackFilter mStackFilter = null;
    private int checkIsIndoorStrategy(DXLocation result) {
        //不支持室外时，默认结果为室内
        int nct = DXLocationClient.LocationStatusUnknown;
        if (!DXLocationConfig.getInstance().mEnableOutdoor) {
            nct = DXLocationClient.LocationStatusIndoor;
        }

        //场景：GPS长时间没有精确定位
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAccurateGPSTick > 15000 && (result.getSource() != 100)) {
            if (result.getSource() == 3) {
                lastBleResetTime = currentTime;
            }

            //(1)beacon简单结果是否成功
            if(result.LocationState != 1){
                mBeaconLocationSuccess = false;
            }else{
                // Beacon success fails only when the last beacon update is over 15000 ms old and
                // the source is 1 or lower; higher sources skip the age check.
                if(currentTime - result.mLastBleUpateTimeStamp > 15000 &&
                    (result.getSource() <= 1)){
                    mBeaconLocationSuccess = false;
                }else{
                    mBeaconLocationSuccess = true;
                }
            }

            if(!mBeaconLocationSuccess) {
                double llX = result.longitude;
                double llY = result.latitude;
                boolean isInMap = false;
                DXFloorObject dfo = DXLocationConfig.getInstance().mLocatingMap.get(String.valueOf(result.Z));
                if (dfo != null) {
                    DXPoint dxp = new DXPoint();
                    dxp.x = llX;
                    dxp.y = llY;
                    isInMap = dfo.PositionInFloorArea(dxp);
                }

                // Neither beacons nor the map place the point indoors, so the default is returned:
                // indoor when outdoor support is disabled, otherwise unknown, which the caller
                // drops.
                if(!isInMap){
                    return nct;
                }
            }

            nct = DXLocationClient.LocationStatusIndoor;
        } else {
            //封装结果是否在查询阈值内
            DXPoint dp = DXLocationConfig.getInstance().mCenterPoint;
            double distance = MathUtils.getGeodeticCircleDegree(dp.x, dp.y, result.longitude, result.latitude);
            double maxDist = DXLocationConfig.getInstance().mRange;
            // Reached by source-100 updates or by any update within 15000 ms of an accurate fix; a
            // type-1 fix is outdoor and refreshes lastAccurateGPSTick, which keeps later updates
            // on this branch.
            if (result.mGPSLocationType == 1) {
                nct = DXLocationClient.LocationStatusOutdoor;
                lastAccurateGPSTick = currentTime;
            } else {
                // The range test matches the beacon variant; beacon state comes from the last
                // update that took the indoor branch.
                boolean isInQueryRange = distance - maxDist - result.Accuracy <= 0;

                if (!mBeaconLocationSuccess && !isInQueryRange) {
                    nct = DXLocationClient.LocationStatusOutdoor;
                }
            }
        }

        return nct;
    }

    @Override
    public void onLocationResultUpdate(DXLocation location, boolean is_offset_update) {
        //处理非法点
        if (location.longitude < 5 || location.latitude < 5) {
            return;
        }

        if (is_offset_update) {
            //传递给监听者
            super.onLocationResultUpdate(location, is_offset_update);
            return;
        }

        //1.基于当前定位结果判定场景
        int nct = checkIsIndoorStrategy(location);

        //2.稳定窗口综合判定
        boolean nis_indoor = mIsIndoor;
        if (nct == DXLocationClient.LocationStatusIndoor) {
            nis_indoor = true;
        } else if (nct == DXLocationClient.LocationStatusOutdoor) {
            nis_indoor = false;
        } else {
            return;
        }

        mIsIndoor = getStableIndoor(nis_indoor);
        if(mIsIndoor != location.isIndoor()){
            return;
        }else{
            if(mIsIndoor){
                String new_bdid = DXLocationConfig.getInstance().mBdid;
            }
        }

        //传递给监听者
        super.onLocationResultUpdate(location, is_offset_update);
    }

    public void onGPSUpdated(){

    }
    public void onGPSUpdate(DXLocation gpsLoc){

    }
}
