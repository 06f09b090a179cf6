/*
 * Shows a full-width input dialog at the bottom of the screen for writing a comment or reply. The
 * send label changes its selected state and colour as text appears or disappears. Tapping it and
 * the keyboard's send action both run the same check: trimmed empty input shows a toast; otherwise
 * the field is cleared, the text goes to the ISyncListener and the dialog closes. setToUserInfo
 * sets the reply target and hint, and show focuses the field and opens the keyboard after a short
 * delay.
 */
package com.mellalix.readsdk.ui.comment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.config.listener.ISyncListener;
import com.mellalix.readsdk.utils.KeyBoardUtil;
import com.mellalix.readsdk.utils.ToastUtil;

public class CommentAddDialog extends Dialog {

    private Activity context;
    private EditText etContent;
    private ISyncListener syncListener;
    private TextView tvSend;
    private String content;
    private long toUserId;

    /**
     * The layout and listeners are built once here, so a single instance can be reused across
     * openings.
     */
    public CommentAddDialog(Activity context, ISyncListener syncListener) {
        super(context, R.style.comment_dialog);

        this.syncListener = syncListener;
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_comment_add_view, null);

        etContent = root.findViewById(R.id.et_comment_content);
        tvSend = root.findViewById(R.id.tv_commend_send);

        setCanceledOnTouchOutside(true);

        Window win = getWindow();
        // Clearing the decor padding and using MATCH_PARENT width let the content span the whole
        // screen width.
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        setContentView(root, lp);
    }

    private void initEvent() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even whitespace, marks send as active; validate still rejects
                // whitespace-only input after trimming.
                if (s.length() > 0) {
                    tvSend.setSelected(true);
                    tvSend.setTextColor(ContextCompat.getColor(context, R.color.rs_aos_color_008094));
                } else {
                    tvSend.setSelected(false);
                    tvSend.setTextColor(ContextCompat.getColor(context, R.color.rs_aos_color_e0e0e0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    validate();
                }
                // Returning true consumes every editor action, not only IME_ACTION_SEND.
                return true;
            }
        });
    }

    private void validate() {
        content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(context, "请输入评论内容！");
            return;
        }

        // The field is cleared before the listener runs, so the next opening starts empty; the
        // listener receives the trimmed text.
        etContent.setText("");
        syncListener.clickConfirm(content);
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The focus request and keyboard call run 200 ms after the dialog is shown, posted through
        // a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }

        }, 200);
    }


    private void showKeyboard() {
        if (null != etContent) {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();
            KeyBoardUtil.showKeyboard(context);
        }
    }

    /**
     * toUserId keeps this value until the next call. An empty or null name selects the default
     * hint; otherwise the hint names the user being replied to.
     */
    public void setToUserInfo(long userId, String userName) {
        this.toUserId = userId;
        if (TextUtils.isEmpty(userName)) {
            etContent.setHint(R.string.rs_aos_text_send_comment);
        } else {
            etContent.setHint("回复" + userName + "：");
        }
    }

    public long getToUserId() {
        return toUserId;
    }

}
