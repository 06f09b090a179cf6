/*
 * Keeps the app's login state in SharedPreferences and in static fields of
 * CountryLibraryApplication. A LoginBean is stored as Gson JSON under key "login" in the
 * "logindata" file through putRecord and getRecord. The account read back from that JSON picks a
 * per-account "mytrack" file that holds browsing-history lists, and "defult" is used when no bean
 * is cached. loginOut and clearAllData blank the cached JSON and the "user_info" file, while init,
 * isLoginState and getLoginLevel set or read the static token and role fields.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.setting.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 用户信息等
 *
 */
public class LoginDataUtils {

	/**
	 * Key for the JSON-serialized LoginBean in the "logindata" file; loginOut and clearAllData
	 * blank it to "".
	 */
	private static final String KEY_LOGIN_BEAN = "login";

	/**
	 * 存储
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putRecord(Context context, String key, String value) {
		SharedPreferences share = context.getSharedPreferences("logindata",
				context.MODE_PRIVATE);
		// commit writes synchronously, so a getRecord made right after this call sees the new
		// value.
		share.edit().putString(key, value).commit();
	}

	/**
	 * 获取
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getRecord(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("logindata",
				context.MODE_PRIVATE);
		// A missing key comes back as "", the same value clearRecord writes, so callers cannot
		// tell a cleared key from one never set.
		String theAccount = share.getString(key, "");
		return theAccount;

	}

	/**
	 * 清除
	 * 
	 * @param context
	 * @param key
	 */
	public static void clearRecord(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("logindata",
				context.MODE_PRIVATE);
		share.edit().putString(key, "").commit();
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param flag
	 * @param username
	 * @param password
	 */
	public static void saveLoginInfo(Context context, boolean flag,
			String username, String password, String accountType) {
		SharedPreferences share = context.getSharedPreferences("user_info",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		// "logined" is set true on every save; flag only drives "autologin".
		edit.putBoolean("logined", true);
		edit.putString("username", username);
		edit.putString("password", password);
		edit.putBoolean("autologin", flag);
		edit.putString("accountType", accountType);
		edit.commit(); // 提交
	}

	/**
	 * 清除用户信息
	 * 
	 * @param context
	 */

	private static void clearLoginInfo(Context context) {
		// Overwrites each field that saveLoginInfo writes with false or "" instead of removing the
		// keys.
		SharedPreferences share = context.getSharedPreferences("user_info",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean("logined", false);
		edit.putString("username", "");
		edit.putString("password", "");
		edit.putBoolean("autologin", false);
		edit.putString("accountType", "");
		edit.commit(); // 提交
	}

	/**
	 * 获取本地足迹
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getMyTrack(Context context, String col) {

		ArrayList<String> trackList = new ArrayList<String>();
		String account = "defult";
		// If the stored record is empty, Gson returns null and the "defult" account stays, so
		// history recorded before login goes to the file "mytrackdefult".
		if (getLoginBeanFromCache(context) != null) {
			account = getLoginBeanFromCache(context).account;
		}
		SharedPreferences share = context.getSharedPreferences("mytrack"
				+ account, context.MODE_PRIVATE);
		String trackStr = share.getString(col, "");
		// Entries are joined with the literal "-.-", so the dots are escaped in the split regex.
		// For example, "a-.-b" gives [a, b], "a" gives [a], and "" gives an empty list.
		if (trackStr.contains("-.-")) {
			String[] mTrackArr = trackStr.split("-\\.-");
			for (String str : mTrackArr) {
				trackList.add(str);
			}
		} else {
			if ("".equals(trackStr)) {
				return trackList;
			}
			trackList.add(trackStr);
		}
		return trackList;
	}

	/**
	 * 保存本地足迹
	 * 
	 * @param context
	 * @param content
	 */
	public static void putMyTrack(Context context, String col, String content) {
		String account = "defult";
		if (getLoginBeanFromCache(context) != null) {
			account = getLoginBeanFromCache(context).account;
		}
		SharedPreferences share = context.getSharedPreferences("mytrack"
				+ account, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		String putStr = "";
		// Trace: stored "b-.-c" with content "a" gives [a, b, c] and is written as "a-.-b-.-c". A
		// new entry goes to the front, while content already present keeps its old position, and
		// the list has no size limit.
		ArrayList<String> oldStr = getMyTrack(context, col);
		if (!oldStr.contains(content)) {
			oldStr.add(0, content);
		}
		for (int i = 0; i < oldStr.size(); i++) {
			if (i == oldStr.size() - 1) {
				putStr += oldStr.get(i);
			} else {
				putStr += oldStr.get(i) + "-.-";
			}
		}
		LogSuperUtil.i("zzhtest", "添加足迹数据:" + putStr);
		edit.putString(col, putStr).commit();
	}

	/**
	 * 删除本地足迹
	 * 
	 * @param context
	 */
	public static void deleteMyTrack(Context context, String col) {
		String account = "defult";
		if (getLoginBeanFromCache(context) != null) {
			account = getLoginBeanFromCache(context).account;
		}
		SharedPreferences share = context.getSharedPreferences("mytrack"
				+ account, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		// Blanks the whole list for col, so getMyTrack then returns an empty list.
		edit.putString(col, "").commit();

	}

	/**
	 * 保存登陆数据
	 * 
	 * @param context
	 * @param loginBean
	 */
	public static void saveLoginData2Cache(Context context, LoginBean loginBean) {
		// Serialises the bean and then delegates to the String overload, so both overloads write
		// the same key.
		String loginJsonStr = new Gson().toJson(loginBean);
		saveLoginData2Cache(context, loginJsonStr);
	}

	/**
	 * 保存登陆数据
	 * 
	 * @param context
	 * @param loginBean
	 */
	public static void saveLoginData2Cache(Context context, String loginBean) {
		putRecord(context, KEY_LOGIN_BEAN, loginBean);
	}

	/**
	 * 获取缓存的登陆数据
	 * 
	 * @param context
	 * @return
	 */
	public static LoginBean getLoginBeanFromCache(Context context) {
		String string = getRecord(context, KEY_LOGIN_BEAN);
		// With an empty record Gson returns null, and getMyTrack, putMyTrack and deleteMyTrack
		// check for that null.
		LoginBean loginBean = new Gson().fromJson(string, LoginBean.class);
		return loginBean;
	}

	/**
	 * Ends a session by clearing the cached bean, both SPUtils login flags, the static token, role
	 * and aliasstatus, the "password" record and the "user_info" file. ssotoken and refresh_token
	 * are not reset.
	 */
	public static void loginOut(Context context) {
		// 清除本地登陆信息
		LoginDataUtils.putRecord(context, KEY_LOGIN_BEAN, "");

		/**
		 * 清除登陆标志位
		 */
		SPUtils.putBoolean(context, "common_login",
				false);
		SPUtils.putBoolean(context, "third_login",
				false);
		// 重置相关字段
		CountryLibraryApplication.token = "";
		CountryLibraryApplication.role = "";
		CountryLibraryApplication.aliasstatus = "";
		LoginDataUtils.putRecord(context, "password", "");

		clearLoginInfo(context);
	}

	/**
	 * Unlike loginOut, this also blanks the "username" record, but it leaves the SPUtils flags and
	 * the static fields untouched.
	 */
	public static void clearAllData(Context context) {
		LoginDataUtils.putRecord(context, KEY_LOGIN_BEAN, "");
		LoginDataUtils.putRecord(context, "username", "");
		LoginDataUtils.putRecord(context, "password", "");
		clearLoginInfo(context);
	}

	public static void init(String token, String role, String aliasstatus) {
		// Passing null for both extra tokens keeps any existing ssotoken and refresh_token.
		init(token, role, aliasstatus, null, null);
	}

	public static void init(String token, String role, String aliasstatus,
			String ssotoken, String refresh_token) {
		CountryLibraryApplication.token = token;
		CountryLibraryApplication.role = role;
		CountryLibraryApplication.aliasstatus = aliasstatus;
		// A null or empty value skips the assignment, whereas token, role and aliasstatus are
		// overwritten even with null.
		if (!TextUtils.isEmpty(ssotoken)) {
			CountryLibraryApplication.ssotoken = ssotoken;
		}
		if (!TextUtils.isEmpty(refresh_token)) {
			CountryLibraryApplication.refresh_token = refresh_token;
		}
	}

	/**
	 * Copies six profile fields from orgin into dest in place and returns dest, and both arguments
	 * must be non-null.
	 */
	public static LoginBean merge(LoginBean dest, LoginBean orgin) {
		dest.role = orgin.role;
		dest.cardno = orgin.cardno;
		dest.account = orgin.account;
		dest.mobile = orgin.mobile;
		dest.email = orgin.email;
		dest.commName = orgin.commName;
		return dest;
	}

	public static String getUserAvatarName(LoginBean loginBean) {
		// Example: account "abc" gives "avatar_abc.jpg", and a null account gives
		// "avatar_null.jpg".
		return "avatar_" + loginBean.account + ".jpg";
	}

	public static String getUserAvatarPath(LoginBean loginBean) {
		return Environment.getExternalStorageDirectory() + "/a/"
				+ getUserAvatarName(loginBean);
	}

	public static boolean isLoginState() {
		CountryLibraryApplication app = CountryLibraryApplication.getInstance();
		// Only a non-empty static token counts, and the role and cached bean are not checked.
		return !TextUtils.isEmpty(app.token);
	}

	/*
	 * 获取本地保存的password信息
	 * */
	public static String getLocalPassword(Context context) {
		String localPsw = LoginDataUtils.getRecord(context, "password");
		return localPsw;
	}

	/*
	 * 1游客 ,2个人 ,3单位子管理员 ,4单位主管理
	 * */
	public static int getLoginLevel() {
		String token = CountryLibraryApplication.getInstance().token;
		String role = CountryLibraryApplication.getInstance().role;
		// A missing token or role, or a role other than the three listed, falls through to level
		// 1.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(role)) {
			if (role.equals("0000"))//个人
				return 2;
			else if (role.equals("JS0001"))// 单位子管理员
				return 3;
			else if (role.equals("JS0002"))// 单位主管理
				return 4;
		}
		return 1;
	}
}
