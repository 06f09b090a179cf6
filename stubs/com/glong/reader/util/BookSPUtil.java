// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// the reader's own preferences file, a string store keyed by name.
package com.glong.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BookSPUtil {
    private static BookSPUtil instance;
    private final SharedPreferences preferences;

    private BookSPUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("glong_reader", Context.MODE_PRIVATE);
    }

    public static synchronized BookSPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BookSPUtil(context);
        }
        return instance;
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
