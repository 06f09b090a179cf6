/*
 * A dialog with a progress bar and a text line. Its content view is inflated on the first show and
 * reused after that. show makes the bar visible and dismiss hides it. setText posts the new text
 * to the owner activity's UI thread. The one-argument constructor applies the CustomProgressDialog
 * style.
 */
package com.calvemex.widget.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvemex.widget.R;

/**
 * 加载框
 */
public class LoadingDialog extends AlertDialog {
    private Context mContext;
    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mLoadingTv;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        init(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public LoadingDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Shared by all three constructors; touching outside the dialog does not dismiss it.
     */
    private void init(Context context) {
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The content is set after super.show(), and only on the first call, since mContentView
        // stays non-null from then on.
        super.show();
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.common_loading_dialog, null);
            mProgressBar = (ProgressBar) mContentView.findViewById(R.id.progress_bar);
            mLoadingTv = (TextView) mContentView.findViewById(R.id.loading_text);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(mContentView, params);
        }
        // Set on every show because dismiss hides the bar.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that comes before any show has inflated the content.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * set the dialog's loading text.
     */
    public void setText(final String text) {
        // Does nothing when there is no owner activity or before the first show has created
        // mLoadingTv, so text given earlier is not kept.
        if (getOwnerActivity() != null) {
            if (mLoadingTv != null) {
                // Posting to the UI thread lets background threads call setText.
                getOwnerActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mLoadingTv.setText(text);

                    }
                });
            }
        }
    }
}
