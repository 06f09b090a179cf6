/*
 * Parses the suggestion list JSON with Gson and always yields a list, never null.
 */
package com.drarorel.android.nlc.data;

import com.drarorel.android.nlc.bean.MySuggestionBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 解析。
 */
public class JsonParseUtil {

    /** 意见列表；格式不对时为空表 */
    public static List<MySuggestionBean> parseSuggList(String json) {
        try {
            List<MySuggestionBean> list = new Gson().fromJson(json, new TypeToken<List<MySuggestionBean>>() {
            }.getType());
            // Gson returns null for empty input, so that case also becomes an empty list.
            return list == null ? new ArrayList<MySuggestionBean>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
