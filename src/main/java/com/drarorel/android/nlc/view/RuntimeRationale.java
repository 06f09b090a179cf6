/*
 * Supplies the permission library's rationale step. It turns the requested permission constants
 * into readable names, lists them one per line under a prompt and shows them in a dialog. The
 * positive button resumes the request through executor.execute, and the negative button ends it
 * through executor.cancel.
 */
package com.drarorel.android.nlc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * <p>Default rationale.<p/>
 */
public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String permissionsName = TextUtils.join("\n", permissionNames);

        String message = ""
                + "请准许打开以下权限,方便您正常使用此功能。"
                + "\n"
                + permissionsName;

        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; the user must
        // pick one of the two buttons for the executor to be resumed or cancelled.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("准许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
