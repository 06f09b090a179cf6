/*
 * Builds a confirm dialog with optional message text and one or two buttons, and forwards taps to
 * an IDialogListener. The constructor copies its arguments, builds the views in initView, then
 * sizes the window to three quarters of the screen width. Touches outside the dialog do not close
 * it. Either button calls its listener method when a listener is set, then dismisses.
 */
package com.mellalix.readsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.utils.ScreenUtil;

public class DialogView extends Dialog {

	private Context context;
	private String content;
	private String sureText;
	private String cancelText;
	private IDialogListener listener;
	private TextView tvContent;

	/**
	 * Works only after construction, because tvContent is assigned in initView. It changes the
	 * text but does not show the content row if that row was hidden for empty content.
	 */
	public void setContent(String content) {
		this.content = content;
		tvContent.setText(content);
	}

	/**
	 * @param cancleText 为null隐藏取消按钮
	 */
	public DialogView(Context context, String content, String sureText, String cancleText, IDialogListener listener) {
		super(context, R.style.CommonDialogStyle);
		this.setCanceledOnTouchOutside(false);
		this.context = context;
		this.content = content;
		this.sureText = sureText;
		this.cancelText = cancleText;
		this.listener = listener;
		initView();

		int layoutWidth = ScreenUtil.screenWidth * 3 / 4;
		getWindow().setLayout(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void setListener(IDialogListener listener) {
		this.listener = listener;
	}

	private void initView() {
		View dialog = LayoutInflater.from(context).inflate(R.layout.common_delete_dialog, null);
		LinearLayout layoutContent = (LinearLayout) dialog.findViewById(R.id.dialog_layout_content);
		tvContent = (TextView) dialog.findViewById(R.id.dialog_tv_content);
		LinearLayout layoutBtn = (LinearLayout) dialog.findViewById(R.id.dialog_layout_double_btn);
		TextView tvSure = (TextView) dialog.findViewById(R.id.dialog_tv_sure);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_tv_cancel);

		// Empty or null content hides the whole message row instead of showing a blank line.
		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(content);
			tvContent.setGravity(Gravity.CENTER);
		} else {
			layoutContent.setVisibility(View.GONE);
		}
		layoutBtn.setVisibility(View.VISIBLE);
		tvCancel.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClickCancel();
			}
			this.dismiss();
		});
		tvSure.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClickOk();
			}
			this.dismiss();
		});

		// With a cancel label, both buttons show and take the given labels. With no cancel label,
		// the cancel button is gone and sureText is not applied, so the confirm button keeps its
		// layout text.
		if (!TextUtils.isEmpty(cancelText)) {
			tvCancel.setVisibility(View.VISIBLE);
			tvSure.setText(sureText);
			tvCancel.setText(cancelText);
		} else
			tvCancel.setVisibility(View.GONE);

		setContentView(dialog);
	}

	public interface IDialogListener {
		/**
		 * 取消
		 */
		void onClickCancel();

		/**
		 * 确定
		 */
		void onClickOk();
	}
}
