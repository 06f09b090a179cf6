/*
 * Getter and setter holder for one browsing-history entry. All four fields, including date and
 * type, are kept as Strings, so nothing is parsed or checked here, and unset fields read null.
 */
package com.drarorel.android.nlc.bean;

/**
 * 我的足迹中的一条浏览记录。
 */
public class MyTrackBean {
    private String id;
    private String date;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
