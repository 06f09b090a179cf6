/*
 * Holds one notification message as public string fields with no behaviour. time and sort are text
 * too, so any ordering by them needs parsing first.
 */
package com.drarorel.android.nlc.bean;

/**
 * Title:NLCInformBean
 */
public class NLCInformBean {
    /**
     * id  通知消息ID
     */
    public String id;

    /**
     * title  通知消息标题
     */
    public String title;

    /**
     * message  通知消息内容
     */
    public String message;

    /**
     * type  通知消息类别(通知：Notification；自定义：NLC_Custom)
     */
    public String type;


    public String fid;

    public String username;

    public String pubname;

    public String sort;

    public String time;

}
