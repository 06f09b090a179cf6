/*
 * Builds and shows modal dialogs for an Activity in three forms: a two-button confirm, a
 * one-button notice and a fixed horizontal-reading hint. Each show method inflates its layout,
 * stores the caller's BtnClick in a field and registers this object as the click listener. onClick
 * then maps the clicked view id to leftClick, rightClick or okClick and cancels the dialog.
 * Because dialog and btnClick are single fields, showing a second dialog from the same instance
 * replaces both, so clicks in the older dialog reach the newer callback and cancel the newer
 * dialog.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 一个是带两个按钮的提示框，另一个是只有一个按钮的提示框
 */
public class PublicDialogUtil implements OnClickListener{

	private Dialog dialog;
	private BtnClick btnClick;
	private Activity act ;
	public PublicDialogUtil(Activity act) {
		this.act = act;
	}
	public void showDialog(String content, String leftbtnStr, String rightbtnStr, BtnClick btnClick){
		
		this.btnClick = btnClick;
		
		dialog = new Dialog(act, R.style.pdf_commondialog);
		View dialogview = LayoutInflater.from(act).inflate(R.layout.view_public_dialog, null);
		TextView contentTv = (TextView) dialogview.findViewById(R.id.content_tv);
		
		Button left_btn = (Button) dialogview.findViewById(R.id.left_btn);
		Button right_btn = (Button) dialogview.findViewById(R.id.right_btn);
		
		// The attributes object returned by the window is edited in place to ask for a
		// content-sized dialog centred on screen.
		LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = LayoutParams.WRAP_CONTENT;
		attributes.height = LayoutParams.WRAP_CONTENT;
		attributes.gravity = Gravity.CENTER;
		
		contentTv.setText(content);
		left_btn.setText(leftbtnStr);
		right_btn.setText(rightbtnStr);
		
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		
		dialog.show();
		dialog.setContentView(dialogview);
	}
	
	public void showDialog(String content, String btnStr,  BtnClick btnClick){
		
		this.btnClick = btnClick;
		
		dialog = new Dialog(act, R.style.pdf_commondialog);
		View dialogview = LayoutInflater.from(act).inflate(R.layout.view_public_hint_dialog, null);
		TextView contentTv = (TextView) dialogview.findViewById(R.id.content_tv_text);
		
		
		Button enterbtn = (Button) dialogview.findViewById(R.id.enter_btn);
		
		LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = LayoutParams.WRAP_CONTENT;
		attributes.height = LayoutParams.WRAP_CONTENT;
		attributes.gravity = Gravity.CENTER;
		
		contentTv.setText(content);
		enterbtn.setText(btnStr);

		enterbtn.setOnClickListener(this);
		
		dialog.show();
		dialog.setContentView(dialogview);
	}
	
	/**显示切换横竖屏阅读提示框**/
	public void showHorizontalReadDialog(BtnClick btnClick){
		
		this.btnClick = btnClick;
		
		dialog = new Dialog(act, R.style.pdf_commondialog);
		View dialogview = LayoutInflater.from(act).inflate(R.layout.view_show_horizontal_read, null);
		View hasKnow = dialogview.findViewById(R.id.ok_tv);
		hasKnow.setOnClickListener(this);
		dialog.show();
		dialog.setContentView(dialogview);
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		// The dialog is cancelled only when a callback was supplied; with a null BtnClick a click
		// leaves the dialog open.
		if(v.getId() == R.id.left_btn){
			
			if(btnClick != null){
				btnClick.leftClick();
				dialog.cancel();
			}
			
		}else if(v.getId() == R.id.right_btn){
			
			if(btnClick != null){
				btnClick.rightClick();
				dialog.cancel();
			}
			
		} else if (v.getId() == R.id.ok_tv) {
			if (null != btnClick) {
				btnClick.okClick();
				dialog.cancel();
			}
		} else if( v.getId() == R.id.enter_btn){
			if (null != btnClick) {
				btnClick.okClick();
				dialog.cancel();
			}
		}
		         
	}
	
	
	/**
	 * A concrete class with empty methods, so a caller overrides only the buttons its dialog
	 * shows; a click on a button whose method was not overridden still cancels the dialog.
	 */
	public static class BtnClick{
		public void leftClick(){}
		public void rightClick(){}
		public void okClick(){}
	}

}
