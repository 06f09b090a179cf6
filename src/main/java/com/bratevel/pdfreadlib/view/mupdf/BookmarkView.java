/*
 * A bookmark-naming dialog. It inflates a layout with an edit field and close and save labels,
 * opens the soft keyboard when shown, and forwards taps on the labels to an OnDialogClickListener,
 * passing the typed text on save. The dialog never dismisses itself, so the listener decides what
 * happens next.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.utils.InputSoftUtil;

public class BookmarkView extends Dialog implements View.OnClickListener {

	private TextView closeTv;
	private TextView saveTv;
	private EditText editText;
	private OnDialogClickListener callback;

	public BookmarkView(Context context) {
		super(context, R.style.pdf_bookmark_dialog);
		setCustomView();
	}

	public BookmarkView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.pdf_bookmark_dialog);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		setCustomView();
	}

	public BookmarkView(Context context, int theme) {
		super(context, R.style.pdf_bookmark_dialog);
		setCustomView();
	}

	public void setCallback(OnDialogClickListener callback) {
		this.callback = callback;
	}

	private void setCustomView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.pdfreadlib_view_bookmark_input, null);
		closeTv = (TextView) view.findViewById(R.id.bookmark_close_tv);
		saveTv = (TextView) view.findViewById(R.id.bookmark_save_tv);
		editText = (EditText) view.findViewById(R.id.bookmark_edit);

		closeTv.setOnClickListener(this);
		saveTv.setOnClickListener(this);
		// Goes to super directly because this class overrides setContentView with an empty body.
		super.setContentView(view);
	}
	
	@Override
	public void show() {
		super.show();
		// Raises the soft keyboard for the edit field after the dialog window is shown.
		InputSoftUtil.showInputMethod(getContext(), editText);
	}
	
	@Override
	public void onClick(View v) {
		// Without a callback, taps on both labels do nothing.
		if(callback == null){
			return;
		}
		if (v == closeTv) {
			callback.onClose();
		} else if (v == saveTv) {
			callback.onSave(editText.getText().toString());
		}
	}

	public interface OnDialogClickListener {
		public void onClose();

		public void onSave(String text);
	}

	/**
	 * Ignores any layout passed in, so the inflated bookmark view stays the content.
	 */
	@Override
	public void setContentView(View view) {

	}
}
