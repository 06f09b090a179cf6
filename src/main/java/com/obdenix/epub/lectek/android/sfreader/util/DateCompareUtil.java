/*
 * Counts the whole days from a "yyyy-MM-dd" date to the start of the current local day. It returns
 * 0 for today and 1 for yesterday, and -1 for null, short, unparseable or future input.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Tells how many days before today a "yyyy-MM-dd..." date lies: 0 today, 1 yesterday, -1 when unreadable. */
public class DateCompareUtil {

    public static int dateCompare(String day) {
        if (day == null || day.length() < 10) {
            return -1;
        }
        Calendar date = Calendar.getInstance();
        try {
            // Only the first ten characters are parsed, so any time part after the date is ignored
            // and the parsed value falls at local midnight.
            date.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.substring(0, 10)));
        } catch (ParseException e) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = today.getTimeInMillis() - date.getTimeInMillis();
        // Both ends sit at midnight, so the gap is whole days: 172800000 ms divided by 86400000
        // gives 2.
        return diff < 0 ? -1 : (int) (diff / (24L * 60 * 60 * 1000));
    }
}
