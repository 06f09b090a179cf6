/*
 * Runs an action once the network is available. The constructor runs it at once when ApnUtil
 * reports a connection; otherwise it shows a confirm dialog that offers the system settings. While
 * that dialog is showing, a connectivity receiver is registered. When a broadcast finds the
 * network up, the receiver dismisses the dialog, which unregisters the receiver, and then runs the
 * action. createSpecialConfirmDialog is a static builder for the two-button dialog and can also be
 * used on its own.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.util.ApnUtil;

public class TryNetWorkUtil{
	private Activity mContext;
	private Dialog mNetSettingDialog;
	private INetWorkAvailableListener mNetWorkAvailableListener;
	private NetWorkListener mNetWorkListener;
	
	public TryNetWorkUtil(Activity context, INetWorkAvailableListener listener){
		// A null listener or activity returns before any field is set, so nothing runs and no
		// dialog appears.
		if(listener == null){
			return;
		}
		if(context == null){
			return;
		}
		mContext = context;
		mNetWorkAvailableListener = listener;
		if(ApnUtil.isNetAvailable(context)){
			mNetWorkAvailableListener.execute();
		}else{
			initDialog(context);
		}
	}
	
	private void initDialog(Activity context){
		mNetSettingDialog = createSpecialConfirmDialog(context, "网络异常, 请检查。", 
				new CommonUtil.ConfirmListener() {
			
			@Override
			public void onClick(View v) {
				// Opens settings without dismissing the dialog, so the receiver keeps listening
				// while the user changes network settings.
				ClientInfoUtil.gotoSettingActivity(context);
			}
		}, new CommonUtil.CancelListener() {
			
			// Empty, but the wrapper in createSpecialConfirmDialog dismisses the dialog first,
			// which unregisters the receiver without running the action.
			@Override
			public void onClick(View v) {
			}
		}, R.string.rs_aos_btn_text_now_setting, R.string.rs_aos_btn_text_next_setting);
		mNetSettingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// The null check keeps a second show from registering a second receiver.
				if(mNetWorkListener == null){
					mNetWorkListener = new NetWorkListener();
					context.registerReceiver(mNetWorkListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				}
			}
		});
		mNetSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				unregisterReceiver();
			}
		});
		mNetSettingDialog.show();
	}
	
	/**
	 * Clearing the field lets a later show register again and makes repeated dismissals do
	 * nothing.
	 */
	private void unregisterReceiver(){
		if(mNetWorkListener != null){
			mContext.unregisterReceiver(mNetWorkListener);
			mNetWorkListener = null;
		}
	}
	
	private class NetWorkListener extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(mNetWorkAvailableListener != null){
				if(ApnUtil.isNetAvailable(mContext)){
					if(mNetSettingDialog != null && mNetSettingDialog.isShowing()){
						// Dismissing first unregisters this receiver through the dismiss listener
						// before the action runs.
						mNetSettingDialog.dismiss();
					}
					mNetWorkAvailableListener.execute();
				}
			}
		}
	}
	
	public static Dialog createSpecialConfirmDialog(Activity context, String content, 
			final CommonUtil.ConfirmListener confirmListener, final CommonUtil.CancelListener cancelListener, int okTextResId, int cancelTextResId)
	{
		final Dialog dialog = CommonUtil.customDialog(context);
		
		dialog.setContentView(R.layout.epub_dialog_common_confirm);
		TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_content);
		tvContent.setText(content);
		
		// 确定按钮的,监听事件
		Button btnDialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
		// A value of -1 keeps the button text from the layout.
		if(okTextResId != -1)
			btnDialogOk.setText(okTextResId);
		View.OnClickListener okListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(confirmListener != null)
				{
					confirmListener.onClick(v);
				}
			}
		};
		
		Button btnDialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		if(cancelTextResId != -1)
			btnDialogCancel.setText(cancelTextResId);
		DialogUtil.dealDialogBtnWithPrimarySecondary(btnDialogOk, okTextResId, okListener,
				btnDialogCancel, cancelTextResId, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (cancelListener != null) {
							cancelListener.onClick(v);
						}
					}
				});
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Back dismisses the dialog and calls the cancel listener with a null view; with
				// no cancel listener it exits the application instead. Search is swallowed, so it
				// does nothing while the dialog is up.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dialog.dismiss();
					if(cancelListener != null)
					{
						cancelListener.onClick(null);
					}
					else
					{
						CommonUtil.exitApplication(context);
					}
						
					return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_SEARCH)
				{
					return true;
				}
				return false;
			}
		});
		
		return dialog;
	}

	public interface INetWorkAvailableListener{
		public void execute();
	}
}
