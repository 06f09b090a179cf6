package com.drarorel.android.nlc.bean;

/**
 * 借阅历史bean类
 * <p>
 */

public class BorrowHistoryBean {
    /**
     * title : 华南师范大学学报. 自然科学版 : 英文版
     * author :
     * year : 2016
     * sub_library : 大学城总馆
     * call_no :
     * returned_hour : 15:56:07
     * due_hour : 23:59:00
     * due_date : 20160721
     * returned_date : 20160717
     */
    public String title;
    public String author;
    public String year;
    public String sub_library;
    public String call_no;
    public String returned_hour;
    public String due_hour;
    public String due_date;
    public String returned_date;
}
