/*
 * Shows a two-button alert dialog at once; either listener may be null, and a press on either
 * button closes it.
 */
package com.drarorel.android.nlc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain confirm dialog.
 */
public class DialogUtils {

    public static void showSimpleDialog(Context context, String title, String message,
                                        DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        // The positive button is labelled 确定 and the negative 取消; show() builds and displays the
        // dialog in one call.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", onCancel).show();
    }
}
