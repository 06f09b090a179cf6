/*
 * Tests whether a whole string matches a fixed regular expression; each public check passes its
 * pattern to one matcher that rejects an empty pattern first.
 */
package com.velsanix.location.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Description :正则常用类
 */
public class RegexUtils {

    /**
     * The plus needs at least one character, so an empty string fails.
     */
    public static final String REGEX_CHINESE = "^[\\u4E00-\\u9FA5]+$";

    /* 正整数 */
    public static final String REGEX_DIGIT = "\\d+";
    /* 16进制*/

    private static final String REGEX_HEX = "^[0-9a-fA-F]+$";

    /**
     * string是否是chinese
     */
    public static boolean isChinese(String string) {
        return isPatternMatched(REGEX_CHINESE, string);
    }

    /* string是否为digits */
    public static boolean isDigits(String string) {
        return isPatternMatched(REGEX_DIGIT, string);
    }

    /* string是否为hex */
    public static boolean isHex(String string) {
        return isPatternMatched(REGEX_HEX, string);
    }

    /* 正则Patter匹配 */
    public static boolean isPatternMatched(String pattern, String string) {
        if (TextUtils.isEmpty(pattern)) {
            throw new NullPointerException("RegexUtils method:isPatternMatch(...) parameter:regex should not be null or empty");
        }
        // Pattern.matches requires the entire input to match, so the unanchored REGEX_DIGIT still
        // rejects "12a".
        return Pattern.matches(pattern, string);
    }
}
