/*
 * Holds one feedback entry and its reply, and orders entries by time with the newest first through
 * compareTo.
 */
package com.drarorel.android.nlc.bean;

import com.drarorel.android.nlc.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Title:MySuggestionBean
 */
public class MySuggestionBean implements Serializable ,Comparable<MySuggestionBean>{
    public String username;
    public String content;
    public String time;
    public String type;
    /**
     * The class keeps both an image list and a single picture string, and nothing here keeps the
     * two in step.
     */
    public List<String> picList;
    public String picurl;
    public String qq;
    public String email;
    public String phone;
    public String answer;
    public String anstime;

    @Override
    public String toString() {
        return "MySuggestionBean{" +
                "username='" + username + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", picList=" + picList +
                ", picurl='" + picurl + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", answer='" + answer + '\'' +
                ", anstime='" + anstime + '\'' +
                '}';
    }

    @Override
    public int compareTo(MySuggestionBean o) {
        // Negates the difference of the two converted times, so the larger value sorts first:
        // values of 200 and 100 give -100 and put this entry ahead.
        return (int) -(DateUtil.getTimeAsSecondFromFormat0(this.time)-DateUtil.getTimeAsSecondFromFormat0(o.time));
    }
}
