/*
 * Five anchor positions for placing a control, each tied to a fixed int code from 0 to 4 that
 * Value() returns.
 */
package com.velsanix.map.controls;

/**
 * android坐标系统左上角为(0,0)....
 * 
 */
public enum DXAnchorMode {
	
	TOP_LEFT(0), TOP_RIGHT(1), BOTTOM_LEFT(2), BOTTOM_RIGHT(3),BOTTOM_CENTER(4);
	
	private int value; // 定义私有变量 
	
	private DXAnchorMode(int value) { // 构造函数，枚举类型只能为私有

		this.value = value;
	} 
	
	public int Value(){
         
        return value;
    } 

}
