/*
 * Builds the title bar in code: the constructor creates the left image button, the centred title
 * and the right text button, then applies the styled attributes. Both buttons share this view's
 * onClick, which tells them apart by reference and forwards to the one listener set with
 * setListener. The right text and the right custom view both align to the parent's right edge, so
 * they take the same spot when both are visible. setRightView keeps at most one custom view.
 */
package com.calvemex.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvemex.widget.R;

/**
 * Title bar: a left button (back, or the image of leftImage), a centre title, and on the right a
 * text button or a custom view. Clicks reach OnTitleBarListener with ACTION_LEFT_BUTTON or
 * ACTION_RIGHT_TEXT. Attributes: centerText, rightText, rightCustomView (a layout), leftImage.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;

    public interface OnTitleBarListener {
        /**
         * @param action ACTION_LEFT_BUTTON or ACTION_RIGHT_TEXT
         * @param extra  the text of the clicked view, or null
         */
        void onClicked(View v, int action, String extra);
    }

    private final ImageView mLeftButton;
    private final TextView mCenterText;
    private final TextView mRightText;
    private View mRightCustomView;
    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, rounded, serves as the left button's padding on all sides and the right
        // text's horizontal padding: at density 3 it is 36px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);

        mLeftButton = new ImageView(context);
        mLeftButton.setId(R.id.title_bar_left);
        mLeftButton.setPadding(padding, padding, padding, padding);
        mLeftButton.setOnClickListener(this);
        // MATCH_PARENT height makes the left button's touch area as tall as the bar.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftButton, leftParams);

        mCenterText = new TextView(context);
        mCenterText.setTextSize(17);
        mCenterText.setSingleLine();
        mCenterText.setEllipsize(TextUtils.TruncateAt.END);
        mCenterText.setGravity(Gravity.CENTER);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar rather than between the buttons; a long title is bounded by the
        // bar's width and cut at the end with an ellipsis.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterText, centerParams);

        mRightText = new TextView(context);
        mRightText.setId(R.id.title_bar_right);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(padding, 0, padding, 0);
        mRightText.setOnClickListener(this);
        // Hidden until setRightText receives a non-empty text.
        mRightText.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightText, rightParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        Drawable leftImage = a.getDrawable(R.styleable.CommonTitleBar_leftImage);
        // Falls back to the library's back arrow when leftImage is not set; getDrawable with a
        // theme argument needs API 21 or later.
        mLeftButton.setImageDrawable(leftImage != null ? leftImage : context.getResources().getDrawable(R.drawable.common_title_bar_back, null));
        mCenterText.setText(a.getString(R.styleable.CommonTitleBar_centerText));
        // Goes through setRightText, so a missing rightText attribute (null) keeps the button
        // hidden.
        setRightText(a.getString(R.styleable.CommonTitleBar_rightText));
        // 0 means no layout was given; the id is read before recycle, since the TypedArray can't
        // be used afterwards.
        int rightLayout = a.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0);
        a.recycle();
        if (rightLayout != 0) {
            // This bar is passed as parent so the layout's attributes are resolved, with
            // attachToRoot false, because setRightView adds the view itself.
            setRightView(LayoutInflater.from(context).inflate(rightLayout, this, false));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before setListener are dropped.
        if (mListener == null) {
            return;
        }
        if (v == mLeftButton) {
            mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == mRightText) {
            // The right button passes its current text so one listener can tell different texts
            // apart; the left button passes null.
            mListener.onClicked(v, ACTION_RIGHT_TEXT, mRightText.getText().toString());
        }
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setCenterText(String text) {
        mCenterText.setText(text);
    }

    /**
     * An empty text hides the right button.
     */
    public void setRightText(String text) {
        mRightText.setText(text);
        // Visibility follows the text: null or "" makes it GONE, taking no space, and any other
        // text shows it.
        mRightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getRightTextView() {
        return mRightText;
    }

    public View getRightCustomView() {
        return mRightCustomView;
    }

    /**
     * Puts the view at the right end, in place of an earlier custom view.
     */
    public void setRightView(View view) {
        // Removes only the previous custom view; the right text button stays.
        if (mRightCustomView != null) {
            removeView(mRightCustomView);
        }
        mRightCustomView = view;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        // New params each time replace the view's own layout params with wrap-content width and
        // full height, aligned right.
        addView(view, params);
    }
}
