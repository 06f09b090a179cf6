package com.mellalix.readsdk.ui.audio.notify;

import android.os.Build;

import java.util.Arrays;
import java.util.Locale;

/**
 * Phone brand, lower case, which PlayNotifyManager uses to pick the notification layout;
 * a brand without a layout of its own is "other".
 */
public class PhoneBroadUtil {
    private static final String[] BRANDS = {"xiaomi", "huawei", "vivo", "oppo", "meizu", "oneplus"};

    public static String getPhoneBrand() {
        // Locale.ROOT keeps lowercasing independent of the device locale. Only an exact match with
        // the list counts. A null brand gives "other".
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return Arrays.asList(BRANDS).contains(brand) ? brand : "other";
    }
}
