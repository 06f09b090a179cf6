package com.drarorel.android.nlc.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Dates for the home tab's daily-reading card: the weekday of a date and its day in the Chinese
 * lunar calendar.
 */
public class LunarDate {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGIT = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The weekday of a "yyyy-MM-dd" date, e.g. 星期一. */
    public static String dateToWeek(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus 1 indexes WEEK from 星期日.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The lunar month and day of a solar date (month 1-12), e.g. 正月初一, 闰四月十五. */
    public static String oneDay2(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar();
        // GregorianCalendar months are 0-based. The lunar day is taken at that date's midnight in
        // the default time zone.
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // MONTH is 0-based here: 0 is 正 and 11 is 腊. A leap month keeps the number of the month it
        // repeats.
        return leap + MONTH[lunar.get(ChineseCalendar.MONTH)] + "月" + dayName(lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    private static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        String[] tens = {"初", "十", "廿", "三十"};
        // For example, 1 is 初一, 15 is 十五 and 21 is 廿一. Days 10, 20 and 30 are handled above
        // because day % 10 - 1 would be -1. Lunar months have at most 30 days.
        return tens[day / 10] + DIGIT[day % 10 - 1];
    }
}
