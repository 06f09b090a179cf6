/*
 * Shows a dialog-style screen telling the user that the account was signed in on another device,
 * with a choice to log in again or not. Both buttons log out through UserClient and close the
 * screen. The confirm button first opens the login screen class supplied by ReadUIKit.
 */
package com.mellalix.readsdk.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadUIKit;
import com.sdk.UserClient;

/**
 * 登录冲突弹窗
 */
public class LoginConflictActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginConflictActivity.class);
        // NEW_TASK lets start be called with a non-activity context. CLEAR_TOP removes any
        // activities above an existing instance of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_delete_dialog);
        // Touches outside the dialog do not close it, so the user has to pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);

        TextView tvDesc = this.findViewById(R.id.dialog_tv_content);
        TextView tvConfirm = this.findViewById(R.id.dialog_tv_sure);
        TextView tvCancel = this.findViewById(R.id.dialog_tv_cancel);
        tvDesc.setText("您的账号已在另一设备登录");
        tvConfirm.setText("重新登录");
        tvCancel.setText("暂不登录");

        tvConfirm.setOnClickListener(v -> {
            startActivity(new Intent(this, ReadUIKit.getLoginClass()));
            UserClient.logout();
            finish();
        });
        tvCancel.setOnClickListener(v -> {
            UserClient.logout();
            finish();
        });
    }
}
