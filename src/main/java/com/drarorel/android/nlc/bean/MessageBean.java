package com.drarorel.android.nlc.bean;

/**
 * Title:MessageBean
 */
public class MessageBean {
    /**
     * id : 8a0082126e6c53374b2c
     * title : 消息推送
     * message : 你好，apns nlc test
     * type : notification
     * pubname :
     * time : 1512529317696
     * username :
     */


    public String id;
    /**
     * All fields are strings; the sample time is epoch milliseconds sent as text, so parse it
     * before comparing or formatting.
     */
    public String title;
    public String message;
    public String type;
    public String pubname;
    public String time;
    public String username;
}
