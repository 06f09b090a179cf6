/*
 * Base for indoor/outdoor decisions: subclasses pass raw per-update verdicts through
 * getStableIndoor, which smooths them over a sliding window with hysteresis, and then call
 * onLocationResultUpdate here to hand the location to the one registered listener.
 */
package com.velsanix.location.algrithm;

import com.velsanix.foundation.entity.DXLocation;

import java.util.ArrayList;

public class DXBuildingDetermine {
    //基础方法，对室内外判定结果进行稳定滤波
    protected boolean mIsIndoor = false;//上次检测到的室内外信息
    protected int SampleCount = 10;
    protected float InToOutThreshold = 0.4f;
    protected float OutToInThreshold = 0.6f;

    protected ArrayList<Integer> mSampleArray = new ArrayList<>();

    //基于平均值的稳定策略取值
    protected boolean getStableIndoor(boolean isIndoor) {
        //保持窗口大小SampleCount
        if (mSampleArray.size() == SampleCount) {
            // Once the window is full, every entry shifts left so the oldest sample drops out, the
            // list never exceeds SampleCount and the newest sample sits last.
            for (int i = 1; i < SampleCount; i++) {
                mSampleArray.set(i - 1, mSampleArray.get(i));
            }
            mSampleArray.set(SampleCount - 1, isIndoor ? 1 : 0);
        } else {
            mSampleArray.add(isIndoor ? 1 : 0);
        }

        //平均值判断
        float sum = 0.0f;
        for (int i = 0; i < mSampleArray.size(); i++) {
            sum += mSampleArray.get(i);
        }

        float averageVal = sum / mSampleArray.size();
        // The previous state picks the threshold, but this method does not update mIsIndoor
        // itself. With 10 samples, 5 of them indoor, the average 0.5 keeps an indoor state (above
        // 0.4) and keeps an outdoor state (not above 0.6).
        if(mIsIndoor){
            return averageVal > InToOutThreshold;
        }else{
            return averageVal > OutToInThreshold;
        }
    }

    //==========================定位结果更新接口=============================
    public void onLocationResultUpdate(DXLocation location, boolean is_offset_update){
        if(mDeterimineListener != null){
            mDeterimineListener.onLocationComposed(location);
        }
    }

    //定位结果的监听者
    public interface DXBuildingDetermineListener{
        void onLocationComposed(DXLocation location);
    }
    DXBuildingDetermineListener mDeterimineListener = null;
    public void setBuildingDetermineListener(DXBuildingDetermineListener listener){
        mDeterimineListener = listener;
    }
}
