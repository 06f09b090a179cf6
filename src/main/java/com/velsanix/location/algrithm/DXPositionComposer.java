/*
 * Decides whether each non-accurate fix is indoor or outdoor, and passes on to the
 * DXBuildingDetermine base only fixes whose own flag agrees with a smoothed state.
 * onLocationResultUpdate drops fixes with longitude or latitude below 5, sends accurate fixes
 * straight up, and otherwise asks checkIsIndoorStrategy for a raw status. getStableIndoor then
 * smooths that status over a window of recent samples, and the result is kept in the inherited
 * mIsIndoor field. lastAccurateGPSTick, lastBleResetTime and mBeaconLocationSuccess persist
 * between calls, so each decision depends on earlier fixes.
 */
package com.velsanix.location.algrithm;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.api.DXLocationConfig.DXPoint;
import com.velsanix.location.utils.MathUtils;

public class DXPositionComposer extends DXBuildingDetermine {
    protected long lastBleResetTime = 0;    // BLE最近校准时间
    /**
     * Set only when a fix with mGPSLocationType 1 is classified. For the next 15 s every fix takes
     * the GPS branch of checkIsIndoorStrategy.
     */
    protected long lastAccurateGPSTick = 0; // 最近可信GPS时间
    public int mLocationStatus = DXLocationClient.LocationStatusUnknown; // 定位状态
    /**
     * Written only in the BLE branch of checkIsIndoorStrategy. The GPS branch reads whatever value
     * the last such call left.
     */
    private boolean mBeaconLocationSuccess = false; // BLE定位成功
    DXStackFilter mStackFilter = new DXStackFilter(10);

    /**
     * 室内外判断策略
     * 策略说明:
     * 1. 15秒内存在较准GPS时, 会优先使用GPS室内外定位结果
     * 2. 当15秒内不存在较准GPS时, 使用融合定位结果, 以BLE结果为主
     */
    private int checkIsIndoorStrategy(DXLocation result) {
        // The default result is Unknown, or Indoor when outdoor locating is disabled. Every return
        // below that does not set status explicitly hands back this default.
        int status = DXLocationClient.LocationStatusUnknown;
        if (DXLocationConfig.getInstance().mEnableOutdoor == false) {
            status = DXLocationClient.LocationStatusIndoor;
        }
        long tick = System.currentTimeMillis();
        // 较准GPS时间超过15s, 且定位结果不来自GPS
        if (tick - lastAccurateGPSTick > 15 * 1000 && result.getSource() != 100) {
            if (result.getSource() == 3) {
                lastBleResetTime = tick;    // 记录BLE校准时间
            }

            // 检测BLE定位结果
            if (result.LocationState != 1) {
                mBeaconLocationSuccess = false;
            } else {
                boolean blueExpired = ((tick - result.mLastBleUpateTimeStamp) > 15 * 1000);
                // BLE counts as successful when LocationState is 1 and either the last BLE update
                // is at most 15 s old or the source is above 1. So a stale BLE timestamp alone
                // does not fail a source 2 or 3 fix.
                mBeaconLocationSuccess = !blueExpired || (result.getSource() > 1);
            }

            // 检测Gps弱数据是否落在合法区域(适合于边界过渡)
            if (!mBeaconLocationSuccess) {
                // Without BLE success, the fix is still treated as indoor when its position lies
                // inside the area configured for floor Z. With no config for that floor, or a
                // point outside it, the default status is returned.
                boolean mIsGpsInfloor = false;
                DXLocationConfig.DXFloorObject floorConfig = DXLocationConfig.getInstance().mLocatingMap.get(String.valueOf(result.Z));
                if (floorConfig != null) {
                    DXLocationConfig.DXPoint pos = new DXPoint();
                    pos.x = result.longitude;
                    pos.y = result.latitude;
                    mIsGpsInfloor = floorConfig.PositionInFloorArea(pos);
                }
                if (!mIsGpsInfloor) {
                    return status;
                }
            }
            // 不存在有效GPS, 同时BLE不为强制切Outdoor
            status = DXLocationClient.LocationStatusIndoor;
            return status;
        } else {
            // 距离中心点小于目标区域半径, 且GPS数据可信, 或BLE定位成功

            // 根据中心点坐标判断GPS是否落在合法区域(适合非场馆过渡)
            boolean mIsInArea = false;
            DXPoint bdCenter = DXLocationConfig.getInstance().mCenterPoint;
            // GPS branch: distance from the configured center point. It is compared against the
            // building's range from AppConfig when a bdid is set, or the config's mRange when the
            // bdid is empty.
            double mGPSDistance = MathUtils.getGeodeticCircleDegree(bdCenter.x, bdCenter.y, result.longitude, result.latitude);
            double range = DXLocationConfig.getInstance().mBdid.equals("") ?
                    DXLocationConfig.getInstance().mRange : // 以配置中的Range矫正
                    AppConfig.getInstance().getBuildingInfoByBDID(DXLocationConfig.getInstance().mBdid).getRange();

            // 优先以GPS定位结果辅助判断
            if (result.mGPSLocationType == 1) {
                status = DXLocationClient.LocationStatusOutdoor;
                lastAccurateGPSTick = tick;
            }
            // 边界GPS过渡场景, 提供BLE优先策略
            else {
                // 适合普通场馆的边界辅助
                if ((mGPSDistance - range - result.Accuracy) <= 0) {
                    mIsInArea = true;
                }

                // 以BLE优先
                if (!mBeaconLocationSuccess && !mIsInArea) {
                    status = DXLocationClient.LocationStatusOutdoor;
                }
            }

            return status;
        }
    }

