/*
 * Keeps app-wide settings as static fields: release flag, version, OS and source codes, a charset
 * and the content types built from it, page size, keys, storage names and file suffixes.
 * isShowAddRack and SECRET_KEY are not final, so any code can reassign them at runtime.
 */
package com.mellalix.readsdk.config;

/**
 * APP配置信息
 *
 */
public class AppConfig {
	/** 是否发布版 **/
	public static final boolean isRelease = true;
	/**
	 * Mutable and static, so a change here is seen everywhere in the process.
	 */
	public static boolean isShowAddRack = false;

	/** 版本号 **/
	public static final String VERSION = "1.0.0";
	/** 版本号 **/
	public static final int VERSION_CODE = 10000;
	/** 操作系统 **/
	public static final String OS_TYPE = "1";// 1:安卓
	/** 数据字符编码 **/
	public static final String CHARTSET = "UTF-8";
	/** 数据上传编码 **/
	public static final String CONTENTTYPE = "text/plain;charset=" + CHARTSET;
	/** 数据上传编码 **/
	public static final String UPLOAD_CONTENTTYPE = "application/octet-stream";
	/** 每页分页数量 **/
	public static final int PAGE_SIZE = 10;
	/** 数据来源app 为1 **/
	public static final String FROM_SOURCE = "1";
	/** md5 **/
	public static final String MD5_KEY = "YOUR_MD5_KEY";
	/** DES **/
	public static final String DES_KEY = "YOUR_DES";
	/** SP文件名字 **/
	public static final String SP_NAME = "reader_sp";
	/** sd文件名字 **/
	public static final String SD_NAME = "reader_sd";

	/** 秘钥 **/
	public static String SECRET_KEY = "YOUR_KEY";
	/**
	 * The suffixes include the leading dot and can be appended directly, for example "report" +
	 * FILE_PDF gives "report.pdf".
	 */
	public static final String FILE_PDF = ".pdf";// PDF后缀
	public static final String FILE_APK = ".apk";// APK安装包
	public static final String FILE_JPG = ".jpg";// jpg后缀

}
