/*
 * Search category codes, given as strings and marked on method parameters that take a search type.
 */
package com.mellalix.readsdk.ui.search;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface SearchType {

    // Interface fields are implicitly public static final, so these codes are compile-time
    // constants.
    String SEARCH_ALL = "0"; //全部
    String SEARCH_BOOK = "1";     //图书
    String SEARCH_PDF = "2";     //PDF
    String SEARCH_PIC = "3";     //图片
    String SEARCH_AUDIO = "4";     //音频
    String SEARCH_VIDEO = "5";     //视频
    String SEARCH_SUBJECT = "102";     //主题
    String SEARCH_MAGAZINE = "101";     //专刊
}
