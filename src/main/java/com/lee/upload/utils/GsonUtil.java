/*
 * JSON helpers built on one shared Gson instance, plus a pretty-printing instance without HTML
 * escaping that is created on first use. They cover objects to JSON, JSON to a bean, a list, a
 * list of maps or a map.
 */
package com.lee.upload.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GsonUtil {

    private static Gson gsonHtml;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, which happens when
     * gson is initialized.
     */
    private static class SingletonHolder {
        private static final Gson INSTANCE = new Gson();
    }

    private static Gson gson = SingletonHolder.INSTANCE;

    /**
     * Throwing here stops instances even through reflection.
     */
    private GsonUtil() {
        throw new IllegalArgumentException("Not allow create object!");
    }

    public static String toJson(Object object) {
        String userJson = null;
        if (gson != null) {
            userJson = gson.toJson(object);
        }
        return userJson;
    }

    public static String toJsonDisableHtmlEscaping(Object object) {
        if (gsonHtml == null)
            gsonHtml = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

        return gsonHtml.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clz) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(json, clz);
        }
        return t;
    }

    public static <T> List<T> toList(String jsonStr, Class<T> clz) {
        List<T> list = null;
        if (gson != null) {
            // T is erased at runtime, so the list type is built from clz to get instances of clz.
            list = gson.fromJson(jsonStr, TypeToken.getParameterized(List.class, clz).getType());
        }
        return list;
    }

    public static <T> List<T> jsonToList(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // Parses into a JsonArray and converts each element separately. Input that isn't a JSON
        // array throws from getAsJsonArray.
        JsonArray array = new JsonParser().parse(jsonArray).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }

    public static <K, T> List<Map<K, T>> toListMap(String gsonString) {
        List<Map<K, T>> list = null;
        if (gson != null) {
            // K and T are erased in this TypeToken, so Gson fills the maps with its default types
            // for plain JSON values, such as Double for numbers.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<K, T>>>() {
            }.getType());
        }
        return list;
    }

    public static <K, T> Map<K, T> toMap(String gsonString) {
        Map<K, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<K, T>>() {
            }.getType());
        }
        return map;
    }
}
