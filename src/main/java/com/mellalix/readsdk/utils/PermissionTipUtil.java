/*
 * Caches one permission prompt per Context in a static map, like the login prompt, but clears
 * entries through Activity lifecycle callbacks instead of a scan on each lookup. newInstance
 * returns the cached instance or builds and stores a new one. On the first new entry created with
 * an Activity context, it also registers the callbacks with that Application. Each instance builds
 * its dialog once, with an OK action that opens the SDK's configured permission screen, and the
 * show overloads reuse it.
 */
package com.mellalix.readsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.widget.DialogView;

import java.util.HashMap;

public class PermissionTipUtil {

    /**
     * Entries for an Activity are removed when that Activity is destroyed.
     */
    private static HashMap<Context, PermissionTipUtil> map = new HashMap<>();

    /**
     * Set after the first registration, so the callbacks are added to the Application only once;
     * it is never reset.
     */
    private static boolean callbacksRegistered;

    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing on destroy drops the map's references to the Activity and its dialog;
            // entries keyed by non-Activity contexts are never removed.
            map.remove(activity);
        }
    };

    private DialogView dialogView;
    private Context context;

    public PermissionTipUtil(final Context context) {
        this.context = context;
        dialogView = generateDialog(new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                context.startActivity(new Intent(ReadUIKit.getContext(), ReadUIKit.getPermissionClass()));
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    public static PermissionTipUtil newInstance(Context context) {
        if (map.get(context) != null)
            return map.get(context);
        PermissionTipUtil loginTipUtil = new PermissionTipUtil(context);
        map.put(context, loginTipUtil);
        // Registration happens only when a new entry is created for an Activity, so if earlier
        // calls used only non-Activity contexts, it waits for the first Activity one.
        if (!callbacksRegistered && context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            callbacksRegistered = true;
        }
        return loginTipUtil;
    }

    private DialogView generateDialog(DialogView.IDialogListener listener) {
        return new DialogView(context, "请注册实名账号或绑定读者卡", "立即", "不了", listener);
    }

    public void showPermissionTip(String str) {
        // Empty text keeps whatever content the dialog already has.
        if(!TextUtils.isEmpty(str))
            dialogView.setContent(str);
        dialogView.show();
    }

    public void showPermissionTip(DialogView.IDialogListener listener) {
        showPermissionTip(listener, null);
    }

    /**
     * A non-null listener or dismiss listener replaces the one on the shared dialog and stays set
     * for later shows. Cancelling is switched off, and show is skipped if the dialog is already
     * visible.
     */
    public void showPermissionTip(DialogView.IDialogListener listener, DialogInterface.OnDismissListener onDismissListener) {
        if (listener != null)
            dialogView.setListener(listener);
        if (onDismissListener != null) {
            dialogView.setOnDismissListener(onDismissListener);
        }
        dialogView.setCancelable(false);
        dialogView.setCanceledOnTouchOutside(false);
        if (!dialogView.isShowing()) {
            dialogView.show();
        }
    }
}
