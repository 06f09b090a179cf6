/*
 * Reads the SIM subscriber ID (IMSI). Below API 20 getIMSI uses the plain TelephonyManager call.
 * From API 20 on, it uses reflection to get a subscription ID for slot 0, then slot 1, and asks
 * TelephonyManager for that subscription's ID. Whenever that path leaves the result null, it falls
 * back to getDefaultIMSI.
 */
package com.obdenix.epub.lectek.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.obdenix.epub.lectek.android.sfreader.util.ClientInfoUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IMSIUtil {

	/***
	 * 默认的imsi读取方法
	 */
	public static String getDefaultIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE the result is an empty string, not null.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		return mTelephonyMgr.getSubscriberId();
	}

	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		// Below KITKAT_WATCH (API 20) the per-subscription lookup is not attempted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			imsi = getDefaultIMSI(context);
		} else {
			try {
				try {
					Class<?> cSubMan = null;
					Object objSubId = null;
					// Classes and methods are looked up by name at runtime. A missing class or
					// method, or an unexpected return type, ends in one of the catch blocks below.
					cSubMan = Class.forName("android.telephony.SubscriptionManager");
					Method method = cSubMan.getMethod("getSubId",
							new Class[] { int.class });
					// getSubId is called on a new instance made with the no-argument constructor.
					Object objSubMan = cSubMan.newInstance();
					objSubId = method.invoke(objSubMan, Integer.valueOf(0));
					Method method2 = null;
					if (objSubId != null) {
						// The slot 0 result is cast to long[], and only its first subscription ID
						// is used.
						long[] arrSubId = (long[]) objSubId;
						if (arrSubId.length > 0) {
							method2 = TelephonyManager.class.getMethod(
									"getSubscriberId",
									new Class[] { long.class });
							Object objImsi = method2.invoke(mTelephonyMgr, new Long(arrSubId[0]));
							if (objImsi != null) {
								imsi = objImsi.toString();
							} else {
								// 卡0不能用
								// 取卡1能不能用呢，需要根据ModelName来判断
								objSubId = cSubMan.getMethod("getSubId",new Class[] { int.class }).invoke(cSubMan.newInstance(), 1);
								if (objSubId != null) {
									// On Samsung models above API 20 the slot 1 result is treated
									// as int[] with getSubscriberId(int). Otherwise it is treated
									// as long[] with getSubscriberId(long).
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && ClientInfoUtil.isSamSungModel(context)) {
										int[] arrIntSubId = (int[]) objSubId;
										if (arrIntSubId.length > 0) {
											method2 = TelephonyManager.class.getMethod("getSubscriberId",
													new Class[] { int.class });
											objImsi = method2.invoke(mTelephonyMgr,new Integer(arrIntSubId[0]));
											if (objImsi != null) {
												imsi = objImsi.toString();
											}
										}
									} else {
										arrSubId = (long[]) objSubId;
										if (arrSubId.length > 0) {
											method2 = TelephonyManager.class.getMethod("getSubscriberId",new Class[] { long.class });
											objImsi = method2.invoke(mTelephonyMgr, new Long(arrSubId[0]));
											if (objImsi != null) {
												imsi = objImsi.toString();
											}
										}
									}
								}
							}
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					// Catches an array type that differs from the one cast above.
					e.printStackTrace();
				}
			} finally {
				// finally also runs after a caught exception, so a failed reflection path still
				// falls back to the default lookup.
				if (imsi == null) {
					imsi = getDefaultIMSI(context);
				}
			}
		}
		return imsi;
	}
}
