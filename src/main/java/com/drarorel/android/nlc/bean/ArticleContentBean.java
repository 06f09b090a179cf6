/*
 * Plain holder of public string fields with no behaviour; each field is null until assigned.
 */
package com.drarorel.android.nlc.bean;

public class ArticleContentBean {
    public String id;
    public String shiju;
    public String wjdate;
    public String geyan;
    public String sjurl;
    public String wjyear;
    public String wjmonth;
    public String pid;
    public String quanshi;
    public String sjsource;
    public String gysource;
    public String gyyiwen;
    public String sjyiwen;
}
