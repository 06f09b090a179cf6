/*
 * Holder of title, year, dramag and a list of MediaSourceBean; one constructor sets only the
 * title.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

@SuppressWarnings("all")
public class GuanyuanBean {
    public String title;
    public String year;
    public String dramag;
    public List<MediaSourceBean> list;

    public GuanyuanBean(String title) {
        this.title = title;
    }

    public GuanyuanBean() {
    }
}
