/*
 * Keeps one login prompt per Context in a static map. newInstance first drops entries whose
 * Activity is finishing or destroyed, then returns the cached instance or creates and stores a new
 * one. Each instance builds its DialogView once in the constructor, with a default OK action that
 * opens the SDK's configured login screen. The showLoginTip overloads reuse that same dialog and
 * can replace its text, click listener or dismiss listener.
 */
package com.mellalix.readsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.widget.DialogView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginTipUtil {

    /**
     * Entries for finishing or destroyed activities are removed on the next lookup.
     */
    private static HashMap<Context, LoginTipUtil> map = new HashMap<>();

    private DialogView dialogView;
    private Context context;

    public LoginTipUtil(final Context context) {
        this.context = context;
        dialogView = generateDialog(new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                // The Intent is built from the SDK's stored context but started from this
                // instance's own context.
                context.startActivity(new Intent(ReadUIKit.getContext(), ReadUIKit.getLoginClass()));
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    public static LoginTipUtil newInstance(Context context) {
        removeDeadContexts();
        if (map.get(context) != null)
            return map.get(context);
        LoginTipUtil loginTipUtil = new LoginTipUtil(context);
        map.put(context, loginTipUtil);
        return loginTipUtil;
    }

    private static void removeDeadContexts() {
        Iterator<Map.Entry<Context, LoginTipUtil>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Context c = it.next().getKey();
            // isDestroyed exists only from API 17, so it is checked only there; older versions
            // remove an entry on isFinishing alone, and non-Activity contexts are never removed.
            if (c instanceof Activity && (((Activity) c).isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) c).isDestroyed())))
                it.remove();
        }
    }

    private DialogView generateDialog(DialogView.IDialogListener listener) {
        return new DialogView(context, "请用实名账号或读者卡登录", "立即登录", "不了", listener);
    }

    public void showLoginTip(String content) {
        // Empty content keeps the previous text; this overload also skips the isShowing check and
        // leaves the cancel settings unchanged.
        if(!TextUtils.isEmpty(content))
            dialogView.setContent(content);
        dialogView.show();
    }

    public void showLoginTip(DialogView.IDialogListener listener) {
        showLoginTip(listener, null);
    }

    /**
     * A non-null listener or dismiss listener replaces the one on the shared dialog and stays set
     * for later shows; a null keeps the previous one. The non-cancelable settings also persist.
     */
    public void showLoginTip(DialogView.IDialogListener listener, DialogInterface.OnDismissListener onDismissListener) {
        if (listener != null)
            dialogView.setListener(listener);
        if (onDismissListener != null) {
            dialogView.setOnDismissListener(onDismissListener);
        }
        dialogView.setCancelable(false);
        dialogView.setCanceledOnTouchOutside(false);
        // Skipping show while the dialog is visible keeps repeated calls from reopening it.
        if (!dialogView.isShowing()) {
            dialogView.show();
        }
    }
}
