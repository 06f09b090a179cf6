/*
 * String helpers that treat null input as an empty string.
 */
package com.velsanix.foundation.log;

import java.util.Iterator;

/**
 *
 * string format display
 */
public class hgutils {
    /**
     * 将list连接成字符串
     * @param delimiter ,
     * @param tokens args
     * @return string
     */
    public static String join(CharSequence delimiter, Iterable<? extends CharSequence> tokens) {
        if (tokens == null){
            return "";
        }
        // A null delimiter falls back to a comma and space.
        final CharSequence sep = delimiter == null?", ":delimiter;
        final Iterator<? extends CharSequence> it = tokens.iterator();
        if(!it.hasNext()) {
            return "";
        } else {
            StringBuilder sb;
            for(sb = new StringBuilder(); it.hasNext(); sb.append(it.next())) {
                // The separator goes in only once the builder holds text, so leading empty tokens
                // add none: tokens "" and "a" join to "a".
                if(sb.length() > 0) {
                    sb.append(sep);
                }
            }
            return sb.toString();
        }
    }
    /**
     * object转换成string,注意避免开销过大,如果非需要不要调用此方法
     *
     * @param o
     * @return object str
     */
    public static String toString(Object o) {
        if (null == o) {
            return "";
        }
        return o.toString();
    }
}
