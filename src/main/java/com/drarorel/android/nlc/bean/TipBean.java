/*
 * Flat message record; all fields are public Strings, including the read flag isClick.
 */
package com.drarorel.android.nlc.bean;

/**
 * 朗读者管理->是否有未读消息提示
 */
public class TipBean {

    public String type;
    public String name;
    public String message;
    public String isClick;//0-已读，1-未读
    public String id;
    public String username;
}
