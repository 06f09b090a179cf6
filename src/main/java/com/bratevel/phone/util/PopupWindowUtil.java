/*
 * Wraps a centred loading dialog whose ring animation runs while it shows. The constructor builds
 * the dialog and keeps the ring view in a field; showing starts the rotation and the dismiss
 * listener stops it, so closing by cancel or by hideLoadingPw both end the animation. Hiding first
 * checks the owning activity so dismiss is not called on a finishing or destroyed one.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pull.view.RingView;

public class PopupWindowUtil {
	public Dialog loadPw;
	private RingView ringview;

	/**
	 * 创建时即生成Loading对话框
	 */
	public PopupWindowUtil(Context context) {
		loadPw = getLoadPw(context);
	}

	/**
	 * 获取Loading显示对话框
	 */
	private Dialog getLoadPw(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_load, null);
		ringview = (RingView) view.findViewById(R.id.pw_loading_ringview);
		final Dialog pw = new Dialog(context, R.style.commondialog);
		pw.setContentView(view);
		Window dialogWindow = pw.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER;
		}
		// 设置是否可取消
		pw.setCancelable(true);
		pw.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ringview.stopAnim();
			}
		});
		return pw;
	}

	public void showLoadingPw() {
		if (loadPw != null && !loadPw.isShowing()) {
			loadPw.show();
			ringview.startRotate();
		}
	}

	public void hideLoadingPw() {
		if (loadPw != null && loadPw.isShowing()) {
			// The dialog's context wraps the one passed to the constructor, so getBaseContext
			// reaches that context to test whether it is an Activity.
			Context context = ((ContextWrapper) (loadPw.getContext())).getBaseContext();
			if (context instanceof Activity) {
				// isDestroyed exists only from API 17, so older versions can check just
				// isFinishing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (!((Activity) context).isFinishing()
							&& !((Activity) context).isDestroyed()) {
						dismissWithTryCatch(loadPw);
					}
				} else {
					if (!((Activity) context).isFinishing()) {
						dismissWithTryCatch(loadPw);
					}
				}
			} else {
				dismissWithTryCatch(loadPw);
			}

		}
	}

	public void setNoCancel() {
		loadPw.setCancelable(false);// 设置为不可取消
	}

	/** 对话框强制关闭方法 */
	public void dismissWithTryCatch(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
