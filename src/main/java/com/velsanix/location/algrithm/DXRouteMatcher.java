/*
 * A process-wide singleton that forwards route matching to the native matcher exposed by
 * LocationEvaluator: it initializes the matcher, starts and stops a route, and snaps a raw
 * position to it. It holds no matching state itself; its only Java-side state is an externally set
 * Handler, whose queued work stop clears. onDestroy clears that handler, finalizes the native
 * matcher and then blocks the calling thread for a second.
 */
package com.velsanix.location.algrithm;

import android.content.Context;
import android.os.Handler;

import com.velsanix.location.entity.JniWorldPoint;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;

public class DXRouteMatcher {
    public final static String TAG = "DXRouteMatcher";
    public static final int MSG_LOCATING_START = 0x18;
    public static final int MSG_LOCATION_SUCCESS = 0xd;
    public static final int MSG_LOCATION_FAILED = 0x190;
    public static final int MSG_LOCATION_STARTED = 0x191;
    public final static int MSG_ACCLOCATING_FINISHED = 0x1F5;
    //围栏广播
    public final static int MSG_LOCATION_INSIDE_GEO = 0x259;        //进入围栏范围
    public static final int MSG_LOCATION_OUTSIDE_GEO = 0x25a;       //离开围栏范围
    public static final int MSG_LOCATION_ENTER_GEO = 0x25b;         //进入电子围栏
    public static final int MSG_LOCATION_EXIT_GEO = 0x25c;          //离开电子围栏
    public static DXRouteMatcher _instance = null;
    public Handler mHandler = null;	// 目标信息处理
    private boolean mIsStartLocaiton = false;
    private Context mContext = null;

    public static DXRouteMatcher getInstance() {
        if (_instance == null) {
            _instance = new DXRouteMatcher();
        }
        return _instance;
    }

    public void initialize() {
        LocationEvaluator.initializeRouteMatcherJni();
    }

    public void startRouteMatch(String path, int travelMode) {
        LocationEvaluator.startRouteMatchExJni(path, travelMode);
    }

    public void stopRouteMatch() {
        LocationEvaluator.stopRouteMatchExJni();
    }

    /**
     * Returns the native result for one position sample with its bearing, speed and elapsed time;
     * no work is done on the Java side.
     */
    public JniWorldPoint matchLocationPoint(double x, double y, double z, double bearing, double speed, long elapsedTime) {
    	return LocationEvaluator.matchLocationPointExJni(x, y, z, bearing, speed, elapsedTime);
    }
    
    public void start() {
    }

    public void stop() {
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroy() {
        stop();
        LocationEvaluator.finalizeRouteMatcherJni();
        try {
            // Blocks the calling thread for 1 s after finalizing. An interrupt is only printed,
            // and the method returns normally.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
