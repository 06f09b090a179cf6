/*
 * Wraps one loading dialog, inflated from pdfreadlib_popupwindow_load with the pdf_commondialog
 * style and built once in the constructor. Show and hide do nothing when the dialog is already in
 * that state.
 */
package com.bratevel.pdfreadlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

public class PopupWindowUtilt {

	public Dialog loadPw;

	public PopupWindowUtilt(Context context){
		loadPw = getLoadPw(context);
	}

	private Dialog getLoadPw(Context context) {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.pdfreadlib_popupwindow_load, null);
		Dialog mDialog_load = new Dialog(context, R.style.pdf_commondialog);
		mDialog_load.setContentView(popView);
		// Cancelable until setNoCancel is called.
		mDialog_load.setCancelable(true);
		return mDialog_load;
	}

	public  void showLoadingPw( ) {
		if (loadPw != null && !loadPw.isShowing()) {
			loadPw.show();
		}
	}

	public  void hideLoadingPw( ) {
		if (loadPw != null && loadPw.isShowing()) {
			loadPw.dismiss();
		}
	}

	public	void setNoCancel(){
		loadPw.setCancelable(false);
	}
}
