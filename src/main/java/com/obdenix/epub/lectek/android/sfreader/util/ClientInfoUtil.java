/*
 * Records device facts once at startup into static fields the rest of the app reads: screen size,
 * manufacturer, the model name, a resolution string with the shorter side first, the TTS switch
 * and a user agent. init fills them all, and getOrderModel runs init lazily when the model is
 * still empty. matchDisplay and isHTCNonTTSSpecial are called from inside init and read the model
 * through getOrderModel, so the model must be set before them. isClientCtwap combines Wi-Fi state,
 * the APN, the cached user ID and a stored IMSI, with the ctwap login flag read from preferences
 * once and then cached.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obdenix.epub.lectek.android.sfreader.cache.DataCache;
import com.obdenix.epub.lectek.android.util.ApnUtil;
import com.obdenix.epub.lectek.android.util.IMSIUtil;

public final class ClientInfoUtil {
	public static final boolean IS_DEBUG_LOG = false;

	/* 是否开启TTS阅读 */
	public static boolean isTTSOpen = true;

	/**
	 * Null means the preference has not been read yet; isCtwapLogin(Context) fills it once and
	 * later preference changes are not seen.
	 */
	private static Boolean isCtwapLogin;

	/* 客户端版本号 */
	public static String CLIENT_VERSION;

	/* 客户端的User-agent */
	public static String CLIENT_AGENT;

	/**
	 * Empty or null means init has not run, which makes getOrderModel call init.
	 */
	private static String orderModel;

	// 由于 Lenovo A700E 的MODEL 并不是 A700E,故需匹配
	public static final String PRESERVED_ORDER_MODEL_LNV_A700E = "Lenovo A700e";

	/* (正式环境)客户端屏幕分辨率 */
	public static String clientResolution = ClientInfoUtil.CLIENT_RESOLUTION_480_854;

	private static String manufacturer;

	/**
	 * Placeholder used when Build.MODEL is empty, so the model is never empty after init and
	 * getOrderModel does not re-enter init.
	 */
	private static final String ORDER_MODEL_COMMON = "COMMON_unknow";

	// 由于 BK PM700 的MODEL 多变,故需匹配
	public static final String PRESERVED_ORDER_MODEL_BK_PM700 = "Android for Telechips TCC8900 Evaluation Board";

	public static final String ORDER_MODEL_HTC_EVO = "PC36100";

	// 由于 HTC VIVO和HTC TATTOO 的MODEL 并不是S710D,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HTC_VIVO = "HTC S710d";
	// 由于HTC T528D 的MODEL 并不是T528D,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HTC_T528D = "HTC T528d";
	// 由于 HTC Z510D 的MODEL 并不是 Z510D,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HTC_Z510D = "HTC Z510d";
	// 由于 HTC X515D 的MODEL 并不是 X515D,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HTC_X515D = "HTC X515d";
	// 由于 HTC X720D 的MODEL 并不是 X720D,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HTC_X720D = "HTC X720d";
	// 由于 LG CS600 的MODEL 并不是 CS600,故需匹配
	public static final String PRESERVED_ORDER_MODEL_LG_CS600 = "LG-CS600";
	// 由于 CHL S9388 的MODEL 并不是 S9388,故需匹配
	public static final String PRESERVED_ORDER_MODEL_CHL_S9388 = "S9388";
	// 由于 HUALU S800 的MODEL 并不是 S800,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HUALU_S800 = "S800";
	// 由于 HE_E80 的MODEL 并不是 e80,故需匹配
	public static final String PRESERVED_ORDER_MODEL_HE_E80 = "HE_E80";
	// 由于 3.5寸 Q68 的MODEL 并不是 Q68,故需匹配
	public static final String PRESERVED_ORDER_MODEL_35_Q68 = "Q68";
	// TE600
	public static final String PRESERVED_ORDER_MODEL_TE_TE600 = "TE600";

	// 由于 E20 的MODEL 为9120,故需匹配
	public static final String PRESERVED_ORDER_MODEL_YL_9120 = "9120";
	public static final String PRESERVED_ORDER_MODEL_YL_5910 = "5910";
	// C500
	public static final String PRESERVED_ORDER_MODEL_GIO_C500 = "C500";
	// C600
	public static final String PRESERVED_ORDER_MODEL_GIO_C600 = "C600";

	// E506 fpad
	public static final String PRESERVED_ORDER_MODEL_PXX_FPAD = "FPAD";
	/**
	 * Returned for the FPAD model whatever size the display reports.
	 */
	public static final String CLIENT_RESOLUTION_540_960 = "540*960";


	// --------------阅读器画廊结构index值-----------------
	public static int readerGalleryIndex;

	/** 屏幕宽度 **/
	public static int screenWidth;
	/** 屏幕高度 **/
	public static int screenHeight;

	/* 初始化分辨率、机型,init() 1. 获取分辨率 2. 获取老机型名字 3.获取版本号 4.获取user-agent */
	public static void init(Context context) {
		// A null context leaves every field as it was, so getOrderModel then returns whatever
		// orderModel already held.
		if (null != context) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			manufacturer = android.os.Build.MANUFACTURER;
			orderModel = android.os.Build.MODEL;
			// Must run before matchDisplay and isHTCNonTTSSpecial below: both call getOrderModel,
			// which would call init again while the model is still empty.
			if (TextUtils.isEmpty(orderModel))
				orderModel = ORDER_MODEL_COMMON;
			CLIENT_VERSION = matchClientVersion();
			clientResolution = matchDisplay(context, screenWidth, screenHeight);
			checkIsSamSungFacturer();
			// Only ever switches TTS off; nothing here turns it back on once a listed model is
			// seen.
			if (ClientInfoUtil.isHTCNonTTSSpecial(context)) {
				isTTSOpen = false;
			}
			// Shaped as version/resolution/manufacturer_model, for example
			// "<version>/720*1280/<maker>_<model>", and built from the raw Build.MODEL, so the
			// placeholder name never appears in it.
			CLIENT_AGENT = CLIENT_VERSION + "/" + clientResolution + "/" + manufacturer + "_" + android.os.Build.MODEL;
			readerGalleryIndex = 0;
		}
	}
	
	private static void checkIsSamSungFacturer() {
		
	}
	

	/**
	 * A compile-time constant, so the clientResolution initializer above already sees its value
	 * even though it is declared later.
	 */
	public static final String CLIENT_RESOLUTION_480_854 = "480*854";

	/* 由于某些机器获取到的长宽相反，故根据获取的长宽后在进行处理 */
	private static String matchDisplay(Context c, int width, int height) {
		if (getOrderModel(c).equals(PRESERVED_ORDER_MODEL_PXX_FPAD)) {
			return CLIENT_RESOLUTION_540_960;
		}
		StringBuilder mResolution = new StringBuilder();
		// Puts the smaller side first, so a landscape 854x480 report and a portrait 480x854 report
		// both give "480*854"; equal sides take the else branch with the same result.
		if (width < height) {
			mResolution.append(width);
			mResolution.append("*");
			mResolution.append(height);
		} else {
			mResolution.append(height);
			mResolution.append("*");
			mResolution.append(width);
		}
		return mResolution.toString();
	}

	/* 获取版本号 */
	private static String matchClientVersion() {
		return "";
	}

	/* 获取机型名称 如果取订制机型名称 */
	public static String getOrderModel(Context mContext) {
		if (TextUtils.isEmpty(orderModel)) {
			init(mContext);
		}
		return orderModel;
	}

	public static void gotoSettingActivity(Context mContext) {
		try {
			// Opens the system settings screen; any exception from startActivity, such as no
			// matching activity, is swallowed.
			mContext.startActivity(new Intent("android.settings.SETTINGS"));
		} catch (Exception e) {
		}
	}

	/** 是否为HTC特殊手机 **/
	public static boolean isHTCSpecial(Context c) {
		String model = ClientInfoUtil.getOrderModel(c);
		// Exact, case-sensitive matches against three model names.
		return model.equals(PRESERVED_ORDER_MODEL_HTC_VIVO) || model.equals(PRESERVED_ORDER_MODEL_HTC_Z510D) || model.equals(PRESERVED_ORDER_MODEL_HTC_X515D);
	}

	/* 是否为不支持TTS语音的机型 */
	public static boolean isHTCNonTTSSpecial(Context c) {
		String model = ClientInfoUtil.getOrderModel(c);
		// Exact, case-sensitive matches; init uses a true result to set isTTSOpen to false.
		return model.equals(PRESERVED_ORDER_MODEL_HTC_T528D) || model.equals(PRESERVED_ORDER_MODEL_YL_5910)
				|| model.equals(PRESERVED_ORDER_MODEL_LNV_A700E)
				|| model.equals(PRESERVED_ORDER_MODEL_HE_E80)
				|| model.equals(PRESERVED_ORDER_MODEL_CHL_S9388)
				|| model.equals(PRESERVED_ORDER_MODEL_YL_9120);
	}

	public static boolean isGuest() {
		return isGuest(true);
	}

	public static boolean isGuest(boolean isNeedLogin) {
		return false;
	}


	/**
	 * 是否是ctwap环境 <br>
	 * wlan下判定为非ctwap用户
	 * 
	 * @return
	 */
	public static boolean isClientCtwap(Context context) {
		String userID = DataCache.getInstance().getUserID();
		String curImsi = IMSIUtil.getIMSI(context);
		String lastImsi = PreferencesUtil.getInstance(context).getUserImsiMap(userID);
		// 当前sim的imsi和该sim卡上次登陆时的imsi是否一样。
		boolean isSimImsiSame = lastImsi.equals(curImsi);
		// 先判断wlan
		if (ApnUtil.isWifiWork(context)) {
			return false;
		}
		// Otherwise it needs a ctwap APN and a non-empty user ID, plus either the stored ctwap
		// login flag or an unchanged IMSI.
		return (ApnUtil.isCtwap(context) && !TextUtils.isEmpty(userID) && (isCtwapLogin(context) || isSimImsiSame));
	}

	public static boolean isCtwapLogin(Context context) {
		if (isCtwapLogin == null) {
			isCtwapLogin = PreferencesUtil.getInstance(context).getCtwapLogin();
		}
		return isCtwapLogin;
	}

	public static boolean isSamSungModel(Context c) {
		// Matches only the exact lowercase manufacturer string; the context argument is not read.
		if (TextUtils.isEmpty(Build.MANUFACTURER))
			return false;
		else
			return Build.MANUFACTURER.equals("samsung");
	}

	public static boolean canAutoChangeCtwap(Context c) {
		return false;
	}
}
