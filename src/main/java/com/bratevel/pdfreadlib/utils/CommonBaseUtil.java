/*
 * Gathers device and app details as strings: model, SDK level, package name, version name, and ids
 * taken from PDFReadLib. Several methods ignore their Context argument.
 */
package com.bratevel.pdfreadlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.bratevel.pdfreadlib.PDFReadLib;

public class CommonBaseUtil {

	public static String getUdid(Context context) {
		return PDFReadLib.getUdid(context);
	}

	public static String getPlatform(Context context) {
		return getOSModel();
	}

	public static String getOs(Context context) {
		// SDK level as a decimal string, for example 28 becomes "28".
		return getAndroidSDKVersion() + "";
	}

	public static String getAppId(Context context) {
		return PDFReadLib.getAppId(context);
	}

	public static String getVersion(Context context) {
		return getVersionName(context) + "";
	}

	public static String getBundleId(Context context) {
		return context.getPackageName();
	}

	/**
	 * Parses versionName as a double, so "2.1" gives 2.1, while "2.1.3" fails to parse and yields
	 * -1; "2.10" comes back from getVersion as "2.1".
	 */
	public static double getVersionName(Context context) {
		double versionName = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			String name = packageInfo.versionName;
			versionName = Double.parseDouble(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getOSModel() {
		return Build.MODEL;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;

	}

	public static String getOsType(Context context) {
		return "Android";
	}

}
