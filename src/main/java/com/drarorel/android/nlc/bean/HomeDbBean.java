package com.drarorel.android.nlc.bean;

/**
 * 首页推荐数据库Bean类
 * <p>
 */

public class HomeDbBean {
    /**
     * id : 002
     * image :
     * permission : 1
     * seq : 0
     * time : 2016-11-15 15:48:00
     * name : 公告
     * url :
     * updateTime : 2016-11-15 15:48:00
     * status : 1 正常  0 删除  2置顶
     */

    public String id;
    /**
     * hasPermission is a boxed Boolean and may be null; it does not appear in the sample and is
     * separate from the permission string.
     */
    public Boolean hasPermission;
    public String image;
    public String permission; //是否需要登录，0不需要，1需要
    /**
     * seq stays a string, so ordering by it is lexical, where "10" sorts before "9".
     */
    public String seq;
    public String time;
    public String url;
    public String name;
    public String updateTime;
    public String status;
}
