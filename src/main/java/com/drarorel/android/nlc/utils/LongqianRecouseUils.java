/*
 * Keeps one shared static list of HomeItem titles and answers whether certain exact title strings
 * are in it.
 */
package com.drarorel.android.nlc.utils;

import com.drarorel.android.nlc.entity.HomeItem;

import java.util.ArrayList;
import java.util.List;

public class LongqianRecouseUils {

    public static List<String> list = new ArrayList<String>();

    public static List<String> getList() {
        return list;
    }

    public static void addLongQianStr(List<HomeItem> mDataArrays) {
        // Clearing first makes each call replace the titles; the checks below match whole titles
        // exactly.
        list.clear();
        for (HomeItem book : mDataArrays) {
            list.add(book.getTitle());
        }
    }

    public static boolean isContainsTingShu() {
        return list.contains("听书");
    }

    public static boolean isContainsShiPin() {
        return list.contains("视频");
    }

    public static boolean isContainsTuShu() {
        return list.contains("图书");
    }

}
