package com.obdenix.epub.lectek.android.sfreader.util;

import com.mellalix.readsdk.utils.SDcardUtil;

/**
 * 整个系统使用到的一些目录常量信息
 */
public class Constants {
	/* 书籍目录 */
	public static final String bookStoredDiretory = SDcardUtil.getEpubDir() + "/";

	/* 字体存放目录 */
	public static final String BOOKS_FONTS = bookStoredDiretory + "fonts/";

	/* 临时缓存文件目录 */
	public static final String BOOKS_TEMP_IMAGE = SDcardUtil.getImageDir();

	/* 电子书存放目录 */
	public static final String BOOKS_ONLINE = bookStoredDiretory;
}
