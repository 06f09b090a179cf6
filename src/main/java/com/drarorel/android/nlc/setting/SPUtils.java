/*
 * Static helpers that read and write booleans and strings in the private SharedPreferences file
 * "nlc_ts", opening it lazily on first use and reusing the cached instance afterwards.
 */
package com.drarorel.android.nlc.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String PREF_NAME = "nlc_ts";
    /**
     * All four methods share this field, and whichever is called first sets it. Once it is set,
     * later calls ignore their context argument.
     */
    private static SharedPreferences sp;

    public static void putBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread, and its success result is
        // discarded.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean  getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }
    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        // Returns defValue when the key was never saved.
        return sp.getString(key, defValue);
    }
}
