package com.mellalix.readsdk.utils;

import java.util.List;

/**
 * Null-tolerant list checks, so callers can skip their own null test.
 */
public class DataUtil {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
