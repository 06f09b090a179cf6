package com.bratevel.phone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device and app fields every request of the magazine SDK carries, and the "download on Wi-Fi
 * only" setting.
 */
public class CommonBaseUtil {

    /** The id the magazine platform knows this app by. */
    private static final String APP_ID = "bratevel-reader";

    public static String getAppId(Context context) {
        return APP_ID;
    }

    /** A random id made once per install and kept in the preferences. */
    public static String getUdid(Context context) {
        // The id is made on the first call and kept, so the same id comes back until the
        // preferences are cleared.
        String udid = PreferencesUtil.getUUID(context);
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            PreferencesUtil.saveUUID(context, udid);
        }
        return udid;
    }

    /** The push alias of this device: its udid. */
    public static String getAlias(Context context) {
        return getUdid(context);
    }

    public static String getPlatform(Context context) {
        return Build.MODEL;
    }

    public static String getOs(Context context) {
        // The API level as text, e.g. "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsType(Context context) {
        return "Android";
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Without package info this gives "".
            return "";
        }
    }

    /** The version name as a number ("1.2" gives 1.2), -1 when it is none. */
    public static double getVersionName(Context context) {
        try {
            // Only a plain number parses, so "1.2.3" or "" gives -1.
            return Double.parseDouble(getVersion(context));
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    /** Seconds since 1970. */
    public static long getTimestamp() {
        // Milliseconds divided down, e.g. 1500000000123 gives 1500000000.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean getOnlyWifiConfig(Context context) {
        return PreferencesUtil.getOnlyWifiConfig(context);
    }

    public static void setOnlyWifiConfig(Context context, boolean onlyWifi) {
        PreferencesUtil.saveOnlyWifiConfig(context, onlyWifi);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or an active network
        // that is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
