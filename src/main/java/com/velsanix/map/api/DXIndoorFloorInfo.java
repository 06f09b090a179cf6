/*
 * Holds one floor's id, display name and sort index.
 */
package com.velsanix.map.api;

public class DXIndoorFloorInfo {

	/**
	 * 楼层id
	 */
	public String floorId;
	
	/**
	 * 楼层中文名称
	 */
	public String floorName;
	
	public int floorIndex;
	
}
