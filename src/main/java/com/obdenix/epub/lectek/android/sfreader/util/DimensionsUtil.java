/*
 * Converts between dp and pixels using the display density of the application instance, so it
 * works without a caller-supplied context.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;
import android.content.res.Resources;

import com.obdenix.epub.tyread.ZQReaderApp;

/**
 * 
 * 尺寸工具类
 */
public class DimensionsUtil {
	private static Context getContext() {
		return ZQReaderApp.getInstance();
	}

	private static Resources getResources() {
		return getContext().getResources();
	}

	/**
	 * DIP转换成PX，屏幕密度转换(如：屏幕密度转换为屏幕的分辨率)
	 *
	 * @param dipValue
	 * @return int 根据屏幕密度得到的值
	 */
	public static int DIPToPX(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Rounds to nearest: 10dp at density 1.5 gives 15.5, truncated to 15.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 像素（px）转成dip
	 *
	 * @param pxValue
	 * @return int
	 */
	public static int PXToDIP(float pxValue) {
		float scale = getResources().getDisplayMetrics().density;
		// At density 1.5, 15px gives 14.5/1.5 ≈ 9.67, truncated to 9.
		return (int) ((pxValue - 0.5f) / scale);
	}
}
