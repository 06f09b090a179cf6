/*
 * Shows short status messages as toasts, routing the text and resource overloads of showToast,
 * showLongToast and showToastWithStatus into one createToast that builds the view. That builder
 * reuses a single static Toast, so each call replaces the view, duration and position of the
 * previous message, and dismissToast cancels whichever message it last showed. The status
 * overloads choose a background by outcome. showPropertyChangeToast works apart from the rest: it
 * makes its own centered toast from the application instance, and dismissToast does not reach it.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalix.readsdk.R;
import com.obdenix.epub.tyread.ZQReaderApp;

public final class ToastUtil
{
	// === 聚合显示消息 [面向使用者] ================================

	private static Toast toast;
	
	/**
	 * Background selectors for createToast; COMMON and SUCCESS map to the same drawable, FAIL to a
	 * separate one.
	 */
	private static final int TOAST_BG_COMMON = 0;
	
	private static final int TOAST_BG_SUCCESS = 1;
	
	private static final int TOAST_BG_FAIL = 2;

	/**
	 * 显示toast信息
	 *
	 * @param rsId res/values/strings.xml 指定内容id
	 */
	public static void showToast(Context context, int rsId)
	{
		// getString throws for an id that does not exist; the resolved text then goes through the
		// empty and null checks of the String overload.
		showToast(context, context.getString(rsId));
	}
	
	/**
     * 显示toast信息（长时间）
     *
     * @param rsId res/values/strings.xml 指定内容id
     */
    public static void showLongToast(Context context, int rsId)
    {
        // Unlike showToast, this passes the text straight to createToast, so empty text gives a
        // toast with its content line hidden.
        Toast ts = createToast(context, null, context.getString(rsId), Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
        ts.show();
    }

	/**
	 * 显示toast信息
	 * @param rsIdTitle res/values/strings.xml 指定标题id
	 * @param rsIdCont res/values/strings.xml 指定内容id
	 */
	public static void showToast(Context context, int rsIdTitle, int rsIdCont)
	{
		showToast(context, context.getString(rsIdTitle), context.getString(rsIdCont));
	}

	/**
	 * 显示toast信息
	 *
	 * @param msgCont 指定内容
	 */
	public static void showToast(Context context, String msgCont)
	{
		// Empty text or a missing context shows nothing.
		if (TextUtils.isEmpty(msgCont) || context == null) return;
		
		showToast(context, null, msgCont);
	}
	/**
	 * 显示toast信息
	 *
	 * @param rsId 指定内容Id
	 * 
	 * @param isSuccess 是否显示成功的图标
	 */
	public static void showToastWithStatus(Context context, int rsId, boolean isSuccess)
	{
		showToastWithStatus(context, context.getString(rsId), isSuccess);
	}
	
	/**
	 * 显示toast信息， 自制带图标的toast
	 *
	 * @param msgCont 指定内容
	 * 
	 * @param isSuccess 是否显示成功的图标
	 */
	public static void showToastWithStatus(Context context,	String msgCont, boolean isSuccess)
	{
		if (TextUtils.isEmpty(msgCont) || context == null) return;
		
		// true picks the success background and false the fail background; the duration is short.
		Toast ts = createToast(context, null, msgCont, Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT, isSuccess ? TOAST_BG_SUCCESS : TOAST_BG_FAIL);
		ts.show();
	}

	/**
	 * 显示toast信息
	 *
	 * @param msgTitle 指定标题
	 * @param msgCont 指定内容
	 */
	public static void showToast(Context context, String msgTitle, String msgCont)
	{
		// The gravity argument only aligns the content text inside the view; createToast always
		// places the toast itself at the top.
		Toast ts = createToast(context, msgTitle, msgCont, Gravity.CENTER_HORIZONTAL);
		ts.show();
	}


	// === 创建ToastView公共软组件 ================================

	private static Toast createToast(Context context, String title, String cont, int gravity)
	{
		return createToast(context, title, cont, gravity, Toast.LENGTH_SHORT);
	}
	
	private static Toast createToast(Context context, String title, String cont, int gravity, int duration)
	{
		return createToast(context, title, cont, gravity, duration, TOAST_BG_COMMON);
	}

	private static Toast createToast(Context context, String title, String cont, int gravity, int duration, int bgStyle)
	{
		if(toast == null){
			// Built with the application context, so the cached toast keeps no reference to the
			// caller's context.
			toast = new Toast(context.getApplicationContext());

		}
		toast.setDuration(duration);
		// Anchored to the top and stretched across the width, then offset down by the head-bar
		// height dimension.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.rs_aos_head_bar_bg_height));
		// A fresh view is inflated on each call and replaces the old one, so no text or visibility
		// state carries over from the previous message.
		View roomView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.epub_toast_common_layout, null);
		toast.setView(roomView);

		TextView toastCont = (TextView) roomView.findViewById(R.id.toast_content);
		

		// Any other value keeps the layout's own background.
		switch(bgStyle){
		case TOAST_BG_COMMON:
		case TOAST_BG_SUCCESS:
			roomView.setBackgroundResource(R.drawable.epub_toast_bg);
			break;
		case TOAST_BG_FAIL:
			roomView.setBackgroundResource(R.drawable.epub_toast_fail_bg);
			break;
		}
		
		TextView toastTitle = (TextView) roomView.findViewById(R.id.toast_title);
		// Title and content are each hidden when empty, so a null title gives a toast with only
		// the content line.
		if(!TextUtils.isEmpty(title))
		{
			toastTitle.setVisibility(View.VISIBLE);
			toastTitle.setText(title);
		}
		else
		{
			toastTitle.setVisibility(View.GONE);
		}
		
		toastCont.setGravity(gravity);
		if(!TextUtils.isEmpty(cont))
		{
			toastCont.setVisibility(View.VISIBLE);
			toastCont.setText(cont);
		}
		else
		{
			toastCont.setVisibility(View.GONE);
		}
		return toast;
	}
	/**
	 * toast关闭
	 */
	public static void dismissToast(){
		if (toast != null) {
			toast.cancel();
		}
	}
	
	/**
	 * 显示属性提示
	 * 
	 * @param text 提示内容
	 */
	public static void showPropertyChangeToast(String text){
		// Uses the application singleton instead of a caller context and builds a new Toast each
		// time, so this message is independent of the shared toast and of dismissToast.
		Context ctx = ZQReaderApp.getInstance();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		ViewGroup toast = (ViewGroup) inflater.inflate(R.layout.epub_icon_text_toast, null);
		TextView tips = (TextView)toast.findViewById(R.id.toast_text);
		tips.setText(text);
		Toast t = new Toast(ctx);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setView(toast);
		t.show();
	}
}
