package com.drarorel.android.nlc.bean;

/**
 * Title:NLCNewsDetailBean
 */
public class NLCNewsDetailBean {

    /**
     * id : 8a934f5932033ccf0132037635d90005
     * title : 《昊汉诗选》歌曲发布暨音乐会活动通知
     * source : 国图导览
     * content : &nbsp; &nbsp; &nbsp; &nbsp;
     * pushmethod :
     * collectcount : 3～10人
     * praisecount : 10～30人
     * status : 1
     * updTime : 2018-03-30 22:25:34
     * subTime : 2018-03-03 21:54:07
     * src : 古籍馆
     * subPerson :
     * time : 2018-03-03 21:54:18
     * pubTime : 2018-03-03  21:00:00
     */

    public String id;
    public String title;
    public String source;
    public String content;
    public String pushmethod;
    /**
     * Counts can be range text such as "3～10人" rather than numbers, so do not parse them as
     * integers.
     */
    public String collectcount;
    public String praisecount;
    public String status;
    public String updTime;
    public String subTime;
    public String src;
    public String subPerson;
    public String time;
    /**
     * The sample has two spaces between the date and the time, so strict single-space date parsing
     * may fail.
     */
    public String pubTime;
    public String newsid;
    public String board;

}
