/*
 * Posts every toast to a handler on the main looper, so show may be called from any thread; the
 * application from AppUtils is the toast's context.
 */
package com.calvemex.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the main thread, from any thread; an empty text shows nothing.
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(AppUtils.getString(resId));
    }

    public static void show(final CharSequence text) {
        // Before AppUtils.init the application is null, and nothing is shown.
        if (TextUtils.isEmpty(text) || AppUtils.getApplication() == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
