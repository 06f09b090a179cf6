/*
 * Builds a DXLocation from a caller-supplied position and publishes it to the outer handlers as
 * message 1802, so listeners receive a manual calibration point. A single instance is created
 * lazily through getInstance. init only stores the manager and context, and start and stop report
 * success without doing any work.
 */
package com.velsanix.location.provider;

import android.content.Context;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.utils.MessageHelper;

public class PositionProvider extends IProvider{
    /**
     * Volatile so a thread reading it outside the lock in getInstance sees the assigned instance.
     */
    private static volatile PositionProvider instance;

    protected PositionProvider() {
    }

    public static PositionProvider getInstance() {
        if (instance == null) {
            synchronized (PositionProvider.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new PositionProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized int init(DXProviderManager mProviderManager, Context context) {
        this.mContext = context;
        this.mProviderManager = mProviderManager;
        return 0;
    }

    /**
     * 点位校准
     */
    public void setLocation(double longitude,
                            double latitude,
                            float heading,
                            String floorId,
                            String bdid,
                            int error){
        DXLocation location = new DXLocation();
        location.longitude = longitude;
        location.latitude = latitude;
        location.mHeading = heading;
        // The error argument is carried in Z.
        location.Z = error;
        location.mBDID = bdid;
        location.mFloorId = floorId;
        location.mRealX = longitude;
        location.mRealY = latitude;
        location.mTargetX = longitude;
        location.mTargetY = latitude;
        location.LocationState = 1;
        location.source = 0;
        // Nothing is returned, so callers get the location only through this message.
        MessageHelper.publishMessage(mOutterHandlers, 1802, location);
    }

    @Override
    public int start() {
        // Returns 0 without starting anything.
        return 0;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
