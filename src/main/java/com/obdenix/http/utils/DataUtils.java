package com.obdenix.http.utils;

public class DataUtils {

    /**
     * True for null, empty text and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        // trim drops every char up to U+0020, so tabs and newlines count as blank.
        return str == null || str.trim().length() == 0;
    }
}
