/*
 * Flat record of one topic item. Every field is a public String, so counts such as collectcount
 * arrive as text and need parsing.
 */
package com.drarorel.android.nlc.bean;

public class SubjectCollectBean {

    //专题页2级列表横向排列
    public String createtime;
    public String id;
    public String adurl;
    public String source;
    public String creater;
    public String subjectid;
    public String introduce;//内容比较多的
    public String status;
    public String title;
    public String pubtime;
    public String time;
    public String collectcount;//收藏人数里
    public String praisecount;//点赞人数

}
