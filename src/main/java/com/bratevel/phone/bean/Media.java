package com.bratevel.phone.bean;

/**
 * Picture or link object of the user's library.
 */
public class Media {
    public int w;
    public int h;
    public String des;
    public String url;
    public String mUrl;
    public String target;
    public int action;
    public int type;
}
