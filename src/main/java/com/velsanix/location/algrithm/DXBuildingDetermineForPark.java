/*
 * Decides indoor from configuration and the floor map alone, with no beacon or GPS-type checks,
 * and tags each valid location, offset updates included, with the building id or an empty id from
 * the smoothed verdict before forwarding it.
 */
package com.velsanix.location.algrithm;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.api.DXLocationConfig.DXFloorObject;
import com.velsanix.location.api.DXLocationConfig.DXPoint;
import com.velsanix.location.utils.MathUtils;

public class DXBuildingDetermineForPark extends DXBuildingDetermine{

    private boolean checkIsIndoorStrategy(DXLocation result){
        boolean isInMap = false;
        // With outdoor support disabled every point is indoor; with it enabled, a source-100 fix
        // outside the centre range is outdoor and anything else falls to the floor-map test.
        if(!DXLocationConfig.getInstance().mEnableOutdoor){
            return true;
        }else{
            if(result.getSource() == 100){
                DXPoint dp = DXLocationConfig.getInstance().mCenterPoint;
                double distance = MathUtils.getGeodeticCircleDegree(dp.x, dp.y, result.longitude, result.latitude);
                double maxDist = DXLocationConfig.getInstance().mRange;
                boolean isInQueryRange = distance - maxDist - result.Accuracy <= 0;

                if(!isInQueryRange){
                    return false;
                }
            }
        }

        double llX = result.longitude;
        double llY = result.latitude;
        DXFloorObject dfo = DXLocationConfig.getInstance().mLocatingMap.get(String.valueOf(result.Z));
        if (dfo != null) {
            DXPoint dxp = new DXPoint();
            dxp.x = llX;
            dxp.y = llY;
            isInMap = dfo.PositionInFloorArea(dxp);
        }

        return isInMap;
    }

    @Override
    public void onLocationResultUpdate(DXLocation location, boolean is_offset_update){
        //处理非法点
        if(location.longitude < 5 || location.latitude < 5){
            return;
        }

        boolean nis_indoor = checkIsIndoorStrategy(location);
        // The smoothed result is not stored in mIsIndoor, so the window always uses
        // OutToInThreshold: a full window of 10 needs at least 7 indoor samples before the
        // building id is set.
        location.mBDID = getStableIndoor(nis_indoor)?(DXLocationConfig.getInstance().mBdid):"";

        super.onLocationResultUpdate(location, is_offset_update);
    }
}
