package com.mellalix.readsdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A lasting id of this installation: ANDROID_ID where there is one, else a random UUID kept in
 * the SDK's preferences.
 */
public class DeviceUtil {
    private static DeviceUtil instance;

    /**
     * The context is not used, and one shared instance serves every caller.
     */
    public static DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    public String getID(Context context) {
        // A stored id always wins, so the value stays fixed once saved. This throws
        // IllegalStateException if SharedPreferencesUtil.init has not run.
        String id = SharedPreferencesUtil.getSP().getStringValue("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            SharedPreferencesUtil.getSP().putStringValue("device_id", id);
        }
        return id;
    }
}
