/*
 * A themed dialog that shows either a text message or a caller-supplied content view, with an
 * optional OK/cancel button row. The row stays hidden until setButton supplies labels and
 * listeners. Each button runs its listener first and then dismisses the dialog. setContent and
 * setContentLayout switch between the two content areas: setting text hides the custom container,
 * and adding a custom view hides the text.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.widget.BaseDialog;

public class AlertDialog extends BaseDialog {
    private TextView mContentTV;
    private LinearLayout mContentLay;
    private Button mBtnOk, mBtnCancel;

    private View.OnClickListener mOkOnClickListener, mCancelOnClickListener, mBackOnClickListener;

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public AlertDialog(Context context) {
        super(context, R.style.epub_common_dialog);
        init();
    }

    private void init() {
        // Tapping outside closes the dialog without calling either button listener.
        this.setCanceledOnTouchOutside(true);

        setContentView(R.layout.epub_dialog_alert_common);

        mContentTV = (TextView) findViewById(R.id.dialog_content);
        mBtnOk = (Button) findViewById(R.id.dialog_ok);
        mBtnCancel = (Button) findViewById(R.id.dialog_cancel);

        // The button row starts hidden, so a dialog that never calls setButton shows content only.
        findViewById(R.id.btn_lay).setVisibility(View.GONE);

        mContentLay = (LinearLayout) findViewById(R.id.dialog_content_lay);

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                if (mOkOnClickListener != null) {
                    mOkOnClickListener.onClick(v);
                }
                dismiss();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCancelOnClickListener != null) {
                    mCancelOnClickListener.onClick(v);
                }
                dismiss();
            }
        });

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves key handling, including back, to the dialog's default
                // behaviour.
                return false;
            }
        });
    }

    public void setTitle(String title) {
        TextUtils.isEmpty(title);
    }

    private void resetContentGravity() {
        // Short messages are centred and longer ones start-aligned: "Saved" (5 characters after
        // trimming) is centred, while an 11-character message is not. Blank text leaves the
        // gravity as it was.
        String txt = mContentTV.getText().toString().trim();
        if(!TextUtils.isEmpty(txt)){
            if (txt.length() <= 10) {
                mContentTV.setGravity(Gravity.CENTER);
            } else {
                mContentTV.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        }
    }
    public void showContentLayout(boolean isShow){
        if(isShow){
            mContentLay.setVisibility(View.VISIBLE);
        }else{
            mContentLay.setVisibility(View.GONE);
        }
    }

    public void showContent(boolean isShow){
        if(isShow){
            mContentTV.setVisibility(View.VISIBLE);
        }else{
            mContentTV.setVisibility(View.GONE);
        }
    }

    public void setContent(int contentRes) {
        mContentTV.setText(contentRes);

        resetContentGravity();

        // Hides the custom container so that only the text is shown.
        mContentLay.setVisibility(View.GONE);
    }
    public void setContent(String content) {
        mContentTV.setText(content);

        resetContentGravity();

        mContentLay.setVisibility(View.GONE);
    }

    public void setContentLayout(View view){
        // addView appends, so repeated calls stack views in the container; null is ignored and
        // leaves the text visible.
        if(view != null){
            mContentLay.addView(view);
            mContentTV.setVisibility(View.GONE);
        }
    }

    public void setContentLayout(int id){
        // Inflates straight into the container, appending in the same way as the View overload.
        LayoutInflater.from(getContext()).inflate(id, mContentLay);
        mContentTV.setVisibility(View.GONE);
    }

    /**
     * Both labels must be resource ids; calling this reveals the button row.
     */
    public void setButton(int okRes, View.OnClickListener okListener, int cancelRes, View.OnClickListener cancelListener) {
        mBackOnClickListener = cancelListener;

        mBtnOk.setText(okRes);
        mBtnCancel.setText(cancelRes);

        mOkOnClickListener = okListener;
        mCancelOnClickListener = cancelListener;

        findViewById(R.id.btn_lay).setVisibility(View.VISIBLE);
    }

    public void setButtonVisible(boolean isVisible){
        // Shows or hides the divider together with the button row.
        findViewById(R.id.divid_line_iv).setVisibility(isVisible? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_lay).setVisibility(isVisible? View.VISIBLE : View.GONE);
    }

    public void setOkButtonEnabled(boolean isEnabled) {
        if(mBtnOk != null) {
            mBtnOk.setEnabled(isEnabled);
        }
    }
    
    @Override
    public void setOnShowListener(OnShowListener listener)
    {
        super.setOnShowListener(listener);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void setTitle(int titleId)
    {
    }
}
