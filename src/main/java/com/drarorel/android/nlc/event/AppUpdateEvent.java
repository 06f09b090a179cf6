package com.drarorel.android.nlc.event;

import com.drarorel.android.nlc.bean.UpdateInfo;

/**
 * Carries the newer version found by the update check.
 */
public class AppUpdateEvent {
    private UpdateInfo updateInfo;

    /**
     * updateInfo is stored as given and may be null.
     */
    public AppUpdateEvent(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}
