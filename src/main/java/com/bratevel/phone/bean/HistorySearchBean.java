/*
 * Plain record of one saved search: id, type, text, creation date.
 */
package com.bratevel.phone.bean;

/**
 * Row of history_search_table.
 */
public class HistorySearchBean {
    public int _id;
    public int type;
    public String content;
    public String createDate;
}
