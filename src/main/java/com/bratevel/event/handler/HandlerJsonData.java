/*
 * Turns raw maps and lists into org.json objects by writing JSON text by hand and parsing it back.
 * The list overload converts each map in turn. The map overload walks the entries and recurses
 * into itself for nested maps and into setList for nested lists, and setList recurses into both.
 */
package com.bratevel.event.handler;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerJsonData {

	public HandlerJsonData() {
	}

	public static JSONArray setJosn(List<Map> list) throws Exception {
		JSONArray array = new JSONArray();
		for (Map map : list) {
			array.put(setJosn(map));
		}
		return array;
	}

	/**
	 * Returns null for an empty map. Entries with a null key or value are skipped. Long values are
	 * written as bare numbers, and every other scalar is quoted through String.valueOf, so an
	 * Integer 5 becomes "5".
	 */
	public static JSONObject setJosn(Map map) throws Exception {
		StringBuffer sBuffer = new StringBuffer();
		JSONObject obj = null;
		if (!map.isEmpty()) {
			sBuffer.append("{");
			Set<Map.Entry<String, Object>> set = map.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				String key = entry.getKey();
				Object value = entry.getValue();
				if (key != null && value != null) {
					sBuffer.append(JSONObject.quote(key) + ":");
					if (value instanceof Map) {
						sBuffer.append(setJosn((Map) value) + ",");
					} else if (value instanceof List) {
						sBuffer.append(setList((List) value) + ",");
					} else if (value instanceof Long) {
						sBuffer.append(value + ",");
					} else {
						sBuffer.append(JSONObject.quote(String.valueOf(value)) + ",");
					}
				}
			}
			StringBuffer append;
			// Each written entry leaves a trailing comma, which is cut off here: {"a":1, becomes
			// {"a":1 before the brace is added. If every entry was skipped, the buffer is just "{"
			// and yields an empty object.
			if (sBuffer.length() > 1) {
				append = new StringBuffer(sBuffer.substring(0,
						sBuffer.length() - 1));
			} else {
				append = sBuffer;
			}
			append.append("}");
			obj = new JSONObject(append.toString());
		}
		return obj;
	}
	
	@SuppressWarnings("rawtypes")
	private static String setList(List<Object> list) throws Exception{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("[");
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof Map) {
				sBuffer.append(setJosn((Map) object));
			} else if (object instanceof List) {
				sBuffer.append(setList((List) object));
			} else if(object instanceof String){
				sBuffer.append(JSONObject.quote((String) object));
			}
			// Separators are placed between elements by index, so there is no trailing comma to
			// trim.
			if(i!=list.size()-1){
				sBuffer.append(",");
			}
		}
		StringBuffer append;
		if (sBuffer.length() > 1) {
			append = new StringBuffer(sBuffer.substring(0,
					sBuffer.length()));
		} else {
			append = sBuffer;
		}
		append.append("]");
		return append.toString();
	}
}
