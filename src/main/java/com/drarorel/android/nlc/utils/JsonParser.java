package com.drarorel.android.nlc.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the texts out of the speech recogniser's JSON results.
 */
public class JsonParser {

    /**
     * The recognised words of a dictation result ({"ws":[{"cw":[{"w":...}]}]}), the first
     * candidate of each, joined.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            // {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". Only cw[0] of each word
            // is used.
            JSONArray words = new JSONObject(new JSONTokener(json)).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * The text under key ("src" or "dst") of a translation result ({"trans_result":{...}}).
     */
    public static String parseTransResult(String json, String key) {
        try {
            // Bad JSON or a missing key gives "".
            return new JSONObject(new JSONTokener(json)).getJSONObject("trans_result").getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
