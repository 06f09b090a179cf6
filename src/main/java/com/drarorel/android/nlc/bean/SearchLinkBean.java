/*
 * Pairs a content string with an int time that defaults to 0.
 */
package com.drarorel.android.nlc.bean;

public class SearchLinkBean {

    public String content;
    public int time;
}
