package com.mellalix.readsdk.utils;

import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.List;

/**
 * Same work as GsonUtil, under the names the download code uses.
 */
public class GsonHelper {

    /**
     * Output, and handling of bad JSON, are whatever GsonUtil gives.
     */
    public static <T> List<T> convertEntities(String json, Class<T> clazz) {
        return GsonUtil.jsonToArrayList(json, clazz);
    }

    public static String object2JsonStr(Object object) {
        return GsonUtil.objToJson(object);
    }
}
