package com.velsanix.location.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velsanix.location.api.DXLocationConfig;

/**
 * Network type for the fingerprint download: 0 none, 1 WiFi, 2 mobile. A task asks for a network
 * type (0 any, 1 WiFi only) when it is made.
 */
public class NetworkHelper {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * The type found by the last call to getNetworkType.
     */
    public static int mNetworkType = NETWORK_NONE;

    public static int getNetworkType() {
        // With no context set, the type is NETWORK_NONE.
        Context context = DXLocationConfig.getInstance().getContext();
        int type = NETWORK_NONE;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Any connected network that is not WiFi counts as mobile.
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
            }
        }
        mNetworkType = type;
        return type;
    }

    /** Whether the current network suits a task that asked for the given type. */
    public static boolean isDownloadNetworkOK(int downloadNetwork) {
        int type = getNetworkType();
        if (type == NETWORK_NONE) {
            return false;
        }
        // 1 demands WiFi, and any other value accepts any network, e.g. a task asking for 1 while
        // on mobile gets false.
        return downloadNetwork != NETWORK_WIFI || type == NETWORK_WIFI;
    }
}
