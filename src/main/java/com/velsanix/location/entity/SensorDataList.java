/*
 * Buffers step/angle entries and pressure samples in two lists kept in insertion order. It can
 * report the earliest buffered time, prune samples by a cutoff, or clear both lists.
 */
package com.velsanix.location.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorDataList {

    public SensorDataList() {
        odo_list = new ArrayList();
        press_list = new ArrayList();
    }

    public void AddPress(long time, double press) {
        PressData entry = new PressData(time, press);
        press_list.add(entry);
    }

    public void AddStepAngle(long mSysTime, int mStep, double mAngle) {
        PedData entry = new PedData(mSysTime, mStep, mAngle);
        odo_list.add(entry);
    }

    /**
     * Returns the live list rather than a copy, so caller edits change this buffer; the same holds
     * for GetPressList.
     */
    public List GetOdoList() {
        return odo_list;
    }

    public List GetPressList() {
        return press_list;
    }

    /**
     * Total number of buffered entries across both lists.
     */
    public int GetSensorLength() {
        return odo_list.size() + press_list.size();
    }

    /**
     * Treats the first element of each list as its earliest, which assumes entries are appended in
     * time order. Returns -1 when both lists are empty, otherwise the smaller first time: odo at
     * 500 and pressure at 300 give 300.
     */
    public long GetStartTime() {
        long outTime = -1;
        if (odo_list.size() > 0)
            outTime = ((PedData) odo_list.get(0)).mTime;
        if (press_list.size() > 0) {
            if (outTime < 0)
                outTime = ((PressData) press_list.get(0)).mTime;
            else
                outTime = Math.min(((PressData) press_list.get(0)).mTime, outTime);
        }
        return outTime;
    }

    /**
     * The cutoff is inclusive in both lists, so samples stamped exactly at mLocationTime are
     * dropped too.
     */
    public void RemoveDataBefore(long mLocationTime) {
        for (Iterator it = odo_list.iterator(); it.hasNext(); ) {
            PedData entry = (PedData) it.next();
            if (entry.mTime <= mLocationTime)
                it.remove();
        }

        for (Iterator it = press_list.iterator(); it.hasNext(); ) {
            PressData entry = (PressData) it.next();
            if (entry.mTime <= mLocationTime)
                it.remove();
        }
    }

    public void reset() {
        odo_list.clear();
        press_list.clear();
    }

    private List odo_list;
    private List press_list;
}
