/*
 * Wraps Gson for converting objects to and from JSON. tojson and fromJson catch Gson failures and
 * return an empty string or null, while jsonToArrayList lets Gson exceptions propagate. CallBack
 * declares a result path and an exception path for callers.
 */
package com.drarorel.android.nlc.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson-Js转换工具类
 * 
 */
public class GsonUtils {

	private static String TAG = "GsonUtils";

	public interface CallBack<T> {
		public void callBack(T t);

		public void exception(Exception e);
	}

	/**
	 * 去处转义字符
	 * 
	 * @param str
	 * @return
	 */
	public static String unescapeJson(String str) {
		return str.replaceAll("\\\\\"", "\"").replaceAll("\\\\\\\\u([0-9a-fA-F]{4})", "\\\\u$1");
	}

	public static <T> String tojson(T entry) {
		String json = "";
		try {
			json = new Gson().toJson(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> clazz) {
		T entry = null;
		try {
			entry = new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}


	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
		// Parses the JSON into generic JsonObjects first and then maps each one to clazz, because
		// T is erased and cannot appear in a TypeToken. Gson returns null for null or empty json,
		// which gives an empty list here.
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

		ArrayList<T> arrayList = new ArrayList<>();
		if (jsonObjects == null) {
			return arrayList;
		}
		for (JsonObject jsonObject : jsonObjects) {
			arrayList.add(new Gson().fromJson(jsonObject, clazz));
		}
		return arrayList;
	}
}
