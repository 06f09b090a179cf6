package com.drarorel.android.nlc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: format 0 and 1 are "yyyy-MM-dd HH:mm:ss", format 2 the English month and year.
 */
public class DateUtil {
    private static final String FORMAT0 = "yyyy-MM-dd HH:mm:ss";
    /**
     * FORMAT1 is the same pattern as FORMAT0, so both produce the same text.
     */
    private static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT2 = "MMM yyyy";

    public static String getCurrDayAsFormat1() {
        // A new format on each call keeps threads from sharing one, since SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat(FORMAT1, Locale.CHINA).format(new Date());
    }

    public static String getAsFormat2(long millis) {
        return new SimpleDateFormat(FORMAT2, Locale.ENGLISH).format(new Date(millis));
    }

    /** Seconds since 1970 of a format-0 time; 0 when it can't be read. */
    public static long getTimeAsSecondFromFormat0(String time) {
        try {
            // The text is read in the device's time zone. A null time throws NullPointerException,
            // which is caught here.
            return new SimpleDateFormat(FORMAT0, Locale.CHINA).parse(time).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }
}
