/*
 * Serializable flat record shared by several kinds of search result: article fields, venue-booking
 * fields and daily-reading fields. All fields are public Strings left null unless set, so an entry
 * of one kind leaves the others' fields null.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * 搜索
 */
public class StationSearchBean implements Serializable {
    public String id;
    public String src;
    public String newsid;
    public String columnname;
    public String title;
    public String subTime;
    public String subPerson;
    public String pushmethod;
    public String content;
    public String updTime;
    public String status;
    public String createtime;
    public String columnid;
    /**
     * pubTime and pubtime further down are two separate fields that differ only in case, so a
     * value set on one is not visible through the other.
     */
    public String pubTime;

    //场馆预约
    public String subjectid;//是否为特色文化预约活动   是，则有数量限制
    public String speaker;

    public String adurl;
    public String source;
    public String starttime;
    public String endtime;
    public String pubtime;
    public String time;
    public String trailerid;
    public String noticeid;
    public String speakername;
    public String creater;
    public String place;
    public String speaktime;//时间展示
    public String guanqu;
    /**
     * collectcount and praisecount are Strings, so they must be parsed before any arithmetic.
     */
    public String collectcount;
    public String praisecount;
    public String board;
    public String quanshi;
    public String shiju;
    public String geyan;
    /**
     * wjyear, wjmonth and wjdate are all plain text here, unlike the nested date object used by
     * the other daily-reading bean.
     */
    public String wjyear;//时间展示

    public String introduce;//部分无  时间

    public String wjmonth;
    public String wjdate;
    public String annxurl;//下载保存路径
    public String titlesrc;//跳转方式  1：内部显示，2：跳转
    public String sjurl;
    public String gyyiwen;
    public String gysource;
    public String sjyiwen;
    public String sjsource;
    public String pid;
}
