/*
 * Persists app state in several SharedPreferences files, and all writes use commit, which writes
 * synchronously. The "user_info" file holds the logged-in user: saveUserBean flattens a UserBean,
 * with its enterprise and media, into the key constants below, and getUserBean, getEnterrise and
 * getMedia rebuild objects from those same keys, so writer and readers must agree on every key.
 * The same file also holds the need-login flag, the wifi-download flag and the fields written by
 * setUserInfo, whose "username" key is the same key as USER_NAME, so clearUserBean erases all of
 * them together. Other files hold the uuid, the token, the wifi-only flag, the update time, the
 * bookshelf ranks, the font, the read mode and the root path. The article read record is a
 * serialized Map kept in a plain file at ConstantUtil's path.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.bratevel.phone.bean.Enterprise;
import com.bratevel.phone.bean.Media;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.bean.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesUtil {

	/**
	 * Keys inside the USER_INFO file; ACCOUNTBALANCE is stored as a string and parsed back as a
	 * double.
	 */
	public final static String ACCOUNTBALANCE = "accountBalance";
	public final static String APPROVED = "approved";
	public final static String USER_ID = "user_id";
	public final static String VIP_STATUS = "vipStatus";
	public final static String VIP_DES = "vipDes";
	public final static String SAVETIME = "saveTime";
	public final static String USER_NAME = "username";
	public final static String USER_INFO = "user_info";
	
	/**
	 * Enterprise keys are stored as strings; an empty ENTERPRISE_ID is how the readers detect that
	 * there is no enterprise.
	 */
	public final static String ENTERPRISE_ID = "Enterprise_id";
	public final static String ENTERPRISE_NAME = "Enterprise_name";
	public final static String ENTERPRISE_LOGO = "Enterprise_logo";
	public final static String ENTERPRISE_HASBOOK = "Enterprise_hasbook";
	public final static String ENTERPRISE_TYPE = "Enterprise_type";
	public final static String MEDIA_W = "media_w";
	public final static String MEDIA_H = "media_h";
	public final static String MEDIA_DES = "media_des";
	public final static String MEDIA_MURL = "media_mUrl";
	public final static String MEDIA_TARGET = "media_target";
	public final static String MEDIA_ACTION = "media_action";
	public final static String MEDIA_TYPE = "media_type";
	public final static String MEDIA_URL = "media_url";

	/**
	 * 是否需要登陆
	 */
	private final static String GET_USER_INFO = "getuserinfo";
	/**
	 * 书架排序方式
	 */
	private final static String BOOKSELF_RANK = "bookself_rank";

	/***
	 * 书架排序值
	 */
	private final static String HOME_RANK = "home_rank";
	/**
	 * Key inside the BOOKSELF_RANK file, read with a default of 1 like HOME_RANK.
	 */
	private final static String MOREN_RANK = "moren_rank";

	private final static String SAVE_FONT = "font";
	private final static String SAVE_FONT_SIZE = "font_size";

	private final static String SAVE_FONT_ID = "font_id";

	private final static String SAVE_READ_MODEL = "readmodel";
	private final static String SAVE_READ_MODEL_VALUE = "readmodel_value";

	public static void saveUserBean(Context context, UserBean userbean) {
		// A null bean empties the whole USER_INFO file, including the flags and credentials that
		// share it.
		if (userbean == null) {
			clearUserBean(context);
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(SAVETIME, System.currentTimeMillis());

		editor.putString(USER_ID, userbean.id);
		editor.putString(USER_NAME, userbean.username);
		editor.putString(VIP_DES, userbean.vipDes);
		editor.putInt(VIP_STATUS, userbean.vipStatus);
		editor.putInt(APPROVED, userbean.approved);
		// The balance is written by string concatenation, for example 12.5 becomes "12.5", which
		// getUserBean parses back with Double.valueOf.
		editor.putString(ACCOUNTBALANCE, userbean.accountBalance + "");
		// With no enterprise, every enterprise key is set to "", which getUserBean and
		// getEnterrise treat as no enterprise.
		editor.putString(ENTERPRISE_ID, userbean.enterprise == null ? "" : userbean.enterprise.id);
		editor.putString(ENTERPRISE_LOGO, userbean.enterprise == null ? "" : userbean.enterprise.logo);
		editor.putString(ENTERPRISE_HASBOOK, userbean.enterprise == null ? "" : userbean.enterprise.hasbook);
		editor.putString(ENTERPRISE_TYPE, userbean.enterprise == null ? "" : userbean.enterprise.type);
		editor.putString(ENTERPRISE_NAME, userbean.enterprise == null ? "" : userbean.enterprise.name);
		// Media keys are written only when media is present; otherwise they keep whatever values
		// an earlier save left, because the editor overwrites only the keys it puts.
		if(userbean.enterprise != null && userbean.enterprise.media != null) {
			Media media = userbean.enterprise.media;
			editor.putInt(MEDIA_W, media.w);
			editor.putInt(MEDIA_H, media.h);
			editor.putString(MEDIA_DES, media.des);
			editor.putString(MEDIA_MURL, media.mUrl);
			editor.putString(MEDIA_TARGET, media.target);
			editor.putInt(MEDIA_ACTION, media.action);
			editor.putInt(MEDIA_TYPE, media.type);
			editor.putString(MEDIA_URL, media.url);
		}
		editor.commit();
	}
	
	/**
	 * 获取用户Id
	 */
	public static String getUserId(Context context) {
		return context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE).getString(
				USER_ID, null);
	}

	/**
	 * 获取当前用户的VIP状态
	 */
	public static int getUserVipStatus(Context context) {
		return context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE).getInt(
				VIP_STATUS, 0);
	}

	/**
	 * 设置当前用户的VIP状态
	 */
	public static void setUserVipStatus(Context context, int vipStatus) {
		SharedPreferences prefs = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(VIP_STATUS, vipStatus);
		editor.commit();
	}

	public static UserBean getUserBean(Context context) {

		// Defaults when keys are absent: approved -1, vipStatus 0, balance "0", which parses to
		// 0.0.
		SharedPreferences prefs = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		String usersername = prefs.getString(USER_NAME, null);
		String userId = prefs.getString(USER_ID, null);
		String vipDes = prefs.getString(VIP_DES, null);

		int approved = prefs.getInt(APPROVED, -1);
		double accountBalance = Double.valueOf(prefs.getString(ACCOUNTBALANCE,
				"0"));

		int vipStatus = prefs.getInt(VIP_STATUS, 0);

		// Returns null only when both the name and the id are missing, for example right after
		// clearUserBean.
		if (usersername == null && userId == null) {
			return null;
		}
		UserBean ub = new UserBean();
		ub.id = userId;
		ub.username = usersername;
		ub.accountBalance = accountBalance;
		ub.vipDes = vipDes;
		ub.approved = approved;
		ub.vipStatus = vipStatus;
		// The enterprise is rebuilt only for a non-empty id, and its media only for a non-empty
		// MEDIA_URL.
		String id = prefs.getString(ENTERPRISE_ID, "");
		if(!TextUtils.isEmpty(id)) {
			Enterprise enterprise = new Enterprise();
			enterprise.id = id;
			enterprise.logo = prefs.getString(ENTERPRISE_LOGO, "");
			enterprise.hasbook = prefs.getString(ENTERPRISE_HASBOOK, "");
			enterprise.type = prefs.getString(ENTERPRISE_TYPE, "");
			enterprise.name = prefs.getString(ENTERPRISE_NAME, "");
			String url = prefs.getString(MEDIA_URL, "");
			if(!TextUtils.isEmpty(url)) {
				Media media = new Media();
				media.url = url;
				media.w = prefs.getInt(MEDIA_W, 0);
				media.h = prefs.getInt(MEDIA_H, 0);
				media.des = prefs.getString(MEDIA_DES, "");
				media.mUrl = prefs.getString(MEDIA_MURL, "");
				media.target = prefs.getString(MEDIA_TARGET, "");
				media.action = prefs.getInt(MEDIA_ACTION, 0);
				media.type = prefs.getInt(MEDIA_TYPE, 0);
				enterprise.media = media;
			}
			ub.enterprise = enterprise;
		}
		return ub;
	}
	
	/**
	 * Builds a JSON object with id, hasbook, logo, name and type from the stored enterprise, or
	 * returns null when no enterprise id is stored or put throws.
	 */
	public static JSONObject getEnterrise(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					USER_INFO, Context.MODE_PRIVATE);
			String enterpriseId = prefs.getString(ENTERPRISE_ID, "");
			if(!TextUtils.isEmpty(enterpriseId)) {
				JSONObject jsobj = new JSONObject();
				jsobj.put("id", enterpriseId);
				jsobj.put("hasbook", prefs.getString(ENTERPRISE_HASBOOK, ""));
				jsobj.put("logo", prefs.getString(ENTERPRISE_LOGO, ""));
				jsobj.put("name", prefs.getString(ENTERPRISE_NAME, ""));
				jsobj.put("type", prefs.getString(ENTERPRISE_TYPE, ""));
				return jsobj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean getUserBookbuyed(Context context){
		SharedPreferences prefs = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// Reads the hasbook value and not the id, despite the variable name.
		String enterpriseId = prefs.getString(ENTERPRISE_HASBOOK, "");
		// True only for the exact string "1"; the default "" gives false.
		return enterpriseId.equals("1");
	}
	
	/**
	 * Rebuilds the media from the same keys that getUserBean uses, but without checking the
	 * enterprise id; null when no media url is stored.
	 */
	public static Media getMedia(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		String url = prefs.getString(MEDIA_URL, "");
		if(!TextUtils.isEmpty(url)) {
			Media media = new Media();
			media.url = url;
			media.w = prefs.getInt(MEDIA_W, 0);
			media.h = prefs.getInt(MEDIA_H, 0);
			media.des = prefs.getString(MEDIA_DES, "");
			media.mUrl = prefs.getString(MEDIA_MURL, "");
			media.target = prefs.getString(MEDIA_TARGET, "");
			media.action = prefs.getInt(MEDIA_ACTION, 0);
			media.type = prefs.getInt(MEDIA_TYPE, 0);
			return media;
		}
		return null;
	}
	
	/**
	 * Clears every key in the USER_INFO file, so isNeedLogin goes back to true and getUserInfo
	 * returns its empty defaults.
	 */
	public static void clearUserBean(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 是否需要登陆
	 */
	public static void setNeedLogin(Context context, boolean isneed) {
		// Stored in the USER_INFO file, so clearUserBean resets it.
		context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE).edit()
				.putBoolean(GET_USER_INFO, isneed).commit();
	}

	/**
	 * 是否需要登陆
	 * 
	 * @return true需要重新获得用户信息
	 */
	public static boolean isNeedLogin(Context context) {
		// Defaults to true when never set or after a clear.
		return context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE).getBoolean(
				GET_USER_INFO, true);
	}

	/**
	 * 获得存储的uuid
	 */
	public static String getUUID(Context context) {
		// Null until saveUUID has been called.
		return context.getSharedPreferences("uuid",
				Context.MODE_PRIVATE).getString("_uuid", null);
	}

	/**
	 * 保存UUID
	 */
	public static void saveUUID(Context context, String uuid) {
		context.getSharedPreferences("uuid",
				Context.MODE_PRIVATE).edit().putString("_uuid", uuid).commit();
	}

	public static boolean getOnlyWifiConfig(Context context) {
		return context.getSharedPreferences("wifi",
				Context.MODE_PRIVATE).getBoolean("isWifi", false);
	}

	public static void saveOnlyWifiConfig(Context context, boolean isWifi) {
		context.getSharedPreferences("wifi",
				Context.MODE_PRIVATE).edit().putBoolean("isWifi", isWifi)
				.commit();
	}

	/**
	 * 存储Token值
	 */
	public static void saveToken(Context context, String token) {
		context.getSharedPreferences("token",
				Context.MODE_PRIVATE).edit().putString("_token", token).commit();
	}

	/**
	 * 获取存储的Token值
	 */
	public static String getToken(Context context) {
		return context.getSharedPreferences("token",
				Context.MODE_PRIVATE).getString("_token", null);
	}

	/**
	 * 获取保存的时间值
	 * 
	 * @return 保存时间点
	 */
	public static long getUpdateTime(Context context) {
		// Returns 0 when no time has been saved.
		return context.getSharedPreferences("save_time",
				Context.MODE_PRIVATE).getLong("save_time", 0l);
	}

	/**
	 * 保存更新时间
	 */
	public static void saveUpdateTime(Context context, long time) {
		context.getSharedPreferences("save_time",
				Context.MODE_PRIVATE).edit().putLong("save_time", time)
				.commit();
	}

	/**
	 * 返回本期热读的排序值
	 */
	public static int getBookselfHomeRank(Context context) {
		// Defaults to 1 when no rank has been saved.
		return context.getSharedPreferences(BOOKSELF_RANK, Context.MODE_PRIVATE)
				.getInt(HOME_RANK, 1);
	}

	/**
	 * 存储本期热读的排序值
	 */
	public static void saveBookselfHomeRank(Context context, int rank) {
		SharedPreferences prefs = context.getSharedPreferences(BOOKSELF_RANK,
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(HOME_RANK, rank);
		editor.commit();
	}

	/**
	 * 获取当前书架排序值
	 */
	public static int getBookselfMorenRank(Context context) {
		return context.getSharedPreferences(BOOKSELF_RANK, Context.MODE_PRIVATE)
				.getInt(MOREN_RANK, 1);
	}

	/**
	 * 存储当前书架排序值
	 */
	public static void saveBookselfMorenRank(Context context, int rank) {
		SharedPreferences prefs = context.getSharedPreferences(BOOKSELF_RANK,
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(MOREN_RANK, rank);
		editor.commit();
	}

	/**
	 * 夜间/白天
	 */
	public static void saveReadModel(Context context, boolean model) {
		context.getSharedPreferences(SAVE_READ_MODEL, Context.MODE_PRIVATE)
				.edit().putBoolean(SAVE_READ_MODEL_VALUE, model).commit();
	}

	public static boolean getReadModel(Context context) {
		return context.getSharedPreferences(SAVE_READ_MODEL,
				Context.MODE_PRIVATE).getBoolean(SAVE_READ_MODEL_VALUE, false);
	}

	/**
	 * 是否开启wifi下载
	 */
	public static void saveWifiDownload(Context context, boolean wifidownload) {
		context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
				.edit().putBoolean("wifi_download", wifidownload).commit();
	}

	public static boolean getWifiDownload(Context context) {
		return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
				.getBoolean("wifi_download", false);
	}

	/**
	 * 保存缓存的根目录
	 */
	public static void saveRootPath(Context context, String rootPath) {
		context.getSharedPreferences("sdcard_path", Context.MODE_PRIVATE)
				.edit().putString("SDCARD_PATH", rootPath).commit();
	}
	private final static String SDCARD_PATH = "sdcard_path";

	public static String getRootPath(Context context) {
		// The default path argument is evaluated on every call, even when a path has been saved.
		return context.getSharedPreferences("sdcard_path", Context.MODE_PRIVATE)
				.getString("SDCARD_PATH", SdcardUtil.getMorenPath());
	}

	public static void saveFontSize(Context context, int size) {
		context.getSharedPreferences(SAVE_FONT, Context.MODE_PRIVATE).edit()
				.putInt(SAVE_FONT_SIZE, size).commit();
	}
	
	public static void saveFontRId(Context context,int rid){
		context.getSharedPreferences(SAVE_FONT, Context.MODE_PRIVATE).edit()
				.putInt(SAVE_FONT_ID, rid).commit();
	}

	public static int getFontSize(Context context) {
		// Defaults to a size of 18.
		return context.getSharedPreferences(SAVE_FONT, Context.MODE_PRIVATE)
				.getInt(SAVE_FONT_SIZE, 18);
	}
	
	public static int getFontRId(Context context) {
		// Returns -1 when no font resource id has been saved.
		return context.getSharedPreferences(SAVE_FONT, Context.MODE_PRIVATE)
				.getInt(SAVE_FONT_ID, -1);
	}

	
	/**
	 * 获取当前登录用户的用户名和密码
	 */
	public static UserInfo getUserInfo(Context context) {
		// Never returns null: missing keys give false or empty strings.
		UserInfo userInfo = new UserInfo();
		// "user_info" is the same file as USER_INFO, and "username" is the same key as USER_NAME,
		// so this method and saveUserBean share that value.
		SharedPreferences spre = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.autologin = spre.getBoolean("autologin", false);
		userInfo.username = spre.getString("username", "");
		userInfo.password = spre.getString("password", "");
		userInfo.logined = spre.getBoolean("logined", false);
		userInfo.accountType = spre.getString("accountType", "");
		return userInfo;
	}
	
	/**
	 * 保存用户名和密码
	 */
	public static void setUserInfo(Context context, UserInfo userInfo) {
		// Writes into the same file as saveUserBean, so the username written here replaces the one
		// saveUserBean stored, and the other way round.
		SharedPreferences spre = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor edit = spre.edit();
		edit.putBoolean("autologin", userInfo.autologin);
		edit.putString("username", userInfo.username);
		edit.putString("password", userInfo.password);
		edit.putBoolean("logined", userInfo.logined);
		edit.putString("accountType", userInfo.accountType);
		edit.commit();
	}
	
	/**
	 * 记录主程序是否启动过
	 */
	public static void setIsMainAppStart(Context context, boolean isStart) {
		SharedPreferences preferences = context.getSharedPreferences("mian_app_status", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("isStart", isStart).commit();
	}
	
	/**
	 * 获取主程序的启动状态
	 */
	public static boolean isMainAppStart(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("mian_app_status", Context.MODE_PRIVATE);
		// False until setIsMainAppStart(true) has been called.
		boolean isStart = preferences.getBoolean("isStart", false);
		return isStart;
	}
	
	/**
	 * 获取文章阅读记录
	 */
	public static Map<String, String> getActicleReadRecord() {
		// Deserializes the map from the file at ConstantUtil's path; a missing file, an unreadable
		// stream or a rejected class all end in the catch, and the caller gets an empty HashMap.
		String path = ConstantUtil.getArticleReadRecord();
		try {
			ObjectInputStream obj = new ObjectInputStream(new FileInputStream(path)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Only the map classes and String named in isReadRecordClass may be loaded;
					// any other class in the stream causes InvalidClassException.
					if (!isReadRecordClass(desc.getName())) {
						throw new InvalidClassException(desc.getName());
					}
					return super.resolveClass(desc);
				}
			};
			// The cast is unchecked: the class whitelist limits the types, but the keys and values
			// are not checked beyond that.
			Map<String, String> readRecord = (Map<String, String>)obj.readObject();
			obj.close();
			if (readRecord != null) {
				return readRecord;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Callers always get a map, never null, so they can add to it and pass it to
		// saveArticleReadRecord.
		return new HashMap<String, String>();
	}

	/**
	 * Compares exact class names, so a subclass of an allowed map is rejected.
	 */
	private static boolean isReadRecordClass(String name) {
		return HashMap.class.getName().equals(name)
				|| LinkedHashMap.class.getName().equals(name)
				|| TreeMap.class.getName().equals(name)
				|| Hashtable.class.getName().equals(name)
				|| String.class.getName().equals(name);
	}
	
	/**
	 * 保存文章阅读记录
	 */
	public static void saveArticleReadRecord(Map<String, String> record) {
		String path = ConstantUtil.getArticleReadRecord();
		File file = new File(path);
		// Creates the parent folders the first time so that FileOutputStream can create the file.
		if (!file.exists()) {
			String pathStr = new File(path).getParent();
			new File(pathStr).mkdirs();
		}
		try {
			// FileOutputStream truncates the file, so each save replaces the whole record; to be
			// readable by getActicleReadRecord, the map and its contents must use only the
			// whitelisted classes, for example a HashMap of String to String.
			ObjectOutputStream objOutputStream = new ObjectOutputStream(new FileOutputStream(path));
			objOutputStream.writeObject(record);
			objOutputStream.close();
		} catch (Exception e) {
			// A failed write is only printed, so callers cannot tell that the record was not
			// saved.
			e.printStackTrace();
		}
	}
}
