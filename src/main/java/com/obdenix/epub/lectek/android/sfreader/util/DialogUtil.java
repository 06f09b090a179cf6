/*
 * Builds dialogs for the reader screens. Each showAlertDialog overload feeds one of the full
 * versions. Those build an AlertDialog with a title, a text or a child view and two buttons, and
 * show it unless the activity is finishing; the shorter overloads default to the confirm and
 * cancel labels. getAlertDialog builds the same dialogs without showing them. Waiting dialogs use
 * a BaseDialog from customDialog. The network check reuses CommonUtil's confirm dialog, which
 * styles its buttons through dealDialogBtnWithPrimarySecondary.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.sfreader.widgets.AlertDialog;
import com.obdenix.epub.lectek.android.util.ApnUtil;
import com.obdenix.epub.lectek.android.widget.BaseDialog;

public final class DialogUtil {
	public static void showAlertDialog(Activity activity, String title,
			String content, View.OnClickListener onClickListener) {
		// No cancel listener is passed here; the negative button gets a null listener.
		DialogUtil.showAlertDialog(activity, title, content, R.string.rs_aos_btn_text_confirm, onClickListener, R.string.rs_aos_btn_text_cancel, null);
	}
	
	public static void showAlertDialog(Activity activity, String title,
			String content,View.OnClickListener onClickListener,View.OnClickListener cancelOnClickListener) {
		DialogUtil.showAlertDialog(activity, title, content, R.string.rs_aos_btn_text_confirm, onClickListener, R.string.rs_aos_btn_text_cancel, cancelOnClickListener);
	}

	public static void showAlertDialog(Activity activity, String title,
			String content, int positiveBtnText,
			View.OnClickListener positiveClickListener, int negativeBtnText,
			View.OnClickListener negativeClickListener) {
		AlertDialog dialog = new AlertDialog(activity);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setButton(positiveBtnText, positiveClickListener, negativeBtnText, negativeClickListener);
		// Not shown when the activity is finishing, so a closing activity gets no new window.
		if(!activity.isFinishing())
			dialog.show();	
	}
	
	public static void showAlertDialog(Activity activity, String title,
			View childView, View.OnClickListener onClickListener) {
		DialogUtil.showAlertDialog(activity, title, childView, R.string.rs_aos_btn_text_confirm, onClickListener, R.string.rs_aos_btn_text_cancel, null); 
	}
	
	public static void showAlertDialog(Activity activity, String title,
			View childView, View.OnClickListener onClickListener,View.OnClickListener cancelOnClickListener) {
		DialogUtil.showAlertDialog(activity, title, childView, R.string.rs_aos_btn_text_confirm, onClickListener, R.string.rs_aos_btn_text_cancel, cancelOnClickListener);
	}

	public static void showAlertDialog(Activity activity, String title,
			View childView, int positiveBtnText,
			View.OnClickListener positiveClickListener, int negativeBtnText,
			View.OnClickListener negativeClickListener) {
		AlertDialog dialog = new AlertDialog(activity);
		dialog.setTitle(title);
		dialog.setContentLayout(childView);
		dialog.setButton(positiveBtnText, positiveClickListener, negativeBtnText, negativeClickListener);
		if(!activity.isFinishing())
			dialog.show();
	}
	
	
	/**
	 * Returned unshown; the caller decides when to call show().
	 */
	public static Dialog  getAlertDialog(Activity activity,String title,
			View childView, int positiveBtnText,
			View.OnClickListener positiveClickListener, int negativeBtnText,
			View.OnClickListener negativeClickListener) {
		AlertDialog dialog = new AlertDialog(activity);
		dialog.setTitle(title);
		dialog.setContentLayout(childView);
		dialog.setButton(positiveBtnText, positiveClickListener, negativeBtnText, negativeClickListener);
		return dialog;
	}	
	/**
	 * Content comes from a layout resource id with the button row hidden and no title set.
	 */
	public static  Dialog  getAlertDialog(Activity activity,int childViewId) {
		AlertDialog dialog = new AlertDialog(activity);
		dialog.setContentLayout(childViewId);
		dialog.setButtonVisible(false);
		return dialog;
	}
	
	public static void showAlertDialog(Activity activity, String title,
			View childView,  FrameLayout.LayoutParams params, int positiveBtnText,
			View.OnClickListener positiveClickListener, int negativeBtnText,
			View.OnClickListener negativeClickListener) {
		AlertDialog dialog = new AlertDialog(activity);
		dialog.setTitle(title);
		dialog.setContentLayout(childView);
		dialog.setButton(positiveBtnText, positiveClickListener, negativeBtnText, negativeClickListener);
		if(!activity.isFinishing())
			dialog.show();
	}
	
	/**
	 * 显示一个等待框dialog
	 * - resId 小于0时不设置提示文字
	 * @param c
	 * @param resId
	 * @return
	 */
	public static Dialog getWaitingDialog(Context c, int resId) {
		// Only ids above -1 are resolved to text; -1 passes a null tip, which keeps the layout's
		// default text.
		return getWaitingDialog(c, resId > -1 ? c.getString(resId) : null);
	}

	public static Dialog getWaitingDialog(Context c, String tip) {
		// Built with the waiting style, vertically centered, and not closable by touching outside.
		final BaseDialog waitingDialog = customDialog(c, R.style.EPubWaitingDialog);
		waitingDialog.setGravity(Gravity.CENTER_VERTICAL);
		waitingDialog.setContentView(R.layout.epub_dialog_waitting);
		if (!TextUtils.isEmpty(tip))
			((TextView) (waitingDialog.findViewById(R.id.content_tv))).setText(tip);
		// The cancel button only dismisses; no callback is made.
		waitingDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitingDialog.dismiss();
			}
		});
		return waitingDialog;
	}

	/**
	 * Same construction as CommonUtil.customDialog: the given style, with outside touches ignored.
	 */
	public static final BaseDialog customDialog(Context context, int resID) {
		BaseDialog mDialog = new BaseDialog(context, resID);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	/** 网络异常,设置网络 **/
	public static boolean showNetworkSettingDialogWhenInvalid(final Activity activity) {
		// With no network it shows the confirm dialog and returns false; otherwise it returns true
		// and shows nothing. "Set now" opens system settings and the other button only closes;
		// because a cancel listener is given, Back also just closes instead of exiting.
		if (!ApnUtil.isNetAvailable(activity)) {
			CommonUtil.specialConfirmDialog2(activity,
					"网络异常, 请检查。",
					new CommonUtil.ConfirmListener() {
						@Override
						public void onClick(View v) {
							ClientInfoUtil.gotoSettingActivity(activity);
						}
					},
					new CommonUtil.CancelListener() {
						@Override
						public void onClick(View v) {
						}
					},
					R.string.rs_aos_btn_text_now_setting,
					R.string.rs_aos_btn_text_next_setting);
			return false;
		}
		return true;
	}

	public static final void dealDialogBtnWithPrimarySecondary(
			final Button primaryBtn,
			int primaryRes,
			final View.OnClickListener primaryListener,
			final Button secondaryBtn,
			int secondaryRes,
			final View.OnClickListener secondaryListener) {
		// Padding is saved first because setBackgroundResource can replace a view's padding with
		// the drawable's padding; restoring it keeps the layout's spacing.
		final int t_left = primaryBtn.getPaddingLeft();
		final int t_top = primaryBtn.getPaddingTop();
		final int t_right = primaryBtn.getPaddingRight();
		final int t_bottom = primaryBtn.getPaddingBottom();

		final int b_left = secondaryBtn.getPaddingLeft();
		final int b_top = secondaryBtn.getPaddingTop();
		final int b_right = secondaryBtn.getPaddingRight();
		final int b_bottom = secondaryBtn.getPaddingBottom();

		// -1 keeps the current label, for either button.
		if (primaryRes != -1)
			primaryBtn.setText(primaryRes);
		primaryBtn.setBackgroundResource(R.drawable.epub_btn_normal_bg);
		primaryBtn.setPadding(t_left, t_top, t_right, t_bottom);
		primaryBtn.setOnClickListener(primaryListener);

		if (secondaryRes != -1)
			secondaryBtn.setText(secondaryRes);
		secondaryBtn.setOnClickListener(secondaryListener);
		secondaryBtn.setBackgroundResource(R.drawable.epub_btn_normal_bg);
		secondaryBtn.setPadding(b_left, b_top, b_right, b_bottom);
	}
}
