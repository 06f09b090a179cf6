package com.drarorel.android.nlc.bean;

/**
 * <p>
 * 已收藏的新闻实体类
 * </p>
 *
 */
public class NewsCollectBean {

    /**
     * id : 8a0036295b66ed49Z
     * title : 版权时序智能识别平台
     * source : 行业应用部
     * collectcount : 3
     * praisecount : 5
     * status : 1
     * updTime : 2018-03-30 22:25:34
     * subTime : 2017-11-28 08:26:13
     * content : <img src="app/resource/newsimg/8a934f5936109ff2013610c9b7de0001.png" style="max-width: 100%;" title="jubao.png" />
     * src : 未知
     * subPerson :
     * time : 2017-11-28 08:26:13
     * pubTime : 2017-12-01 16:43:08
     * pstartDate : 2017-11-30 00:00:00
     * sstartDate : 2017-11-30 00:00:00
     * pendDate : 2018-12-30 00:00:00
     * sendDate : 2018-12-30 00:00:00
     */

    public String id;
    public String title;
    public String source;
    /**
     * Counts are strings here but ints in NoticeDetailBean.NoticeBean; shared code must convert
     * between the two.
     */
    public String collectcount;
    public String praisecount;
    public String status;
    public String updTime;
    public String subTime;
    /**
     * Content is HTML with relative image paths, so a base URL is needed when it is rendered.
     */
    public String content;
    public String src;
    public String subPerson;
    public String time;
    public String pubTime;
    /**
     * pstartDate and pendDate, and sstartDate and sendDate, are separate date-time string pairs in
     * "yyyy-MM-dd HH:mm:ss" form.
     */
    public String pstartDate;
    public String sstartDate;
    public String pendDate;
    public String sendDate;
    public String newsid;
    public String board;
}
