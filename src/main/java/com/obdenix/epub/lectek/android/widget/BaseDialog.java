/*
 * Every constructor pins this Dialog to the bottom of the screen through its window gravity, and
 * it stretches to the full display width each time it is shown. Subclasses can move it by calling
 * setGravity after construction.
 */
package com.obdenix.epub.lectek.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 基本的Dialog类（底部弹出）
 * */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		init(context);
	}

	protected BaseDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		setGravity(getDefaultGravity());
	}

	public void setGravity(int gravity) {
		Window window = getWindow();
		window.setGravity(gravity);
	}

	public void show() {
		super.show();
		// The width is applied after super.show(), so it overrides the width the shown window was
		// laid out with. The height is left unchanged.
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(p);
	}

	public void dismiss() {
		super.dismiss();
	}

	private int getDefaultGravity() {
		return Gravity.BOTTOM;
	}
}
