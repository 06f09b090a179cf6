package com.velsanix.foundation.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer and UI-thread helpers.
 */
public class AndroidUtils {
    private static Timer sTimer;

    /** Runs code on the application's main thread. */
    public static class ApplicationContext {
        private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

        public static void runOnUiThread(Runnable runnable) {
            // Always posts, even from the main thread, so the runnable runs later and never
            // inline.
            sMainHandler.post(runnable);
        }
    }

    /** Runs the task once after delay milliseconds; returns it so it can be cancelled. */
    public static synchronized TimerTask timeOut(TimerTask task, int delay) {
        if (sTimer == null) {
            // A single daemon timer for all tasks. They run one at a time on its thread, so a slow
            // task delays the rest.
            sTimer = new Timer("AndroidUtils", true);
        }
        // A TimerTask can be scheduled only once. Scheduling it again, or after cancel, throws
        // IllegalStateException.
        sTimer.schedule(task, delay);
        return task;
    }

    /** Cancels the task if there is one; returns null for the caller to keep. */
    public static TimerTask cancelTimer(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
        // Returns null, so callers write task = cancelTimer(task).
        return null;
    }
}
