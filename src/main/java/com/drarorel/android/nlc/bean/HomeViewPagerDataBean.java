/*
 * Holder of string fields for one home pager entry, with a toString that prints every field.
 */
package com.drarorel.android.nlc.bean;

/**
 * 首页滚动ViewPager数据Bean类
 * <p>
 */

public class HomeViewPagerDataBean {
    /**
     * src :
     * id : 1
     * adsid : 1
     * name : 评论
     * status : 1
     * seq : 1
     * type : 3
     * time : 2016-04-22 10:00:00
     * url :
     */

    public String id;
    public String adsid;
    public String src;
    public String url;
    public String name;
    public String status;
    public String seq;
    public String type;
    public String time;
    /**
     * netUrl and ssologin have no counterpart in the sample above, so they stay null unless set
     * separately.
     */
    public String netUrl;

    public String ssologin;

    /**
     * Every value is wrapped in single quotes, so a null field prints as 'null', the same as the
     * text null.
     */
    @Override
    public String toString() {
        return "HomeViewPagerDataBean{" +
                "id='" + id + '\'' +
                ", adsid='" + adsid + '\'' +
                ", src='" + src + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", seq='" + seq + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", netUrl='" + netUrl + '\'' +
                ", ssologin='" + ssologin + '\'' +
                '}';
    }
}
