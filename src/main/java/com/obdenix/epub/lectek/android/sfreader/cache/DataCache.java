/*
 * Keeps process-wide session state in one lazily created instance: the current network id and a
 * network-change flag, the cookie, guest and user ids read from preferences on demand, and lists
 * of search words, bought book ids and volumes. init() resets the network and user state, and
 * clear() drops the cookie and the volume list.
 */
package com.obdenix.epub.lectek.android.sfreader.cache;

import android.text.TextUtils;

import com.obdenix.epub.lectek.android.sfreader.data.VolumeInfo;
import com.obdenix.epub.lectek.android.sfreader.util.PreferencesUtil;
import com.obdenix.epub.lectek.android.util.LogUtil;
import com.obdenix.epub.tyread.ZQReaderApp;

import java.util.ArrayList;

public class DataCache {
	/**
	 * Created on the first getInstance() call and reused for the rest of the process.
	 */
	private static DataCache instance = null;
	/****************************************** 初始化时 处理 ************************************************************/
	/** 当前网络id，-1时没网络或者没传入网络ID */
	public long ctnetID = -1;
	/** 当前是否切换过网络 */
	public boolean hadChangeNetwork;
	private String guestID;

	private DataCache() {
		// Only the search-word and bought-book lists are created here; volumeInfoList starts as
		// null.
		if (searchWordList == null) {
			searchWordList = new ArrayList<String>();
		}
		if(buyBookIdList == null) {
			buyBookIdList = new ArrayList<String>();
		}
	}

	public static DataCache getInstance() {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}
	/****************************************** 初始化时  结束***********************************************************/

	/****************************************** 清除时 处理***********************************************************/
	public void init() {
		if (volumeInfoList != null) {
			volumeInfoList.clear();
		}
		ctnetID = -1;
		// An empty userID makes the next getUserID() call read the id from preferences again.
		this.userID = "";
		hadChangeNetwork = false;
	}

	public void clear() {
		cookie = "";
		clearVolumInfoList();
	}
	/****************************************** 清除时  结束***********************************************************/
	public String getGuestID() {
		// The preference value is cached once it is non-empty, so an empty stored guest id is read
		// again on every call.
		if (TextUtils.isEmpty(guestID)) {
			guestID = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getGuestId();
		}
		return guestID;
	}
	private String userID;
	public String getUserID() {
		if (TextUtils.isEmpty(userID)) {

			// String.valueOf turns the stored id into text, so the cached value is never null.
			userID = String.valueOf(PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getUserId());
		}
		return userID;
	}
	private String cookie;

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getCookie() {
		return cookie;
	}

	/** 注册码 */
	public void setRegCode(String regCode) {
		LogUtil.v("DataCache", "reg code set "+regCode);
		PreferencesUtil.getInstance(ZQReaderApp.getInstance()).setRegCode(regCode);
	}
	/**
	 * 搜索关键字列表
	 */
	private ArrayList<String> searchWordList;
	/**
	 * 阅读历史目录列表
	 */
	private ArrayList<VolumeInfo> volumeInfoList;
	/**
	 * 买了的书籍id列表
	 */
	private ArrayList<String> buyBookIdList;


	/**
	 * 清除volumnInfoList列表
	 */
	public void clearVolumInfoList() {
		if (volumeInfoList != null) {
			volumeInfoList.clear();
		}
		// Unlike init(), which empties the list but keeps it, this leaves volumeInfoList null.
		volumeInfoList = null;
	}
}
