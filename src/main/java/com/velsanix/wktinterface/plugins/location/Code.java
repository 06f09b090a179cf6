/*
 * Collects numeric status codes, stored as strings, in public static fields for other code to
 * compare against or send.
 */
package com.velsanix.wktinterface.plugins.location;

/**
 * The fields are static but not final, so any code can reassign a code and change it for every
 * reader.
 */
public class Code {
	/**
	 * Has the same value "300" as locationEnd, so the two cannot be told apart by value alone.
	 */
	public static String returnOk = "300";// 用户点击返回
	public static String SUCCESS ="220";//操作成功
	/**
	 * Has the same value "102" as noLocation.
	 */
	public static String OUTDOOR_SUCCESS = "102";
	
	public static String sendOk = "201"; // 发送成功
	public static String sendFail = "101"; // 发送失败
	public static String setOk = "202"; // 设置正确
	public static String locationEnd = "300"; // 定位停止
	public static String isLocating = "200"; // 定位中
	public static String disConnected = "103"; // 传感器断开
	public static String noLocation = "102"; // 无法定位
	public static String testComplete = "206"; // 测试完成
	public static String startTest = "205"; // 开始测试程序
	public static String MSG_DOWNLOADE_COMPLETE="204";

	public static String DOWNLOADE_FINGERPRINT_FAILED="104";
	public static String DOWNLOADE_MACLIST_FAILED="105";
	
	public static String downloadOK="203";
	public static String WIFINotEnabled="106";
	public static String BLENotEnabled="107";
	public static String MSG_PED_ERROR="108";
	public static String WIFIBLENOTEnable="109";
	public static String stepAdd="223";
	public static String enter_geo = "603";
	public static String exit_geo = "604";
}
