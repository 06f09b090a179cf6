package com.drarorel.android.nlc.bean;

/**
 * <p>
 * 收藏Fragment的实体类，用来获取收藏的《国图公告》
 * <p>
 */
public class NoticeCollectBean {


    /**
     * title : 测试使用，请忽略
     * 公告题目
     * source : 访问指南
     * 公告来源
     * collectcount : 0
     * 公告收藏数目
     * praisecount : 0
     * 公告点赞数目
     * status : null
     * 公告状态
     * updTime : 2018-01-09 10:56:16
     * 更新时间
     * subTime : 2017-11-28 08:26:13
     * annxurl :
     * 公告附录地址
     * titlesrc : corsight_logo.png
     * src : 信息服务部
     * subPerson :
     * time : 2017-11-28 08:26:13
     * 时间
     * content : <img src="app/resource/newsimg/8a934f5936109ff2013610c9b7de0001.png" style="max-width: 100%;" title="jubao.png" />
     * 公告内容
     * pstartDate : 2018-01-01 00:00:00
     * pendDate : 2019-12-31 00:00:00
     * sstartDate : 2018-01-01 00:00:00
     * sendDate : 2019-12-31 00:00:00
     * pubTime : 2017-12-01 16:47:21
     */

    public String title;
    public String source;
    public String collectcount;
    public String praisecount;
    /**
     * The sample shows status as null, so check for null before comparing.
     */
    public String status;
    public String updTime;
    public String subTime;
    public String annxurl;
    public String titlesrc;
    public String src;
    public String subPerson;
    public String time;
    public String content;
    public String pstartDate;
    public String pendDate;
    public String sstartDate;
    public String sendDate;
    public String pubTime;
    /**
     * noticeid is the identifier here; unlike NewsCollectBean there is no id field.
     */
    public String noticeid;
    public String board;
}
