package com.drarorel.android.nlc.utils;

/**
 * Search-text cleaning.
 */
public class StringUtils {

    /** Keeps letters, digits, CJK characters and spaces; drops the rest. */
    public static String stringFilter(String text) {
        // Null gives "". For example, " Java-8 书! " becomes "Java8 书".
        return text == null ? "" : text.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5 ]", "").trim();
    }
}
