/*
 * Formats a float's text form to two decimals by truncating, not rounding: 3.149f gives "3.14" and
 * 2.5f gives "2.50".
 */
package com.drarorel.android.nlc.utils;

public class MathUtil {

    /**
     * 小数点后保留两位小数
     */
    public static String getTwoDigits(float f) {
        String s = f + "";
        int lenght;
        if ((lenght = s.indexOf(".")) != -1) {
            if (lenght + 2 < s.length()) {
                s = s.substring(0, lenght) + s.substring(lenght, lenght + 3);
            } else {
                s = s.substring(0, lenght) + s.substring(lenght) + "0";
            }
        }
        return s;
    }

}
