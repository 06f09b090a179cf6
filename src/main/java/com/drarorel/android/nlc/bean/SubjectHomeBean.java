package com.drarorel.android.nlc.bean;

/**
 * Counts are strings, so a missing value stays null instead of 0.
 */
public class SubjectHomeBean {

    //专题页1级列表   纵向排列，有轮播图，底下的列表，有一级页面头像的用此bean    标题显示
    public String id;
    public String adurl;//轮播图
    public String source;//来源
    public String title;//显得介绍
    public String creater;//作者
    public String status;//类型
    public String subjectid;//网址
    public String introduce;
    public String pubtime;
    public String createtime;
    public String collectcount;//收藏人数里
    public String praisecount;//点赞人数

}