    public void onGPSUpdated() {
    }

    public void onGPSUpdate(DXLocation location) {
    }

    @Override
    public void onLocationResultUpdate(DXLocation result, boolean mIsAccurate) {
        // 过滤空点
        if (result.longitude < 5 || result.latitude < 5) {
            return;
        }

        // 精确点直接获取结果
        if (mIsAccurate) {
            super.onLocationResultUpdate(result, mIsAccurate);
            return;
        }

        // 判断室内外
        int mStatus = checkIsIndoorStrategy(result);
        boolean mIsIndoor = false;
        if (mStatus == DXLocationClient.LocationStatusIndoor) {
            mIsIndoor = true;
        } else if (mStatus == DXLocationClient.LocationStatusOutdoor) {
            mIsIndoor = false;
        } else { // Unknown
            return;
        }

        // 获取最终稳定的室内外状态
        mIsIndoor = this.mIsIndoor = getStableIndoor(mIsIndoor);
        // A fix whose own indoor flag disagrees with the smoothed state is not forwarded, although
        // the state has already been updated.
        if (mIsIndoor != result.isIndoor()) return;

        result.setType(mStatus);

        // 室内时读取当前站点bdid
        if (mIsIndoor) {
            String bdid = DXLocationConfig.getInstance().mBdid;
        }

        super.onLocationResultUpdate(result, mIsAccurate);
    }

    @Override
    protected boolean getStableIndoor(boolean isIndoor) {
        // mSampleArray is a sliding window of at most SampleCount entries, 1 for indoor and 0 for
        // outdoor. When it is full, every entry shifts one slot toward the front and the newest
        // goes at the end.
        if (mSampleArray.size() == SampleCount) {
            for (int i = 1; i < SampleCount; i++) {
                mSampleArray.set(i - 1, mSampleArray.get(i));
            }
            mSampleArray.set(SampleCount - 1, isIndoor ? 1 : 0);
        } else {
            mSampleArray.add(isIndoor ? 1 : 0);
        }
        float tSum = 0;
        for (int i = 0; i < mSampleArray.size(); i++) {
            tSum += mSampleArray.get(i);
        }

        // 室内概率
        float tRatio = tSum / mSampleArray.size();
        boolean bRet = true;
        // 收敛
        if (mSampleArray.size() < SampleCount * 0.6) {
            if (isIndoor) return true;
            else if (tRatio > 0) return true;
        }

        // Hysteresis on the previous smoothed state: from indoor, stay indoor while tRatio exceeds
        // InToOutThreshold; from outdoor, switch in only when tRatio exceeds OutToInThreshold.
        // bRet starts true, so each &= just yields the comparison.
        if (mIsIndoor) {
            // 室内到室外转换
            if (tRatio > InToOutThreshold) {
                bRet &= true;
            } else {
                bRet &= false;
            }
        } else {
            // 室外到室内转换
            if (tRatio > OutToInThreshold) {
                bRet &= true;
            } else {
                bRet &= false;
            }
        }

        return bRet;
    }
}
