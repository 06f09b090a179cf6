package com.calvemex.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago a moment was: "刚刚" under a minute, then minutes, hours, "昨天", days up to a
     * week, then the date ("MM-dd" in this year, "yyyy-MM-dd" before it).
     */
    public static String getTimeLabel(Date date) {
        // A moment in the future gives a negative diff, which shows as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Whole units, rounded down: 90 minutes ago shows "1小时前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            // "昨天" covers 24 to 48 hours ago, whatever the calendar day.
            return "昨天";
        } else if (diff < 7 * DAY) {
            // 3.5 days ago gives "3天前"; from 7 days on, the date is shown.
            return diff / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Compares calendar years, so the previous December shows the full year.
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
