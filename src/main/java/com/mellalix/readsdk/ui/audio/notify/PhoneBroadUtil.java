package com.mellalix.readsdk.ui.audio.notify;

import android.os.Build;

import java.util.Locale;

/**
 * Phone brand, lower case, which PlayNotifyManager uses to pick the notification layout.
 */
public class PhoneBroadUtil {
    public static String getPhoneBrand() {
        String brand = Build.BRAND;
        return brand == null ? "" : brand.toLowerCase(Locale.ROOT);
    }
}
