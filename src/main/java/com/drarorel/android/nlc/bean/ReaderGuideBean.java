/*
 * Flat node record for a tree listing; every field is a public String, null until assigned, with
 * no logic.
 */
package com.drarorel.android.nlc.bean;

public class ReaderGuideBean {

    public String pid;//上一级编号
    public String isdir;
    public String checked;//为目录

    public String state;//0为child
    public String text;//显示title
    public String status;
    public String id;
    public String createtime;
    public String cseq;
    public String bkpubtime;

}
