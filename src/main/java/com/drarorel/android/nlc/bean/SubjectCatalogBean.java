package com.drarorel.android.nlc.bean;

//目录
public class SubjectCatalogBean {

    //云展览目录

    public String iconCls;
    public String pid;//上一级编号
    public String isdir;//是否为目录
    public String content;//主要内容
    public String checked;//是否含多列内容
    public String state;//0为child
    public String text;//显示title
    public String status;//判断是根目录还是子目录
    public String id;
    public String subjectid;//是否为图片页
    public String downtime;
    public String pubtime;
    public String cseq;//列表编号

}
