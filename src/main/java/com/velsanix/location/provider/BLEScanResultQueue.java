/*
 * Averages BLE signal strength per MAC over a reporting window and publishes it. Each
 * pushScanResult call sums RSS and counts sightings per MAC in mScanResults. Once mUpdateInteval
 * ms have passed since the last report, the sums become averages and are sent to the subscribers
 * as message 1202 in a ScanData, and the map is emptied.
 */
package com.velsanix.location.provider;

import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class BLEScanResultQueue
{
	long mLastReportTime = 0;
	int mNoScanTimes = 0;
	int mUpdateInteval = 2000;
	
	//scanning results shall accumulate to a unique array
	HashMap<String, BeaconMacRssRecord> mScanResults = new HashMap<String, BeaconMacRssRecord>();
	
	public BLEScanResultQueue()
	{
		
	}
	
	public void pushScanResult(long currtime, ArrayList<BeaconMacRssRecord> newscans, ArrayList pubsubers)
	{
		for(BeaconMacRssRecord item : newscans)
		{
			// A MAC seen for the first time is stored as a copy, so later summing never alters the
			// caller's record.
			if(!mScanResults.containsKey(item.mMac))
			{
				BeaconMacRssRecord tmp = new BeaconMacRssRecord(item);
				mScanResults.put(item.mMac, tmp);
			}
			else 
			{
				//accumulate RSS values for averaging
				BeaconMacRssRecord tmp = mScanResults.get(item.mMac);
				tmp.mRss += item.mRss;
				tmp.mTime = item.mTime;	//update the most recent time
				tmp.mCount++;
			}
		}
		
		// With mLastReportTime zero after construction or reset, the first report comes once
		// currtime reaches mUpdateInteval.
		if(currtime-mLastReportTime>=mUpdateInteval)
		{
			ArrayList<ScanPair> comb_scan = new ArrayList<ScanPair>();
			for(BeaconMacRssRecord item : mScanResults.values())
			{
				item.mRss = item.mRss/item.mCount; 	//calc the average value of rss
				comb_scan.add(new ScanPair(item.mMac, item.mRss));	
			}
			ScanData scandata = new ScanData(currtime, 0, comb_scan);
			
			// Clearing is required because the averages overwrote mRss, so kept records would
			// corrupt the next window's sums.
			mScanResults.clear();
			//above:calc the average value of all scanning signal

			LogUtils.log("send ble to host, combined ble size:"+scandata.scans_.size()+", LastReportTime="+mLastReportTime);
			MessageHelper.publishMessage(pubsubers, 1202, scandata);
			mLastReportTime = currtime;
		}
		else
		{
			LogUtils.log("ble recived.but dont sent to host for elasped:"+(currtime-mLastReportTime));
		}
	}
	
	public void reset()
	{
		mLastReportTime = 0;
		mScanResults.clear();
	}
}
