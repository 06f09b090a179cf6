/*
 * Maps a font-size slider step to a stored text size and a density-scaled pixel size, and derives
 * line spacing in pixels from the stored size and spacing type.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;

/***
 * 
 * 字体辅助类
 */
public class FontUtil {
	public static final int FONT_SIZE_DEFALUT = 18;
	public static final int FONT_SIZE_MIN = 14;
	public static final int FONT_SIZE_MAX = 34;
	public static final int FONT_CHANGE_SIZE = 2;
	public static final int FONT_SIZE_NUM = 20;
	/** 行间距类型 **/
	public static final float FONT_LINE_SPACE_TYPE_1 = 0.0f;
	/** 正常 **/
	public static final float FONT_LINE_SPACE_TYPE_2 = 0.5f;
	/** 宽松 **/
	public static final float FONT_LINE_SPACE_TYPE_3 = 1.0f;


	/* 设置字体大小 */
	public static int setFontSize(Context context, int delSize) {
		// Each step adds 2: step 0 gives 14, step 2 gives the default 18 and step 10 gives 34. The
		// unscaled size is stored and the scaled pixels are returned.
		int fontSize = FONT_SIZE_MIN + delSize * FONT_CHANGE_SIZE;
		int res = getSize(context, fontSize);
		PreferencesUtil.getInstance(context).setReadTextSize(fontSize);
		return res;
	}

	/**
	 * 获取字体大小
	 *
	 * @return 像素值
	 */
	public static int getFontSize(Context context) {
		return getSize(context, PreferencesUtil.getInstance(context).getReadTextSize());
	}

	/**
	 * 获取字体大小
	 *
	 * @return 像素值
	 */
	public static int getFontSize(Context context, int size) {
		return getSize(context, size);
	}

	/**
	 * 获取字体大小的进度位置
	 *
	 * @return
	 */
	public static int getFontSizeProgress(Context context) {
		int progress = (PreferencesUtil.getInstance(context).getReadTextSize() - FONT_SIZE_MIN) / FONT_CHANGE_SIZE;
		// The inverse of setFontSize, clamped at 0: a stored 18 gives step 2.
		return progress < 0 ? 0 : progress;
	}

	/* 屏幕密度转换为屏幕的分辨率 */
	private static int getSize(Context c, int size) {
		float density = c.getResources().getDisplayMetrics().density;
		// Rounds to nearest, so 18 at density 1.5 gives 27.
		return (int) (density * size + 0.5f);
	}

	/** 行间距 **/
	public static int getReadLineSpace(Context context) {
		// Pixel font size times the spacing type over 6: 27px with type 1.0 gives 4.5, truncated
		// to 4, and type 0.0 gives 0.
		float lineHeight = FontUtil.getFontSize(context) * FontUtil.getReadLineSpaceType(context) / 6.0f;
		return (int) lineHeight;
	}
	
	public static float getReadLineSpaceType(Context context) {
		return PreferencesUtil.getInstance(context).getReadLineSpaceType();
	}
	public static void setReadLineSpaceType(Context context, float type) {
		PreferencesUtil.getInstance(context).setReadLineSpaceType(type);
	}
}
