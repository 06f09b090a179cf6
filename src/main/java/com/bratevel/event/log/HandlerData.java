/*
 * Builds JSON for EventLog and talks to the analytics service through URLHandler. Event batches go
 * as one POST body to the event endpoint, and saved failure files go as a multipart upload to the
 * upload endpoint. getStatusBean reads the response status, which decides whether EventLog keeps
 * or drops the data. The convertJson and sendData methods catch errors and return null.
 */
package com.bratevel.event.log;

import android.text.TextUtils;

import com.bratevel.event.bean.StatusBean;
import com.bratevel.event.handler.HandlerJsonData;
import com.bratevel.event.handler.URLHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerData {
	private URLHandler apiHttp;

	private static final String EVENT_LOG = "http://analytics.example/v1/event";
	private static final String EVENT_FILE = "http://analytics.example/v1/upload";
	
	public HandlerData() {
		apiHttp = new URLHandler();
	}
	
	/**
	 * Stripping the outer brackets gives a comma-joined list of objects that can be appended to the
	 * failure file. Brackets inside strings or nested arrays are kept.
	 */
	public String convertJson(List<Map> list){
		// An empty list gives "[]" and so returns an empty string.
		try {
			JSONArray jsonArray = HandlerJsonData.setJosn(list);
			String string = jsonArray.toString();
			return string.substring(1, string.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String convertJson(Map map){
		try {
			// An empty map makes setJosn return null, so toString throws; the exception is caught
			// and null is returned.
			JSONObject object = HandlerJsonData.setJosn(map);
			return object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String sendData(Map<String,Object> baseMap) {
		try {
			JSONObject object = HandlerJsonData.setJosn(baseMap);
			String json = object.toString();
			String result = apiHttp.getResultByPost(EVENT_LOG, json);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public String sendData(List<Map> arrayMap,
			Map baseMap) {

		try {
			// The body is the base map's fields at top level plus an "events" array of the batch,
			// such as {base fields..., "events": [event, event]}. An empty base map yields null
			// from setJosn, so the method returns null.
			JSONArray jsonArray = HandlerJsonData.setJosn(arrayMap);
			JSONObject jsonObject = HandlerJsonData.setJosn(baseMap);

			jsonObject.put("events", jsonArray);
			String json = jsonObject.toString();
			String result = apiHttp.getResultByPost(EVENT_LOG,
					json);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String sendFiles(File[] files){
		List<String[]> list = new ArrayList<String[]>();
		for (File file : files) {
			// Each file is listed with the field name "files[]", its file name, the type
			// text/plain and its absolute path. No plain form parameters are sent.
			list.add(new String[]{"files[]",file.getName(),"text/plain",file.getAbsolutePath()});
		}
		String sendPost = apiHttp.sendPost(EVENT_FILE,null, list);
		return sendPost;
	}

	public StatusBean getStatusBean(String result) {
		if(TextUtils.isEmpty(result)){
			return null;
		}
		JSONObject object;
		StatusBean statusBean = null;
		// Missing fields read as "" and 0 through optString and optInt, so only an explicit status
		// of 1 counts as success. Unparsable text returns null because the bean is created only
		// after parsing succeeds.
		try {
			object = new JSONObject(result);
			statusBean = new StatusBean();
			statusBean.setError(object.optString("error"));
			statusBean.setStatus(object.optInt("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBean;
	}
}
