/*
 * Shows two kinds of dialog on an Activity: a text prompt with two labelled buttons, and a
 * single-confirm view from view_show_horizontal_read. Each show builds a new Dialog and replaces
 * the stored dialog and listener, and onClick routes by view id to the matching BtnClick method
 * before cancelling the stored dialog.
 */
package com.bratevel.pdfreadlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

public class PublicDialogUtil implements View.OnClickListener {
    private Activity act;
    private Dialog dialog;
    private BtnClick btnClick;

    /**
     * Callbacks with empty defaults, so a caller overrides only the buttons it uses.
     */
    public static class BtnClick {
        public void leftClick() {
        }

        public void rightClick() {
        }

        public void okClick() {
        }
    }

    public PublicDialogUtil(Activity context) {
        this.act = context;
    }

    public void showDialog(String titleStr, String leftBtnStr, String rightBtnStr, BtnClick btnClick) {
        this.btnClick = btnClick;
        // A new Dialog on each call; the field keeps only the latest one, which onClick cancels.
        dialog = new Dialog(act, R.style.pdf_commondialog);
        View contentView = LayoutInflater.from(act).inflate(R.layout.view_public_dialog, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.content_tv);
        Button leftBtn = (Button) contentView.findViewById(R.id.left_btn);
        Button rightBtn = (Button) contentView.findViewById(R.id.right_btn);

        tv_title.setText(titleStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        dialog.show();
        // The content is set on the dialog after it is already showing.
        dialog.setContentView(contentView);
    }

    public void showHorizontalReadDialog(BtnClick btnClick) {
        this.btnClick = btnClick;
        dialog = new Dialog(act, R.style.pdf_commondialog);
        View contentView = LayoutInflater.from(act).inflate(R.layout.view_show_horizontal_read, null);
        View tv_title = contentView.findViewById(R.id.ok_tv);
        tv_title.setOnClickListener(this);
        dialog.show();
        dialog.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no BtnClick the dialog stays open, since the cancel runs only inside the null
        // check.
        if (id == R.id.left_btn) {
            if (btnClick != null) {
                btnClick.leftClick();
                dialog.cancel();
            }
        } else if (id == R.id.right_btn) {
            if (btnClick != null) {
                btnClick.rightClick();
                dialog.cancel();
            }
        } else if (id == R.id.ok_tv) {
            if (btnClick != null) {
                btnClick.okClick();
                dialog.cancel();
            }
        }
    }
}
