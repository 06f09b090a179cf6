/*
 * Search-history holder built with its term. The count is set separately and stays 0 until
 * DaoUtils fills it from the table.
 */
package com.drarorel.android.nlc.dao;

/**
 * 检索历史的一条：检索词和检索的次数。
 */
public class SearchBean {

    private String search;
    private int count;

    public SearchBean(String search) {
        this.search = search;
    }

    public String getSearch() {
        return search;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
