/*
 * Static helpers that turn JSON text or org.json objects into Java maps, lists, string arrays,
 * numbers and DXLatLng points. Most array methods parse the text once and copy a chosen set of
 * keys from each element into a HashMap. getlistForJson instead copies every top-level key by
 * passing each element through getMapForJson. Parse errors are mostly caught and printed, so
 * callers get an empty, partial or null result rather than an exception. The load and parse
 * methods at the end work on already-parsed objects and let a NumberFormatException from bad
 * numeric text reach the caller.
 */
package com.velsanix.foundation.utils;

import android.util.Log;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static List<Map<String, Object>> getHotPushInfo(String string, String[] keys) {
        List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
        try {
            JSONArray jay = new JSONArray(string);
            for (int i = 0; i < jay.length(); i++) {
                String imgurl = jay.getJSONObject(i).get("MsgImg").toString();
                // Elements whose MsgImg is an empty string are dropped. An element with no MsgImg
                // makes get throw, which ends the loop and returns the maps gathered so far.
                if (imgurl.equals("")||imgurl==null) {
                    continue;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                for (int j = 0; j < keys.length; j++) {
                    // Only requested keys that the element has are copied, so maps can differ in
                    // size. For keys {"id","MsgImg"} and an element holding just MsgImg, the map
                    // has one entry.
                    if (jay.getJSONObject(i).has(keys[j])) {
                        map.put(keys[j], jay.getJSONObject(i).get(keys[j]));
                    }
                }
                mlist.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("getHotPushInfo", "==getHotPushInfo_erro");
        }
        return mlist;

    }

	/**
	 * 把json 转换为一级Map
	 * 
	 * @param jsonStr
	 */
	public static Map<String, Object> getMapForJson(String jsonStr) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);

			Iterator<String> keyIter = jsonObj.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				// Values are copied as parsed, so nested objects and arrays stay JSONObject and
				// JSONArray instead of being flattened.
				value = jsonObj.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null, not an empty map, signals that jsonStr could not be parsed as an object.
		return null;
	}

	/**
	 * 从MapList中抽取单个Map的Value，集合成一个List
	 * 
	 * @param mapList
	 * @param extractKey
	 */
	public static List<String> getMapValueToList(List<Map<String, Object>> mapList, String extractKey) {
		List<String> extractStrList = new ArrayList<String>();
		for (Map<String, Object> mapForNavi : mapList) {
			// Each value is turned into text with toString, and the result keeps the order of
			// mapList.
			String extractStr = mapForNavi.get(extractKey).toString();
			extractStrList.add(extractStr);
		}
		return extractStrList;
	}

	/**
	 * Json--状态码提取
	 * 
	 * @param jsonStr
	 * @param statKey
	 */
	public static String getStateCode(String jsonStr, String statKey) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// optString gives an empty string when the key is absent, so the null below only means
			// jsonStr was not valid JSON.
			return jsonObj.optString(statKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Json--状态码提取
	 * 
	 * @param jsonStr
	 * @param statKey
	 * @param emptyString
	 */
	public static String getStateCode(String jsonStr, String statKey, String emptyString) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Same as the two-argument form, but emptyString is returned when the key is absent.
			return jsonObj.optString(statKey, emptyString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从Json字符串数据中提出KeyName对应的值
	 * 
	 * @param jsonObj
	 * @param keyName
	 */
	public static String getStringFromJSONObject(JSONObject jsonObj, String keyName) {
		return jsonObj.optString(keyName, "");
	}
	
	
	/**
	 * 把json 转换为map的list
	 * 
	 * @param jsonArrayStr
	 */
	public static List<Map<String, Object>> getlistForJson(String jsonArrayStr) {

		JSONArray jsonArray;
		List<Map<String, Object>> resultList = null;
		try {
			jsonArray = new JSONArray(jsonArrayStr);
			// The list is created only after the text parses. Unparseable text therefore gives
			// null, while a later failing element, such as one that is not an object and fails the
			// cast, gives a partial list.
			resultList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is serialized and reparsed so getMapForJson can copy all of its
				// top-level keys.
				resultList.add(getMapForJson(((JSONObject) jsonArray.get(i)).toString()));
			}

			return resultList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

	public static List<Map<String, Object>> jsonArraytoList(String jsonstr, String[] keys) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		try {
			JSONArray array = new JSONArray(jsonstr);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				int len2 = keys.length;
				JSONObject obj = array.getJSONObject(i);
				for (int j = 0; j < len2; j++) {

					// Absent keys are skipped and every element still yields a map, possibly
					// empty, so the list length equals the array length.
					if (obj.has(keys[j])) {
						map.put(keys[j], obj.get(keys[j]));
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

	public static List<List<Map<String, Object>>> jsonArraytoMulList(String jsonstr, String[] keys) {
		List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
		try {
			JSONArray array = new JSONArray(jsonstr);
			for (int j = 0; j < array.length(); j++) {
				// The input must be an array of arrays. Each inner array becomes its own list of
				// maps, in the same order.
				JSONArray arr = array.getJSONArray(j);
				List<Map<String, Object>> temlist = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < arr.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					for (int p = 0; p < keys.length; p++) {
						// Keys whose value is an empty string are left out of the map. A key the
						// object lacks makes get throw, which stops the whole parse and returns
						// the outer lists built so far.
						if (arr.getJSONObject(i).get(keys[p]).equals("") || arr.getJSONObject(i).get(keys[p]) == null) {
							continue;
						}
						map.put(keys[p], arr.getJSONObject(i).get(keys[p]));
					}
					temlist.add(map);
				}
				list.add(temlist);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("jsonArraytoList", "==jsonArraytoList_erro");
		}
		return list;
		
	}

	/**
	 * 把json数据装换城数组类型（如果），jsonArrayKey =null 转换成数组
	 * 
	 * @param jsonStr
	 *            返回的json
	 * @param jsonArrayKey
	 *            内部是否存在json对象
	 */
	public static String[] jsonStringToArray(String jsonStr, String jsonArrayKey) {
		String[] strResult = null;
		try {
			JSONArray jsonArray;
			// A null jsonArrayKey means jsonStr is itself an array. Otherwise it is an object
			// holding the array under that key.
			if (jsonArrayKey == null) {
				jsonArray = new JSONArray(jsonStr);
			} else {
				jsonArray = new JSONObject(jsonStr).getJSONArray(jsonArrayKey);
			}
			// The result stays null if parsing fails before this allocation, and a failure inside
			// the loop leaves the later slots null.
			strResult = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				strResult[i] = jsonArray.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	
	
	/**
	 * 把json数据装换城ListMap数据，jsonArrayKey =null 转换成单纯的集合
	 * 
	 * @param jsonStr 返回的json
	 * @param jsonPeroKeys map里面的key
	 * @param jsonArrayKey 内部是否存在json对象
	 */
	public static List<Map<String, Object>> jsonStringToList(String jsonStr, String[] jsonPeroKeys, String jsonArrayKey) {
		List<Map<String, Object>> objList = new ArrayList<Map<String, Object>>();
		try {
			JSONArray jsonArray;
			if (jsonArrayKey == null) {
				jsonArray = new JSONArray(jsonStr);
			} else {
				jsonArray = new JSONObject(jsonStr).getJSONArray(jsonArrayKey);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonOBj = jsonArray.getJSONObject(i);
				Map<String, Object> tempMap = new HashMap<String, Object>();
				for (int j = 0; j < jsonPeroKeys.length; j++) {
					String keyMap = jsonPeroKeys[j];
					// Every key is required here. A missing one throws, and only the maps
					// completed before that element are returned.
					tempMap.put(keyMap, jsonOBj.get(keyMap));
				}
				objList.add(tempMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objList;
	}

	// 把json数据装换城Map数据 jsonObjKey =null 转换成单纯的map
	public static Map<String, Object> jsonStringToMap(String jsonStr, String[] jsonPeroKeys, String jsonObjKey) {
		Map<String, Object> objMap = new HashMap<String, Object>();
		try {
			JSONObject jsonOBj;
			if (jsonObjKey == null) {
				jsonOBj = new JSONObject(jsonStr);
			} else {
				// With jsonObjKey set, the keys are read from the nested object under it instead
				// of from the top level.
				jsonOBj = new JSONObject(jsonStr).getJSONObject(jsonObjKey);
			}

			for (int j = 0; j < jsonPeroKeys.length; j++) {
				String keyMap = jsonPeroKeys[j];
				// A missing key throws and leaves the map holding only the keys read before it.
				objMap.put(keyMap, jsonOBj.get(keyMap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objMap;
	}

	public static double loadDouble(JSONObject json, String field, double defaultValue)
	{
		String str = json.optString(field);
		// An absent key gives an empty string and so the default. Text that is not a number throws
		// NumberFormatException to the caller.
		if(str.length()>0)
		{
			return Double.parseDouble(str);
		}
		else
		{
			return defaultValue;
		}
	}


	public static int loadInt32(JSONObject json, String field, int defaultValue)
	{
		// Checked before optString so that an absent key and an explicit JSON null both give the
		// default. A value like "12.5" still throws from parseInt.
		if (json.isNull(field)) return defaultValue;
		String str = json.optString(field);
		if(str.length()>0)
		{
			return Integer.parseInt(str);
		}
		else
		{
			return defaultValue;
		}
	}

	public static String loadString(JSONObject json, String field, String defaultValue)
	{
		return json.optString(field, defaultValue);
	}

	public static DXLatLng parseLocation(JSONObject json, String keyName)
	{
		// The value is a comma-separated pair read in reverse: "116.4,39.9" becomes new
		// DXLatLng(39.9, 116.4). A missing key falls back to "0,0".
		String str = json.optString(keyName, "0,0");
		String[] ary = str.split(",");
		// Fewer than two parts, as in "5", gives (0.0, 0.0). Parts after the second are ignored.
		if (ary.length<2)
		{
			return new DXLatLng(0.0, 0.0);
		}
		else
		{
			return new DXLatLng(Double.parseDouble(ary[1]), Double.parseDouble(ary[0]));
		}
	}

	public static DXLatLng parseLocationString(String str)
	{
		// Uses the same reversed order as parseLocation, for a bare string.
		String[] ary = str.split(",");
		if (ary.length<2)
		{
			return new DXLatLng(0.0, 0.0);
		}
		else
		{
			return new DXLatLng(Double.parseDouble(ary[1]), Double.parseDouble(ary[0]));
		}
	}

	public static List<DXLatLng> parsePolyline(JSONArray json)
	{
		if (json == null) return null;

		List<DXLatLng> polyline = new ArrayList<>();
		for (int i = 0; i<json.length(); i++)
		{
			// Each element must be a two-item array, with item 1 passed first and item 0 second,
			// matching the string parsers.
			JSONArray item = json.optJSONArray(i);
			polyline.add(new DXLatLng( Double.parseDouble(item.optString(1)),Double.parseDouble(item.optString(0))));

		}

		return polyline;
	}

	public static List<DXLatLng> parsePolyline(JSONObject json, String keyName)
	{
		List<DXLatLng> polyline = new ArrayList<>();

		String str = json.optString(keyName);
		// Points are separated by semicolons, so "1,2;3,4" gives DXLatLng(2,1) and DXLatLng(4,3).
		// An absent key yields an empty list, and a segment without a comma becomes (0.0, 0.0).
		String[] ary = str.split(";");
		if (!str.isEmpty())
		{
			for (int i=0; i<ary.length; i++)
			{
				polyline.add(parseLocationString(ary[i]));
			}
		}
		return polyline;
	}
}
