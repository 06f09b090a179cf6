/*
 * Static helpers that turn JSON text or org.json objects into Java ints, doubles, strings, string
 * arrays, maps and lists of maps, either picking the listed keys or copying all of them. The
 * methods share no state and can be called in any order. Most catch the parse exception, print it,
 * and return what was built so far, an empty collection, or null. getlistForJson builds on
 * getMapForJson by turning each array element back into text.
 */
package com.velsanix.location.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class provides convenience helpers for loading JSON values
 */
public class JsonHelper {

    /**
     * Reads the value as text, so both 42 and "42" yield 42. A missing key gives the empty string
     * and falls back to defaultValue. Text that is not an integer, such as "3.5", makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public static int loadInt32(JSONObject json, String name, int defaultValue)
    {
        String valueString = json.optString(name);
        if (valueString.length() > 0)
        {
            return Integer.parseInt(valueString);
        }

        return defaultValue;
    }

    /**
     * Same pattern as loadInt32: a missing key returns defaultValue, a value of 2.5 or "2.5"
     * parses to 2.5, and non-numeric text throws NumberFormatException to the caller.
     */
    public static double loadDouble(JSONObject json, String name, double defaultValue) {
        String valueString = json.optString(name);
        if (valueString.length() > 0) {
            return Double.parseDouble(valueString);
        }


        return defaultValue;
    }

    public static String loadString(JSONObject json, String name, String defaultValue) {
        return json.optString(name, defaultValue);
    }

    /**
     * Parses response as an array of objects and, for each element, copies only those listed keys
     * that are present; absent keys are left out rather than mapped to null. For example,
     * [{"a":1,"b":2},{"b":3}] with {"a"} gives [{a=1},{}].
     */
    public static List<Map<String, Object>> jsonArraytoList(String response,
                                                            String[] strings) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            JSONArray array = new JSONArray(response);
            int length = array.length();
            for (int i = 0; i < length; i++) {

                Map<String, Object> map = new HashMap<String, Object>();
                int sLength = strings.length;
                // getJSONObject throws if an element is not an object; the catch below then ends
                // the loop, so the list keeps only the elements before it.
                JSONObject data = array.getJSONObject(i);

                for (int j = 0; j < sLength; j++) {
                    if (data.has(strings[j])) {
                        map.put(strings[j], data.get(strings[j]));
                    }
                }

                list.add(map);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("jsonArraytoList", "==jsonArraytoList_erro");
        }

