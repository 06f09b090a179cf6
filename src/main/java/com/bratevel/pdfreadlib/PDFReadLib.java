/*
 * Holds reader-wide settings in static fields and offers the calls a host app makes to the reader.
 * init stores the root path, app id, udid, navigation mode and tuwen callback, and creates the
 * shared DAO. The progress methods create that DAO on demand, so they also work before init. The
 * open and goToTuwen methods launch activities with intent extras, and the getters fall back to
 * defaults when a setting was not supplied.
 */
package com.bratevel.pdfreadlib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.pdfreadlib.db.DBHanlderDao;
import com.bratevel.pdfreadlib.interfaces.IFTuwen;
import com.bratevel.pdfreadlib.interfaces.NavType;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;

/**
 * 阅读器sdk类
 */
public class PDFReadLib {
	/**
	 * 阅读器模式类型 默认为底部预览栏
	 */
	private static NavType navType = NavType.Previewbar;
	/**
	 * 图说模块接口
	 */
	private static IFTuwen ifTuwen;
	/**
	 * app根文件夹路径 没有设置默认取ConstantUtil.getBASE()
	 */
	private static String appRootPath;
	/**
	 * appid 没有设置默认取CommonBaseUtil.getAppId(context)
	 */
	private static String appId;
	/**
	 * udid 没有设置默认取CommonBaseUtil.getUdid(context)
	 */
	private static String udid;
	/**
	 * 书签和阅读进度 数据库DAO
	 */
	private static DBHanlderDao dbDao;

	/**
	 * 
	 * @param context
	 * @param appRootPath
	 *            app根文件夹路径
	 * @param appId
	 * @param udid
	 * @param navType
	 *            阅读度设置
	 * @param ifTuwen
	 *            图说模块实现
	 */
	public static void init(Context context, String appRootPath, String appId,
			String udid, NavType navType, IFTuwen ifTuwen) {
		PDFReadLib.navType = navType;
		PDFReadLib.ifTuwen = ifTuwen;
		PDFReadLib.appRootPath = appRootPath;
		PDFReadLib.appId = appId;
		PDFReadLib.udid = udid;
		instanceDBDao(context);
	}
	
	/**
	 * 获取dao对象
	 * @param context
	 */
	private static void instanceDBDao(Context context){
		// The DAO is built once per process from the first context seen; later init calls keep
		// that instance.
		if(dbDao == null){
			dbDao = DBHanlderDao.getInstance(context);
		}
	}
	/**
	 * 获取PDF阅读记录
	 * @return
	 */
	public static float getPdfReadProgress(Context context ,String magId){
		// Makes sure the DAO exists, so callers that never ran init still get a value, 0 when the
		// magazine has no record.
		instanceDBDao(context);
		return dbDao.getPdfReadProgress(magId);
	}
	/**
	 * 清除Pdf阅读记录
	 */
	public static void clearPdfRecord(Context context ,String magId){
		instanceDBDao(context);
		// Removes both the bookmarks and the read-progress row stored under this id.
		dbDao.clearPdfRecord(magId);
	}
	/**
	 * 通过全局参数打开阅读器
	 * 
	 * @param context
	 * @param magId
	 *            杂志ID
	 * @param title
	 *            杂志标题
	 * @param path
	 *            杂志全路径主要判断本地是否已下载 ,有路径则为是已下载
	 * @param isBratevel
	 *            是否为DooLand类型
	 */
	public static void openReaderPdfActivity(Context context, String magId,
			String title, String path, boolean isBratevel, String newestMagId,
			boolean hasTuwen) {
		// Each argument goes into an extra keyed by its parameter name.
		Intent intent = new Intent(context, MuPDFActivity.class);
		intent.putExtra("magId", magId);
		intent.putExtra("title", title);
		intent.putExtra("path", path);
		intent.putExtra("isBratevel", isBratevel);
		intent.putExtra("newestMagId", newestMagId);
		intent.putExtra("hasTuwen", hasTuwen);
		context.startActivity(intent);
	}

	/**
	 * 跳转至对应的图说(页面)
	 * 
	 * @param context
	 * @param magId
	 *            杂志ID
	 */
	public static void goToTuwen(Context context, String magId) {
		// With no IFTuwen registered, downFinish stays false and the PushFActivity branch is
		// taken.
		boolean downFinish = false;
		if(ifTuwen != null){
			downFinish = ifTuwen.hasFinishDownload(magId);
		}
		if (downFinish) {
			Intent intent = new Intent();
			// The target is named by string, so it is resolved in the host app at launch time
			// rather than at compile time.
			intent.setClassName(context,
					"com.bratevel.phone.activity.NewReaderActivity");
			intent.putExtra("magId", magId);
			intent.putExtra("flag", 3);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClassName(context,
					"com.bratevel.phone.activity.PushFActivity");
			intent.putExtra("flag", 0);
			intent.putExtra("id", magId);
			context.startActivity(intent);
		}
	}

	public static NavType getNavType() {
		// init can store null here, so a null value falls back to the preview-bar mode.
		if (navType == null) {
			Log.d("ww", "未初始化");
			return NavType.Previewbar;
		}
		return navType;
	}
	public static String getAppRootPath() {
		// TextUtils.isEmpty treats null and "" alike, and the default is looked up again on every
		// call rather than cached.
		if (TextUtils.isEmpty(appRootPath)) {
			Log.d("ww", "未初始化");
			return ConstantUtil.getBASE();
		}
		return appRootPath;
	}
	public static String getAppId(Context context) {
		// The fallback needs a context, which is why this getter, unlike getAppRootPath, takes
		// one.
		if (TextUtils.isEmpty(appId)) {
			Log.d("ww", "未初始化");
			return CommonBaseUtil.getAppId(context);
		}
		return appId;
	}
	public static String getUdid(Context context) {
		if (TextUtils.isEmpty(udid)) {
			Log.d("ww", "未初始化");
			return CommonBaseUtil.getUdid(context);
		}
		return udid;
	}

}
