/*
 * Stores per-issue reading state in three private SharedPreferences files, each keyed by mId: a
 * page number, a mode flag and an article page number. Every getter and setter opens its file by
 * name on each call, so nothing is cached here and a read sees the latest committed value.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class OfflinePrefrenceData {
	/**
	 * 根据mId获取阅读到的页码
	 */
	public static int getPageByMId(Context context, String mId) {
		SharedPreferences spre = context.getSharedPreferences("mId_info", Context.MODE_PRIVATE);
		// An mId that was never saved reads as page 0.
		int page = spre.getInt(mId, 0);
		return page;
	}
	/**
	 * 根据mId保存页码
	 */
	public static void savePageByMId(Context context, String mId, int page) {
		SharedPreferences spre = context.getSharedPreferences("mId_info", Context.MODE_PRIVATE);
		Editor edit = spre.edit();
		edit.putInt(mId, page);
		// commit writes synchronously and blocks until the value is on disk.
		edit.commit();
	}
	/**
	 * 记录当前期刊是渲染模式还是阅读模式
	 */
	public static void setDecodeById(Context context, String mId, boolean isDecode) {
		SharedPreferences spre = context.getSharedPreferences("mId_decode", Context.MODE_PRIVATE);
		Editor edit = spre.edit();
		edit.putBoolean(mId, isDecode);
		edit.commit();
	}
	/**
	 * 获取当前期刊的状态（true为阅读模式，否则为渲染模式）
	 */
	public static boolean getDecodeById(Context context, String mId) {
		SharedPreferences spre = context.getSharedPreferences("mId_decode", Context.MODE_PRIVATE);
		// An mId that was never saved reads as true.
		boolean value = spre.getBoolean(mId, true);
		return value;
	}
	/**
	 * 根据mId获取文章阅读的页码
	 */
	public static int getArticlePageByMId(Context context, String mId) {
		SharedPreferences spre = context.getSharedPreferences("mId_article", Context.MODE_PRIVATE);
		int page = spre.getInt(mId, 0);
		return page;
	}
	/**
	 * 根据mId保存文章页码
	 */
	public static void saveArticlePageByMId(Context context, String mId, int page) {
		SharedPreferences spre = context.getSharedPreferences("mId_article", Context.MODE_PRIVATE);
		Editor edit = spre.edit();
		edit.putInt(mId, page);
		edit.commit();
	}
}
