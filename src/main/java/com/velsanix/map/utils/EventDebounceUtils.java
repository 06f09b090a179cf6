package com.velsanix.map.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets an event through at most once per interval for each key, so a burst of repeated events
 * (taps, page requests) triggers its action once.
 */
public class EventDebounceUtils {
    /**
     * A key that has never triggered has no entry, so its first event always passes.
     */
    public static final long INTERVAL_MS = 1000;
    private static final Map<String, Long> sLastTriggered = new HashMap<String, Long>();

    /**
     * True, and the key's window starts now, when the key has not triggered within the interval.
     */
    public static synchronized boolean canTrigger(String key) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so setting
        // the clock neither opens nor closes a window.
        long now = SystemClock.elapsedRealtime();
        Long last = sLastTriggered.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        // Only an event that passes restarts the window. With 1000 ms, events at 0, 600 and 1100
        // ms trigger at 0 and 1100, because the rejected 600 does not push the window on.
        sLastTriggered.put(key, now);
        return true;
    }
}
