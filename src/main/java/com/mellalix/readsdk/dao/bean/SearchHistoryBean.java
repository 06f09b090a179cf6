/*
 * Stores one search a user made: the keyword, a type string and the search time. Only searchTime
 * has a setter, so an existing entry's time can be refreshed while userId, type and keyWord stay
 * fixed after construction.
 */
package com.mellalix.readsdk.dao.bean;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import java.io.Serializable;

/**
 * 搜索历史.
 */
public class SearchHistoryBean extends OpenDroid implements Serializable {

    private long userId;
    private String type;
    private long searchTime;
    private String keyWord;

    /**
     * Leaves userId and searchTime at 0 and type and keyWord null.
     */
    public SearchHistoryBean() {
    }

    public SearchHistoryBean(long userId, String type, long searchTime, String keyWord) {
        this.userId = userId;
        this.type = type;
        this.searchTime = searchTime;
        this.keyWord = keyWord;
    }

    public long getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
