/*
 * Flat daily-reading record with an int id and public String fields; wjdate here is plain text
 * rather than a nested date object.
 */
package com.drarorel.android.nlc.bean;

public class WenJinReadDataTodayBean {


    public int id;
    public String pid;
    public String quanshi;//全石
    public String shiju;
    public String geyan;
    public String wjyear;
    public String wjdate;
    public String wjmonth;
    public String sjurl;
    public String gyyiwen;
    public String gysource;
    public String sjyiwen;
    public String sjsource;

}
