/*
 * Keeps at most one indeterminate progress dialog in a static field; showing a new one dismisses
 * the previous one first.
 */
package com.drarorel.android.nlc.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time.
 */
public class ProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog();
        // No title, indeterminate, and cancelable with the back key.
        sDialog = ProgressDialog.show(context, null, message, true, true);
    }

    public static void hideProgressDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
