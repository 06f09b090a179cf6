/*
 * A TextView that applies the regular typeface returned by BratevelSdk.getTypeface in each of its
 * three constructors.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.phone.base.BratevelSdk;

public class MyNormalTextView extends TextView {

	public MyNormalTextView(Context context) {
		super(context);
		setTypeface(getType(getContext()));
	}

	public MyNormalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getType(getContext()));
	}

	public MyNormalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(getType(getContext()));

	}

	/**
	 * The typeface is read only when a view is constructed. Views created before the SDK's
	 * typeface changes keep the one they got.
	 */
	private Typeface getType(Context context) {

		return BratevelSdk.getTypeface();
	}

}
