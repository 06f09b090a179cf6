/*
 * Builder-style confirm/cancel dialog bound through data binding to a CustomDialogVariable, whose
 * observable fields hold the message, the button texts, the one-button flag and the click
 * handlers. create() builds the dialog, the setters chain by returning this, and show() displays
 * it. Every button handler set through these setters dismisses the dialog before calling the
 * caller's listener.
 */
package cn.pelrito.memory.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.MmDialogInvaildLoginBinding;
import cn.pelrito.memory.main.view.variable.CustomDialogVariable;

import com.calvemex.library.utils.ScreenUtils;

/**
 * 自定义dialog框
 */

public class CustomDialog {
    private Dialog dialog;
    private Context mContext;
    private CustomDialogVariable dialogVariable;
    private MmDialogInvaildLoginBinding binding;

    /**
     * Private, so instances come only from create().
     */
    private CustomDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context, R.style.MMCustomDialog);
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.mm_dialog_invaild_login, null, false);
        dialogVariable = new CustomDialogVariable();
        binding.setDialog(dialogVariable);
        this.dialog.setContentView(binding.getRoot());
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // A width of 0 counts as unknown and keeps the layout's own width. Otherwise the dialog
        // takes three quarters, e.g. 1080 px gives 810 px.
        if (screenWidth != 0) {
            binding.root.getLayoutParams().width = (screenWidth * 3) / 4;
        }

        // Installs a dismiss-only handler, so the cancel button closes the dialog even when no
        // listener is set.
        setCancelClickListener(null);
    }


    public CustomDialog setMessage(String message) {
        dialogVariable.title.set(message);
        return this;
    }

    public CustomDialog setCancelText(String cancelText) {
        dialogVariable.cancelText.set(cancelText);
        return this;
    }

    public CustomDialog setConfirmText(String confirmText) {
        dialogVariable.confirmText.set(confirmText);
        return this;
    }

    public CustomDialog setIsOneBtn(boolean isOneBtn) {
        dialogVariable.isOneButton.set(isOneBtn);
        return this;
    }

    public CustomDialog setCancelClickListener(final View.OnClickListener onClickListener) {
        // The wrapper replaces any handler set earlier; passing null still dismisses, just without
        // a callback.
        dialogVariable.cancelClick.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) onClickListener.onClick(v);
            }
        });
        return this;
    }

    public CustomDialog setConfirmClickListener(final View.OnClickListener onClickListener) {
        dialogVariable.confirmClick.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closed when the callback runs.
                dismiss();
                if (onClickListener != null) onClickListener.onClick(v);
            }
        });
        return this;
    }


    public void show() {
        dialog.show();
    }

    /**
     * Exposes the underlying Dialog for settings the setters do not cover.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }


    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }
}
