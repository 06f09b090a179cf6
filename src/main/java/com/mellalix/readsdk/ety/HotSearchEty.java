/*
 * Wraps one suggested search word; hotWord is null unless supplied.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 热门搜索词.
 */
public class HotSearchEty implements Serializable {

    private String hotWord;

    public String getHotWord() {
        return hotWord;
    }
}
