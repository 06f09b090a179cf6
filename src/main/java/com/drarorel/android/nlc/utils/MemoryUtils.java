package com.drarorel.android.nlc.utils;

import android.content.Context;

/**
 * Every method here is empty, so calling them has no effect.
 */
public class MemoryUtils {


    public static void Memoryinit(Context context) {
    }


    public static void MemoryStartActivity(Context context) {
    }

    public static void MemoryinitWithActivity(Context context) {
    }

    public static void MemoryLogin(String openId, String phone) {
    }

    public static void MemoryUnLogin() {
    }
}
