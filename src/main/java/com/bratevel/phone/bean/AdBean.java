package com.bratevel.phone.bean;

/**
 * Banner ad of the store home: type and action say what a tap opens, target is the link.
 */
public class AdBean {
    public int type;
    public String url;
    public String target;
    public int action;
}
