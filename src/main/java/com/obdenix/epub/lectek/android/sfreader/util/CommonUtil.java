/*
 * Dialog and text helpers for the reader screens. The two-button confirm path goes from
 * specialConfirmDialog2 to createSpecialConfirmDialog2. That method builds a
 * non-cancelable-by-touch BaseDialog, fills its message through updateDialogMsg, styles and wires
 * both buttons through DialogUtil, and maps the Back key to the cancel path. Waiting dialogs are
 * delegated to DialogUtil. The text helpers format bookmark timestamps relative to today, pull
 * http URLs out of a string and treat blank or "null" text as empty.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.widget.BaseDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	
	/** 书签后辍文件显示标签 */
	private static final int BOOKMARK_START_DAY_INDEX = 5;
	/**
	 * For a "yyyy-MM-dd HH:mm:ss" string, indexes 11 to 16 cut out "HH:mm", 0 to 16 give
	 * "yyyy-MM-dd HH:mm" and 5 to length-3 give "MM-dd HH:mm".
	 */
	private static final int BOOKMARK_START_NO_DAY_INDEX = 11;
	private static final int BOOKMARK_END_DAY_INDEX = 16;
	private static final int BOOKMARK_END_NO_DAY_INDEX = 16;

	/* 判断时间 */
	private static final int TODAY = 0;
	/**
	 * Matched against the result of DateCompareUtil.dateCompare in getNowDay; any other result
	 * falls to the month-day format.
	 */
	private static final int YESTERDAY = 1;
	private static final int LAST_YEAR = 2;
	
	/** 确定按钮点击事件监听器 **/
	public interface ConfirmListener{
		void onClick(View v);
	}
	
	/** 取消按钮点击事件监听器 **/
	public interface CancelListener{
		/**
		 * Receives the clicked cancel button, or null when the dialog was closed with the Back
		 * key.
		 */
		void onClick(View v);
	}

	public static void showUserLoginDialog(final Activity context, final Runnable runnable) {
		showUserLoginDialog(context, runnable, null);
	}
	
	public static void showUserLoginDialog(final Activity context, final Runnable runnable, final Runnable runnable2) {
		// Passes the activity to TryNetWorkUtil with a listener that does nothing.
		TryNetWorkUtil.INetWorkAvailableListener listener = () -> {};
		new TryNetWorkUtil(context, listener);
	}
	

	
	/**
	 * 分享书籍的信息
	 * @param activity
	 * @param platformPath
	 * @param detailUrl
	 */
	public static void showShareBookInfoDialog(Activity activity, String platformPath, String detailUrl) {
	
		showShareBookInfoDialog(activity, platformPath, detailUrl, null);
	
	}

	/**
	 * 分享书籍的信息
	 * @param activity
	 * @param textContent
	 * @param detailUrl
	 * @param thumb64Bitmap
	 */
	public static void showShareBookInfoDialog(Activity activity,
											   String textContent, String detailUrl, Bitmap thumb64Bitmap) {

	}
	

	
	/**
	 * 无所谓是等待对话框还是下载对话框... <br/>
	 * 暂未支持定制文案
	 * @param c
	 * @return
	 */
	public static Dialog getWaitingDialog(Context c) {
		// -1 asks DialogUtil for no tip text, so the layout's own text stays.
		return getWaitingDialog(c, -1);
	}
	/**
	 * 无所谓是等待对话框还是下载对话框... <br/>
	 * 暂未支持定制文案
	 * @param c
	 * @return
	 */
	public static Dialog getNetDialog(Context c) {
		return getWaitingDialog(c, R.string.rs_aos_waiting_dialog_load_tip);
	}

	public static Dialog getWaitingDialog(Context c, int resId){
		return DialogUtil.getWaitingDialog(c, resId);
	}
	
	/**
	 * 2个按钮
	 */
	public static void specialConfirmDialog2(final Activity activity, String notice, ConfirmListener confirmListener, CancelListener cancelListener, int confirmTextRes, int cancelTextRes) {
		Dialog dialog = createSpecialConfirmDialog2(activity, notice, confirmListener, cancelListener, confirmTextRes, cancelTextRes);
		// Skips show() when the activity is finishing, so no dialog window is attached to an
		// activity that is going away.
		if(!activity.isFinishing())
			dialog.show();
	}

	/** 创建有2个按钮按钮的通用提示框 **/
	public static Dialog createSpecialConfirmDialog2(final Activity activity,
			String commonNotice, final ConfirmListener confirmListener,
			final CancelListener cancelListener, int confirmTextRes,
			int cancelTextRes) {

		// The default-style BaseDialog, which ignores touches outside it.
		final Dialog dialog = CommonUtil.customDialog(activity);
		dialog.setContentView(R.layout.epub_dialog_common_confirm);
		CommonUtil.updateDialogMsg(dialog, commonNotice);
		Button confirm = (Button) dialog.findViewById(R.id.dialog_ok);
		// -1 keeps the label from the layout.
		if(confirmTextRes != -1)
			confirm.setText(confirmTextRes);
		// Dismisses first, then calls the listener if there is one; a null listener just closes
		// the dialog.
		final View.OnClickListener confirmClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null)
					confirmListener.onClick(v);
			}
		};
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		if(cancelTextRes != -1)
			cancel.setText(cancelTextRes);
		// Both buttons get their text here again from the same ids; -1 keeps the label there too.
		DialogUtil.dealDialogBtnWithPrimarySecondary(confirm, confirmTextRes, confirmClickListener, cancel, cancelTextRes, new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (null != cancelListener) {
					cancelListener.onClick(v);
				}
			}
		});
		// Back dismisses the dialog and calls the cancel listener with a null view, or
		// exitApplication when there is no cancel listener. The Search key is consumed and does
		// nothing, and all other keys pass through.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				 if (keyCode == KeyEvent.KEYCODE_BACK) {
					arg0.dismiss();
					 if(cancelListener != null) {
						 cancelListener.onClick(null);
					 }else {
						 exitApplication(activity);
					 }
					 return true;
				 }
				return keyCode==KeyEvent.KEYCODE_SEARCH;
			}

		});
		return dialog;
	}

	/**
	 * Does nothing when the layout has no TextView with this id. After trimming, text under 10
	 * characters is centered and longer text is left-aligned; blank text keeps the layout's
	 * gravity. For example, a 5-character notice is centered.
	 */
	public static void updateDialogMsg(Dialog dialog, String msg){
		View tView = dialog.findViewById(R.id.dialog_content);
		if (tView instanceof TextView) {
			TextView mMessage = (TextView) tView;
			mMessage.setText(msg);
			String trimText = mMessage.getText().toString().trim();
			if (TextUtils.isEmpty(trimText)) {
			} else {
				if (trimText.length() < 10) {
					mMessage.setGravity(Gravity.CENTER);
				} else {
					mMessage.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
			}
		}
	}

	/** 退出应用程序 **/
	public static void exitApplication(Context context) {
	}


	
	public static final Dialog customDialog(final Context context) {
		return customDialog(context, R.style.epub_common_dialog);
	}
	
	/**
	 * Outside touches never close these dialogs; only buttons, Back or code do.
	 */
	public static final BaseDialog customDialog(final Context context, int resID) {
		BaseDialog mDialog = new BaseDialog(context, resID);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}
	
	
	

	

	/**
	 * Slashes become dashes before comparing, and strings shorter than 15 characters come back
	 * with only that change. For "yyyy-MM-dd HH:mm:ss", today gives "今天  HH:mm", yesterday gives
	 * "昨天  HH:mm", LAST_YEAR gives "yyyy-MM-dd HH:mm" and any other result gives "MM-dd HH:mm".
	 */
	public static String getNowDay(String inputDay) {
		if (TextUtils.isEmpty(inputDay))
			return "";
		final String deli = "-";
		inputDay = inputDay.replace('/', deli.charAt(0));
		int date = DateCompareUtil.dateCompare(inputDay);

		final String time = "  ";
		final String yesterday = "昨天";
		final String today = "今天";

		if (inputDay.length() < 15)
			return inputDay;
		switch (date) {
		case TODAY:
			return today + time + inputDay.substring(BOOKMARK_START_NO_DAY_INDEX, BOOKMARK_END_NO_DAY_INDEX);
		case YESTERDAY:
			return yesterday + time + inputDay.substring(BOOKMARK_START_NO_DAY_INDEX, BOOKMARK_END_NO_DAY_INDEX);
		case LAST_YEAR:
			return inputDay.substring(0, BOOKMARK_END_DAY_INDEX); 
		default:
			return inputDay.substring(BOOKMARK_START_DAY_INDEX, inputDay.length() - 3);
		}
	}

	public static String geturl(String url) {
		String targeturl = "";
		StringBuffer buffer = new StringBuffer();
		String pattern = "http://[\\w\\.\\-/:]+";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(url);

		while (m.find()) {
			buffer.append(m.group());
			buffer.append("\r\n");
		}
		targeturl = buffer.toString();
		return targeturl;
	}

	public static int getScreenWidth(Context context) {
		// Width in pixels of the default display in its current orientation.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public static boolean isEmpty(String content){
		// True for null, "", whitespace only, or the word null in any case with surrounding
		// spaces, such as " NULL ".
		if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()) || content.trim().equalsIgnoreCase("null"))
			return true;
		return false;
	}



	public static final void initLog(){
	}
}
