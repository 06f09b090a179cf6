package com.obdenix.epub.tyread.sfreader.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    /**
     * One shared Gson instance serves every call; Gson can be used from several threads at once.
     */
    private static final Gson GSON = new Gson();

    /**
     * A JSON array as a list of the given type; an empty list for empty text.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Blank text counts as empty. Text that is not a JSON array throws instead.
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public static String objToJson(Object object) {
        return GSON.toJson(object);
    }
}
