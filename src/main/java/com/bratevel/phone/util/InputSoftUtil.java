/*
 * Helpers for the soft keyboard: one tests whether a touch lies outside an EditText, and two
 * others hide or show the keyboard through the system InputMethodManager.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputSoftUtil {
	/**
	 * 是否点击EditText外
	 */
	public static boolean isShouldHideInput(View view, MotionEvent event) {
		// Only an EditText can ask for hiding; a null view or any other kind of view gives false.
		if (view != null && (view instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			view.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			// Bounds are strict, so a touch on an edge counts as outside: with left 100 and width
			// 200, right is 300 and an x of 300 returns true.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 */
	public static Boolean hideInputMethod(Context mContext, View token) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			return imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
		}
		return false;
	}

	public static Boolean showInputMethod(Context mContext, View token) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(token, 0);
		}
		return false;
	}
}
