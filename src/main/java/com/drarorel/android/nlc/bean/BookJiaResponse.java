/*
 * Read-only response holder; with no setters, result defaults to false and rows to null until the
 * fields are filled.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

/**
 * 书架接口 /app/user/metadata/bookshelf/get 的返回：{result, rows}。
 */
public class BookJiaResponse {
    private boolean result;
    private List<MediaSourceBean1> rows;

    public boolean isResult() {
        return result;
    }

    public List<MediaSourceBean1> getRows() {
        return rows;
    }
}
