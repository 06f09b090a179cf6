/*
 * A progress dialog built entirely in code, with no layout file. It is a horizontal row holding a
 * spinner and the text "clearing cache".
 */
package com.drarorel.android.nlc.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "clearing" progress dialog the settings show while the cache is cleared.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, since setPadding takes px, so the spacing changes
        // size with screen density.
        root.setPadding(48, 48, 48, 48);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在清除缓存...");
        text.setPadding(24, 0, 0, 0);
        root.addView(text);
        setContentView(root);
        // The back key can't dismiss it, so the code that shows it must call dismiss itself.
        setCancelable(false);
    }
}
