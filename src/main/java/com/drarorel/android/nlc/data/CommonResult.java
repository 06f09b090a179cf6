/*
 * Parses the JSON once in the constructor. Invalid or null JSON leaves root null, and the
 * accessors then return false or an empty string rather than throwing.
 */
package com.drarorel.android.nlc.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的 JSON：{result, msg, data: {...}}。
 */
public class CommonResult {

    private JSONObject root;

    public CommonResult(String json) {
        try {
            root = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            root = null;
        }
    }

    /** result 为 true（或 "true"） */
    public boolean isResponseSucc() {
        return root != null && "true".equals(root.optString("result"));
    }

    /** data 中 key 的值（没有 data 对象时取根上的），以字符串给出；没有时为 "" */
    public String getData(String key) {
        if (root == null) {
            return "";
        }
        JSONObject data = root.optJSONObject("data");
        // Example: for {"result":true,"token":"x"} with no data object, getData("token") returns
        // "x" from the root.
        return (data != null && data.has(key) ? data : root).optString(key);
    }
}
