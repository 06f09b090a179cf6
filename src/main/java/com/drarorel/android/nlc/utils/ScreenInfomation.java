/*
 * Measures the current display from the context's DisplayMetrics and exposes pixel,
 * density-independent and inch-based sizes, plus helpers for dp conversion and the status bar
 * height. The constructor takes the Configuration once and then calls refresh, which recomputes
 * the cached size and scale fields. The getters only read those cached values, so refresh has to
 * be called again after the display changes.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenInfomation {
	private DisplayMetrics mDisplay;
	private Configuration mConfig;

	/**
	 * Diagonal in inches, computed in refresh and compared against LARGE_SCREEN by isLarge.
	 */
	private float mScreenSize;
	private float mScale = 1.0f;

	private float mTextScale = 1.0f;
	/**
	 * Width reserved for a navigation bar; it stays 0 until setNaviWidth is called, and
	 * getScreenWidth subtracts it.
	 */
	private int mNaviWidth = 0;

	private Context mContext;

	public static final float LARGE_SCREEN = 6.0f;

	public ScreenInfomation(Context context) {
		mContext = context;
		mConfig = context.getResources().getConfiguration();
		refresh();
	}

	public void refresh() {
		mDisplay = mContext.getResources().getDisplayMetrics();
		// Dividing by densityDpi turns pixels into inches: for 1080x1920 at 480 dpi this gives
		// 2.25 and 4.0, a diagonal near 4.59, so isLarge is false.
		float width = (float) (mDisplay.widthPixels) / (mDisplay.densityDpi);
		float height = (float) (mDisplay.heightPixels) / (mDisplay.densityDpi);
		mScreenSize = (float) Math.sqrt(width * width + height * height);
		// Scale relative to the 160 dpi baseline, e.g. 480 dpi gives 3.0.
		mScale = mDisplay.densityDpi / 160f;
		mTextScale = mDisplay.scaledDensity;
	}

	public int getStatusHeight() {
		int statusHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// Reads the resource id from the static field and then resolves it to pixels; any
			// failure is caught and 0 is returned.
			int x = Integer.parseInt(field.get(obj).toString());
			statusHeight = mContext.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public void setNaviWidth(int width) {
		mNaviWidth = width;
	}

	public int getNaviWidth() {
		return mNaviWidth;
	}

	public int getScreenWidth() {
		return mDisplay.widthPixels - getNaviWidth();
	}

	public int getWidth() {
		return mDisplay.widthPixels;
	}
	public int getWidthDP() {
		return (int) Math.floor(mDisplay.widthPixels / mDisplay.density);
	}

	public  int dpToPx(int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
		// gives 4.5 + 0.5, cast to 5.
		return (int) (dp * mDisplay.density + 0.5f);
	}

	public int getHeight() {
		return mDisplay.heightPixels;
	}

	public float getSize() {
		return mScreenSize;
	}

	public float getScale() {
		return mScale;
	}

	public float getTextScale() {
		return mTextScale;
	}

	public boolean isLarge() {
		return mScreenSize >= LARGE_SCREEN;
	}

	public Configuration getConfiguration() {
		return mConfig;
	}
}
