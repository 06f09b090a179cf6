package com.mellalix.readsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preference file, opened once by init(context, name) and then read through getSP().
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private final SharedPreferences sp;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private SharedPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Calling init again replaces the instance, and with it the file used from then on.
     */
    public static void init(Context context, String name) {
        instance = new SharedPreferencesUtil(context, name);
    }

    /**
     * Throws IllegalStateException before init has run.
     */
    public static SharedPreferencesUtil getSP() {
        if (instance == null) {
            throw new IllegalStateException("SharedPreferencesUtil.init was not called");
        }
        return instance;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        // apply() writes to disk in the background. The new value can be read back at once, but it
        // is not yet on disk.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
