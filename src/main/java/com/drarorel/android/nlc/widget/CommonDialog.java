/*
 * Lays itself out in code as a padded vertical column: a bold title, a message, then a
 * right-aligned button row. Setters return this so calls can chain. Each button setter adds a new
 * button through addButton, which closes the dialog before calling that button's listener. The
 * three listener types all reach addButton as MyDialogListener.
 */
package com.drarorel.android.nlc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.view.ViewUtils;

/**
 * The app's basic dialog: a title, a message and up to three buttons (positive, neutral,
 * negative); each button closes it and calls its listener.
 */
public class CommonDialog extends Dialog {
    private final LinearLayout buttons;
    private final TextView titleView;
    private final TextView messageView;

    public CommonDialog(Context context) {
        super(context);
        // 16 dp in pixels: at density 2.0 this is 16 × 2 + 0.5, truncated to 32. The message gets
        // half of it above and below.
        int pad = ViewUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = new TextView(context);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the title view, so the message moves up to the top.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setPositiveButton(String text, OnMyPositiveListener listener) {
        // All three setters share addButton and differ only in listener type, so a button's place
        // depends on call order, not on its kind.
        return addButton(text, listener);
    }

    public CommonDialog setNeutralButton(String text, OnMyNeutralListener listener) {
        return addButton(text, listener);
    }

    public CommonDialog setNegativeButton(String text, OnMyNegativeListener listener) {
        return addButton(text, listener);
    }

    private CommonDialog addButton(String text, final MyDialogListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs; a null listener just closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Index 0 puts each new button first: setting positive and then negative leaves negative
        // on the left. Calling a setter twice adds a second button rather than replacing the
        // first.
        buttons.addView(button, 0);
        return this;
    }
}
