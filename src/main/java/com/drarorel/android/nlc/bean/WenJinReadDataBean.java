/*
 * Wrapper holding one daily-reading entry, a count and a result flag. In the entry, wjdate is a
 * nested date object, while wjyear and wjmonth stay Strings.
 */
package com.drarorel.android.nlc.bean;

public class WenJinReadDataBean {

    public WenJinReadDataListBean data;
    public int count;
    /**
     * result has no access modifier, so only code in this package can read or set it directly.
     */
    boolean result;

    public class WenJinReadDataListBean {

        public int id;
        public String pid;
        public String quanshi;//全石
        public String shiju;
        public String geyan;
        public String wjyear;
        /**
         * wjdate is a structured object here, whereas the other daily-reading beans keep it as a
         * String.
         */
        public WenJinReadDateListBean wjdate;
        public String wjmonth;
        public String sjurl;
        public String gyyiwen;
        public String gysource;
        public String sjyiwen;
        public String sjsource;

    }

    public class WenJinReadDateListBean {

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
