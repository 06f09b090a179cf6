/*
 * Response wrapper with a result flag, an int count and a list of background entries. Each entry
 * holds picture path strings, an int isdefault and three nested time objects.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

public class WenJinReadBGBean {

    public ArrayList<WenJinReadBGListBean> data;
    public int count;
    public boolean result;

    /**
     * Non-static inner class, so creating one directly needs an enclosing WenJinReadBGBean
     * instance.
     */
    public class WenJinReadBGListBean {

        public int id;
        public String datepic;
        public String translatepic;
        public String mottopic;
        public String name;
        public String backpic;
        public String separatorpic;
        public String status;
        public String poempic;
        public String poemsreturnpic;
        /**
         * isdefault is an int that defaults to 0 when it is not set.
         */
        public int isdefault;
        public WenJinReadTimeBean starttime;
        public WenJinReadTimeBean time;
        public WenJinReadTimeBean endtime;

    }

    /**
     * Broken-down date-time that carries epoch milliseconds in time next to year, month, date, day
     * and clock fields; every field defaults to 0 if absent.
     */
    public class WenJinReadTimeBean{
        public int year;
        public long time;//毫秒ms
        public int month;
        public int hours;
        public int minutes;
        public int seconds;
        public int date;
        public int day;
        public int timezoneOffset;
    }
}
