/*
 * Sets the download button's text for states 0 to 3 and the latest percent, redrawing it on each
 * setter. A click listener gets the state held at the moment of the click, not the state when the
 * listener was set.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The update download button: its text follows the state (0 not downloaded, 1 downloading with
 * the percent, 2 downloaded, 3 failed) and a click hands the current state to the listener.
 */
public class DownloadButton extends Button {

    public interface OnDownLoadButtonClickListener {
        void onClick(View v, int currentState);
    }

    private int state;
    private String progress = "0";

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called at construction so the button starts as 下载更新, replacing any text given in the
        // layout.
        showState();
    }

    public void setOnDownLoadButtonClickListener(final OnDownLoadButtonClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, state);
            }
        });
    }

    public void setDownLoadProgress(String progress) {
        // The percent is kept even in other states and is shown once state 1 is set.
        this.progress = progress;
        showState();
    }

    public void setState(int state) {
        this.state = state;
        showState();
    }


    private void showState() {
        switch (state) {
            case 1:
                setText("下载中 " + progress + "%");
                break;
            case 2:
                setText("安装");
                break;
            case 3:
                setText("下载失败");
                break;
            // State 0, and any value other than 1, 2 or 3, shows this text.
            default:
                setText("下载更新");
                break;
        }
    }
}
