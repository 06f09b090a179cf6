/*
 * Turns one building JSON object into a record holding its id, name, center location, initial
 * floor and a floor list sorted by floor index. parse is the only code that fills these fields,
 * and activeFloorId starts equal to initFloorId. Afterwards getFloorNameByFloorId searches the
 * floor list, while getParams and setParams use a separate map of extra values.
 */
package com.velsanix.map.api;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DXIndoorBuildingInfo {

	/**
	 * 建筑物唯一标识
	 */
	public String bdid;
	
	/**
	 * 建筑物中文名称
	 */
	public String cnName;
	
	/**
	 * 建筑物中心点
	 */
	public DXLatLng centerPoint = new DXLatLng();
	
	/**
	 * 建筑物下层楼层信息列表
	 */
	public List<DXIndoorFloorInfo> floorList = new ArrayList<DXIndoorFloorInfo>();
	
	/**
	 * 建筑物初始楼层id
	 */
	public String initFloorId;
	
	/**
	 * 建筑物当前位于的楼层id
	 */
	public String activeFloorId;
	
	/**
	 * Extra values keyed by string. setParams on an existing key replaces its value, and getParams
	 * returns null for a key that was never set.
	 */
	public HashMap<String, Object> mParamMap = new HashMap<String, Object>();
	
	public boolean hasIndoorScene = true;
	public boolean hasOutdoorScene = true;
	
	/**
	 * Returns null when the object has no "data" object, dropping the id, name and location
	 * already read. Missing strings become empty through optString, and a floor without "flindex"
	 * gets index 0.
	 */
	public static DXIndoorBuildingInfo parse(JSONObject jsonObj) {
		DXIndoorBuildingInfo retVal = new DXIndoorBuildingInfo();
		
		retVal.bdid = jsonObj.optString("bdid");
		retVal.cnName = jsonObj.optString("cn_name");
		retVal.centerPoint = JsonHelper.parseLocation(jsonObj, "location");
		
		retVal.hasIndoorScene = true;
		retVal.hasOutdoorScene = true;
		
		JSONObject jsonData = jsonObj.optJSONObject("data");
		if (jsonData == null) {
			return null;
		}
		
		retVal.initFloorId = jsonData.optString("initfloor");
		retVal.activeFloorId = retVal.initFloorId;
		
		JSONArray jsonArray = jsonData.optJSONArray("floors");
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonFloor = (JSONObject)jsonArray.opt(i);
			DXIndoorFloorInfo floorInfo = new DXIndoorFloorInfo();
			
			floorInfo.floorId = jsonFloor.optString("flid");
			floorInfo.floorName = jsonFloor.optString("flname");
			floorInfo.floorIndex = jsonFloor.optInt("flindex", 0);
			
			retVal.floorList.add(floorInfo);
		}
		
		// Orders floors by floorIndex, lowest first.
		Collections.sort(retVal.floorList, new Comparator() {

			@Override
			public int compare(Object a, Object b) {
				int ia = ((DXIndoorFloorInfo)a).floorIndex;
				int ib = ((DXIndoorFloorInfo)b).floorIndex;
				// Compares rather than subtracts, so extreme indices cannot overflow. Equal
				// indices give 0, and because Collections.sort is stable those floors keep their
				// JSON order. Example: indices 2, -1, 1 come out as -1, 1, 2.
				return ia < ib ? -1 : (ia > ib ? 1 : 0);
			}
			
		});
		
		return retVal;
	}
	
	/**
	 * Scans the sorted list and returns the name of the first floor whose id equals floorId, or an
	 * empty string when none matches.
	 */
	public String getFloorNameByFloorId(String floorId) {
		for (int i = 0; i < floorList.size(); ++i) {
			DXIndoorFloorInfo floorInfo = floorList.get(i);
			if (floorInfo.floorId.equals(floorId)) {
				return floorInfo.floorName;
			}
		}
		
		return "";
	}
	
	public Object getParams(String key) {
		return mParamMap.get(key);
	}
	
	public void setParams(String key, Object value) {
		mParamMap.put(key, value);
	}
	
}
