package com.drarorel.android.nlc.bean;

/**
 * Title:OPACLibraryBean
 */
public class OPACLibraryBean {
    /**
     * name : 图书借阅/索取
     * code : 1
     * num : 159
     */
    public String name;
    //查询条件
    public String code;
    //数量
    public String num;
}
