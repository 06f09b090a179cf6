package com.bratevel.phone.util;

import java.util.regex.Pattern;

/**
 * Checks of the register form.
 */
public class RegexUtil {

    /** 4 to 20 letters, digits or underscores, starting with a letter. */
    public static boolean isUserName(String name) {
        // A first letter plus 3 to 19 more characters, so "a123" passes and "1abc" does not.
        return name != null && Pattern.matches("[A-Za-z][A-Za-z0-9_]{3,19}", name);
    }

    /** 6 to 16 characters without spaces. */
    public static boolean isPsw(String psw) {
        return psw != null && Pattern.matches("\\S{6,16}", psw);
    }
}
