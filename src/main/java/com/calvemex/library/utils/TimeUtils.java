package com.calvemex.library.utils;

import java.util.Locale;

/**
 * Duration texts.
 */
public class TimeUtils {

    /**
     * A number of seconds as a clock: "mm:ss", or "h:mm:ss" from one hour on; 75 gives "01:15".
     */
    public static String secondsToEnglish(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
