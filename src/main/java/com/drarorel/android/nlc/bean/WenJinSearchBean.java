/*
 * Carries the same field names as the daily-reading record, but id is a String; every field is
 * public and null until assigned.
 */
package com.drarorel.android.nlc.bean;

public class WenJinSearchBean {

    public String id;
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
