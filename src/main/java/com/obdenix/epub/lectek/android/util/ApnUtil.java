/*
 * Answers questions about the current network: whether the active network is available, whether a
 * connection exists or runs over Wi-Fi (both answered by NetworkUtil), and whether a mobile link
 * uses the ctwap access point.
 */
package com.obdenix.epub.lectek.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellalix.readsdk.utils.NetworkUtil;

/**
 * 网络接入点判断
 */
public class ApnUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so isNetAvailable returns false in
        // that case.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWifiWork(Context context) {
        return NetworkUtil.isWiFi(context);
    }

    /**
     * True on a mobile connection through the "ctwap" access point.
     */
    public static boolean isCtwap(Context context) {
        NetworkInfo info = activeInfo(context);
        return NetworkUtil.isMobile(context) && "ctwap".equalsIgnoreCase(info.getExtraInfo());
    }
}
