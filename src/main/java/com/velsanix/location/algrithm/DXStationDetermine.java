/*
 * Picks the building nearest to a GPS position and announces changes of building to outer
 * handlers. init stores a locator and creates LocationThreadHandler, which holds this object
 * through a WeakReference. GPS messages with code 1150 go to handleLocateSuccess, while location
 * reports are only logged. handleLocateSuccess refreshes every building's distance, sorts the
 * buildings by distanceToCenter and publishes MSG_BUILDING_CHANGED when the nearest bdid differs
 * from the last one.
 */
package com.velsanix.location.algrithm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.GPSData;
import com.velsanix.location.entity.LocationResult;
import com.velsanix.location.locator.ILocator;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DXStationDetermine extends ILocator {
    ILocator mLocator;

    /////////////////////////////////////////////////////////////////////////////////////////
    // context
    Context mContext = null;

    // 站点切换Listener
    StationDetermineListener mStationDetermineListener = null;

    /**
     * 站点切换listener
     */
    public interface StationDetermineListener {
        void OnStationDetermineStarted();

        void OnStationChanged(BuildingInfo info);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // InnerHandler
    public LocationThreadHandler mInnerHandler = null;	// 内部定位信息处理

    public void init(ILocator locator) {
        mLocator = locator;

        // The no-argument Handler constructor binds to the Looper of the calling thread, so init
        // must run on a thread that has one.
        mInnerHandler = new LocationThreadHandler(this);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setStationDetermineListener(StationDetermineListener listener) {
        mStationDetermineListener = listener;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // ILocator implementation


    @Override
    public boolean start() {

        // Does no work. Detection is driven by messages sent to mInnerHandler or by direct calls
        // to handleLocateSuccess.
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // 内部类实现

    /**
     * 内部定位信息处理
     *
     */
    public class LocationThreadHandler extends Handler {
        WeakReference mParent;

        public LocationThreadHandler(DXStationDetermine clsParent) {
            // The weak reference does not keep the parent reachable while messages are still
            // queued.
            mParent = new WeakReference(clsParent);
        }

        @Override
        public void handleMessage(Message msg) {
            DXStationDetermine parent = (DXStationDetermine) mParent.get();
            switch(msg.what) {
                case MessageHelper.MSG_REPORT_LOCATION:
                    LocationResult result = (LocationResult) msg.obj;

                    LogUtils.log("DXStationDetermine：Indoor Success:" + result.x+","+result.y);
                    break;
                case 1150:
                    GPSData gpsData = (GPSData)msg.obj;

                    // Message 1150 carries GPSData; its position picks the nearest building.
                    parent.handleLocateSuccess(gpsData.mLongitude, gpsData.mLatitude, gpsData.mAccuracy, gpsData.mGPSLocationType);

                    LogUtils.log("DXStationDetermine：GPS Accuracy:" + gpsData.mAccuracy);
                    break;
            }
        }
    }

    public void handleLocateSuccess(double longitude, double latitude, double accuracy, int type) {
        List<BuildingInfo> bdlist = AppConfig.getInstance().bdlist;

        List<BuildingInfo> resultList = new ArrayList<BuildingInfo>();
        for (int i = 0; i < bdlist.size(); i++) {
            // checkLatLon runs on each building before the sort, whose key is distanceToCenter.
            // Every building is kept however far away, so the nearest one wins even when the point
            // lies outside all of them.
            bdlist.get(i).checkLatLon(longitude, latitude);
            resultList.add(bdlist.get(i));
        }

        // With an empty bdlist nothing happens; otherwise the first entry after sorting is the
        // nearest building.
        if (resultList.size() > 0) {
            // 按到中心点距离排序
            Collections.sort(resultList, new Comparator<BuildingInfo>() {
                public int compare(BuildingInfo o1, BuildingInfo o2) {
                    return Double.compare(o1.distanceToCenter, o2.distanceToCenter);
                }
            });

            BuildingInfo tInfo = resultList.get(0);
            String bid = tInfo.getBdid();
            // Publishes only when the nearest building changes. mLastBdid starts at a fixed bdid,
            // so a first fix nearest that building sends no message.
            if (bid != mLastBdid) {
                // 更新当前所在站点bdid
                mLastBdid = bid;

                MessageHelper.publishMessage(mOutterHandlers, MessageCode.MSG_BUILDING_CHANGED, tInfo);
            }
        }

    }

    private String mLastBdid = "B000A00001";


}
