/*
 * Extracts the hour and minute from a millisecond time using a Calendar in the default time zone,
 * splits a count of minutes after midnight into an hour and a minute, and classifies a time as day
 * or night. isOverTime combines these to tell whether the current night-time clock has passed a
 * given minute of the night.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间计算工具类
 */
public class TimeUtil {
	public static int getHour(long time){
		return getDateValue(time, Calendar.HOUR_OF_DAY);
	}
	
	public static int getMin(long time){
		return getDateValue(time, Calendar.MINUTE);
	}
	
	private static int getDateValue(long time, int type){
		Calendar c = Calendar.getInstance();
		Date d = new Date(time);
		c.setTime(d);
		return c.get(type);
	}

	/**
	 * 获取当前时间是否为白天时间？
	 * @return
	 */
    public static boolean isNowTimeDayTime() {
        long time = System.currentTimeMillis();
        int hour = getHour(time);
        int min = getMin(time);
        return isDayTime(hour, min);
    }

	/**
	 * 获得分钟值对应的小时数，小时是24时制，若<0或>=24，则返回-1
	 * @param minute 分钟值
	 * @return
	 */
	public static int getHour(int minute){
		// Integer division truncates: 1320 gives hour 22; 1440 gives 24, so the result is -1; -30
		// gives 0, but its remainder of -30 makes the result -1.
		int hour = minute / 60;
		if(hour >= 24 || hour < 0) {
			return -1;
		} else {
			int mod_minute = minute % 60;
			if(mod_minute >= 60 || mod_minute < 0) {
				return -1;
			} else {
				return hour;
			}
		}
	}

	/**
	 * 获得分钟值对应的整点后的分钟数，若对应的小时数（getHour）>=24或<0，则返回-1
	 * @param minute
	 * @return
	 */
	public static int getMin(int minute){
		int hour = minute / 60;
		if(hour >= 24 || hour < 0) {
			return -1;
		} else {
			int mod_minute = minute % 60;
			if(mod_minute >= 60 || mod_minute < 0) {
				return -1;
			} else {
				return mod_minute;
			}
		}
	}

	/**
	 * 判定当前时间是否已经大于传入的时间<br/>
	 * 晚于当天17:00 早于当天7:00属于夜间时间<br/>
	 * 凌晨0:00-5:59属于次日的夜晚时间<br/>
	 * @param minute 从0点起的分钟数
	 * @return
	 */
	public static boolean isOverTime(int minute){
		long time = System.currentTimeMillis();
		int hour = getHour(time);
		int min = getMin(time);
		if(isDayTime(hour, min)) {
			return false;
		} else {
			// Hours 0 to 5 are shifted by 24 so the night reads as one rising range: 01:00 becomes
			// 25 * 60 = 1500, which is past a 22:00 limit of 1320, so the result is true.
			if(hour >= 0 && hour < 6) {
				hour += 24;
			}
			int currentMinute = hour * 60 + min;
			int limitHour = getHour(minute);
			// The limit is shifted the same way, so a 00:30 limit becomes 1470, and at 23:30
			// (1410) it is not yet over.
			if(limitHour >= 0 && limitHour < 6) {
				limitHour += 24;
			}
			int limitMinute = limitHour * 60 + getMin(minute);
			return currentMinute > limitMinute;
		}
	}

	/**
	 *  晚于当天17:00 早于当天7:00属于夜间时间<br/>
	 * @param hour
	 * @param min
	 * @return
	 */
	public static boolean isDayTime(int hour, int min) {
		// Day runs from 07:00 through 17:00 inclusive: 16:59 and 17:00 count as day, while 17:01
		// and 06:59 count as night.
		if(hour == 17 && min == 0) {
			return true;
		}
		if(hour < 7 || hour > 16) {
			return false;
		}
		return true;
	}
}
