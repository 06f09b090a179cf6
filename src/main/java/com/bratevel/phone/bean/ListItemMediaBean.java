package com.bratevel.phone.bean;

/**
 * Picture or link of a list item.
 */
public class ListItemMediaBean {
    public int h;
    public int w;
    public String id;
    public String url;
    public String mUrl;
    public int type;
    public String target;
    public int action;
}
