/*
 * Keeps app settings in one private SharedPreferences file, "nlc_sp", behind a lazily created
 * singleton. Writes use apply, so they are visible in memory at once and reach disk in the
 * background. Reads return the fixed defaults for missing keys.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarorel.android.nlc.base.CountryLibraryApplication;

/**
 * The app's key-value settings, one SharedPreferences file read through the application context.
 * Strings default to "", numbers to 0 (getIntDefult to -1) and booleans to false.
 */
public class SPUtil {
    private static final String PREF_NAME = "nlc_sp";
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot create two instances; the application context means the
     * singleton holds no Activity.
     */
    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil(CountryLibraryApplication.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() reports no failure; a later read in the same process sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * Same lookup and "" default as getString.
     */
    public String getStringForEmpty(String key) {
        return sp.getString(key, "");
    }

    public String getStringdefort(String key) {
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getIntDefult(String key) {
        // Returning -1 lets callers tell an absent key from a stored 0, which getInt cannot do.
        return sp.getInt(key, -1);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
