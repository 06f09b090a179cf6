/*
 * Flat tree-node record of public Strings, where flags such as checked and state are kept as text
 * and must be compared as strings, not booleans.
 */
package com.drarorel.android.nlc.bean;

public class SubjectContentBean {


    //云展览3级列表横向排列，无翻页的显示

    public String iconCls;
    public String pid;//上一级编号
    public String content;//主要内容
    public String checked;//true为含多列内容
    public String state;//open为展开
    public String text;//显示title
    public String status;//判断是根目录还是子目录
    public String id;
    public String subjectid;//是否为图片页
    public String downtime;
    public String pubtime;
    public String cseq;

}