        return list;

    }

    /**
     * Expects an array of arrays of objects and returns one list of maps per inner array, keeping
     * the nesting.
     */
    public static List<List<Map<String, Object>>> jsonArraytoMulList(
            String response, String[] strings) {
        List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
        try {
            JSONArray array = new JSONArray(response);
            int length = array.length();
            for (int i = 0; i < length; i++) {

                JSONArray miniArray = array.getJSONArray(i);
                List<Map<String, Object>> tmpList = new ArrayList<Map<String, Object>>();
                for (int k = 0; k < miniArray.length(); k++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    int sLength = strings.length;
                    for (int j = 0; j < sLength; j++) {
                        // get throws JSONException when a listed key is missing, which abandons
                        // the rest of the parse; values equal to the empty string are left out of
                        // the map.
                        if (!miniArray.getJSONObject(k).get(strings[j])
                                .equals("")
                                && miniArray.getJSONObject(k).get(strings[j]) != null) {
                            map.put(strings[j],
                                    miniArray.getJSONObject(k).get(strings[j]));
                        }
                    }
                    tmpList.add(map);
                }
                list.add(tmpList);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("jsonArraytoList", "==jsonArraytoList_erro");
        }

        return list;

    }

    /**
     * Works like jsonArraytoList, but skips elements whose MsgImg value is the empty string. An
     * element without MsgImg throws and ends the loop, keeping the maps collected before it.
     */
    public static List<Map<String, Object>> getHotPushInfo(String response,
                                                           String[] strings) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            JSONArray array = new JSONArray(response);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String msg = array.getJSONObject(i).get("MsgImg").toString();
                if (msg.equals("") || msg.equals(null)) {
                    continue;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                int sLength = strings.length;
                for (int j = 0; j < sLength; j++) {
                    if (array.getJSONObject(i).has(strings[j])) {
                        map.put(strings[j], array.getJSONObject(i).get(strings[j]));
                    }
                }
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("getHotPushInfo", "==getHotPushInfo_erro");
        }

        return list;

    }

    /**
     * With a null key the text must be a top-level array; otherwise it must be an object holding
     * an array under key. Returns null if parsing fails before the result array is sized.
     */
    public static String[] jsonStringToArray(String jsonStr,
                                           String key) {
        String[] data = null;

        try {
            JSONArray jsonArray = null;
            if (key == null) {
                jsonArray = new JSONArray(jsonStr);
            } else {
                jsonArray = new JSONObject(jsonStr).getJSONArray(key);
            }

            data = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString turns non-string elements into text, so [1,true] becomes {"1","true"}.
                data[i] = jsonArray.getString(i);// 将数组里头各个值赋给数组
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 从后台返回的json格式的String得到mapList
    public static List<Map<String, Object>> jsonStringToList(String response,
                                                             String[] dats, String key) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JSONArray array = null;
        try {
            if (key == null) {
                array = new JSONArray(response);
            } else {
                array = new JSONObject(response).getJSONArray(key);
            }
            // Every name in dats is required: obj.get throws for a missing key, so parsing stops
            // and the list holds only the items already completed.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i); // 将数组分成一个一个的值
                Map<String, Object> item = new HashMap<String, Object>();
                for (int j = 0; j < dats.length; j++) {
                    item.put(dats[j], obj.get(dats[j]));
                }
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    // 从后台返回字符串中提取一个map对象
    public static Map<String, Object> jsonStringToMap(String jsonStr,
                                                      String[] dats, String key) {
        // The map is filled one key at a time, so a missing key, or no nested object under key,
        // returns whatever was added before the failure, possibly an empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject obj = null;
        try {
            if (key == null) {
                obj = new JSONObject(jsonStr);
            } else {
                obj = new JSONObject(jsonStr).getJSONObject(key);
            }
            for (int i = 0; i < dats.length; i++) {
                map.put(dats[i], obj.get(dats[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Copies every top-level entry without conversion, so nested objects and arrays stay
     * JSONObject and JSONArray values; returns null when jsonStr is not a valid object.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject(jsonStr);

            // 使用迭代器循环取出json对象中的键
            Iterator<?> it = jsonObject.keys();
            Map<String, Object> map = new HashMap<String, Object>();
            // json数据分别将key-value 放入map里头
            while (it.hasNext()) {
                // 获得key
                String key = (String) it.next();
                map.put(key, jsonObject.get(key));
            }

            return map;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //Json对象转换为List对象
    public static List<Map<String, Object>> getlistForJson(String jsonStr) {
        JSONArray ja;
        List<Map<String, Object>> list = null;

        try {
            ja = new JSONArray(jsonStr);
            list = new ArrayList<Map<String, Object>>();
            int num = ja.length();
            for (int i = 0; i < num; i++) {
                // Each element is turned back into text and parsed again by getMapForJson; an
                // element that is not an object fails the cast and ends the loop.
                list.add(getMapForJson(((JSONObject) ja.get(i))
                        .toString()));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null if the input isn't an array, otherwise the entries read so far
        return list;
    }

    /**
     * Each map must contain key: a missing entry makes toString throw NullPointerException, which
     * is not caught here.
     */
    public static List<String> getMapValueToList(
            List<Map<String, Object>> mapList, String key) {
        List<String> list = new ArrayList<String>();
        for (Map<String, Object> map : mapList) {
            list.add(map.get(key).toString());
        }
        return list;
    }

    /**
     * Returns null when jsonStr is not valid JSON, and the empty string when the key is absent.
     */
    public static String getStateCode(String jsonStr, String jsonKey) {
        JSONObject jsonObject = null;
        String info = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            info = jsonObject.optString(jsonKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * A missing key prints the exception and yields the empty string.
     */
    public static String getStringFromJSONObject(JSONObject jObject, String key) {
        String value = "";
        try {
            value = jObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

}
