/*
 * Builds a flat JSON object whose values are all strings from an alternating key, value argument
 * list, either by joining text or through JSONObject.
 */
package com.drarorel.android.nlc.utils;

import org.json.JSONObject;

public class JsonUtil {
    
	public static String toJsonFromKeyValues(String... paramters) {
		String jsonString = "{}";
		// Null or odd-length arguments give "{}"; a null value becomes "", so ("a","1","b",null)
		// gives {"a":"1","b":""}.
		if (paramters != null && paramters.length % 2 == 0) {
			String contentString = "";
			for (int i = 0; i < paramters.length / 2; i++) {
				String key = paramters[i * 2];
				String value = paramters[i * 2 + 1];
				if (value == null) {
					value = "";
				}
				contentString += "\"" + key + "\"" + ":" + "\"" + value + "\""
						+ ",";
			}
			// Cuts at the last comma to drop the trailing separator.
			jsonString = "{"
					+ contentString.substring(0,
							contentString.lastIndexOf(",")) + "}";
			LogSuperUtil.i("jsoncombine", "合成的json字符串是=" + jsonString);
		}
		return jsonString;
	}
    
	public static String toJson(String... paramters) {
		JSONObject json = new JSONObject();
		if (paramters != null && paramters.length % 2 == 0) {
			for (int i = 0; i < paramters.length / 2; ++i) {
				String key = paramters[i * 2];
				String value = paramters[i * 2 + 1];
				if (value == null) {
					value = "";
				}
				// put replaces an existing key, so a repeated key keeps its last value; a pair
				// whose put throws is only logged.
				try {
					json.put(key, value);
				} catch (Exception e) {
					LogSuperUtil.i("mycrash", "e=" + e);
				}
			}
			LogSuperUtil.i("jsoncombine", "合成的json字符串是=" + json.toString());
		}
		return json.toString();
	}

}
