/*
 * Collects Wi-Fi scan batches and, at most once per mUpdateInteval milliseconds of the caller's
 * timestamps, merges them into one ScanData published with code 1201. Batches wait in
 * mScanResults, keyed by timestamp, until a report empties the map. reset makes the next push
 * report when its timestamp is at least 2000.
 */
package com.velsanix.location.provider;

import android.net.wifi.ScanResult;
import android.os.Handler;

import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanResultQueue
{
    int mNoScanTimes = 0;
    long mLastReportTime = 0;

    /**
     * A batch whose timestamp matches a held one replaces it.
     */
    HashMap<Long, ArrayList<ScanResult>> mScanResults = new HashMap<Long, ArrayList<ScanResult>>();
    int mUpdateInteval = 2000;

    public void pushScanResult(long timestamp, ArrayList<ScanResult> scanResults, ArrayList<Handler> handlers)
    {
        // Empty batches are not stored but still count toward timing, so a report that falls due
        // may carry an empty list.
        if(!scanResults.isEmpty())
        {
            mNoScanTimes=0;
            mScanResults.put(timestamp, scanResults);
        }

        long elapsedTime = timestamp - mLastReportTime;
        boolean needReport = elapsedTime >= mUpdateInteval;
        if(needReport)
        {
            HashMap<String, ArrayList<ScanPair>> data_hashmap = new HashMap<String, ArrayList<ScanPair>>();

            // Groups every held reading by BSSID across all batches.
            for(ArrayList<ScanResult> scans : mScanResults.values())
            {
                for(ScanResult scan : scans)
                {
                    if(!data_hashmap.containsKey(scan.BSSID))
                    {
                        data_hashmap.put(scan.BSSID, new ArrayList<ScanPair>());
                    }
                    data_hashmap.get(scan.BSSID).add(new ScanPair(scan));
                }
            }

            ArrayList<ScanPair> data = new ArrayList<ScanPair>();
            for(ArrayList<ScanPair> scans : data_hashmap.values())
            {
                // Averages RSSI per BSSID with integer division, which truncates toward zero, so
                // -61 and -70 give -131 / 2 = -65. The first ScanPair of each group is kept and
                // given that average.
                int rssi = 0;
                for(ScanPair scan: scans)
                {
                    rssi += scan.mRSSI;
                }
                ScanPair scan = scans.get(0);
                scan.mRSSI = rssi / scans.size();
                data.add(scan);
            }


            ScanData scandata = new ScanData(timestamp, 0, data);
            // Clearing here means each batch is reported only once.
            mScanResults.clear();
            LogUtils.log("send wifi to host, combined wifi size:" + scandata.scans_.size() + ", LastReportTime=" + mLastReportTime);
            MessageHelper.publishMessage(handlers, 1201, scandata);
            mLastReportTime = timestamp;
        }
        else
        {
            LogUtils.log("wifi recived.but dont sent to host for elasped:" + elapsedTime);
        }
    }

    public void reset()
    {
        this.mLastReportTime=0;
        mScanResults.clear();
    }
}
