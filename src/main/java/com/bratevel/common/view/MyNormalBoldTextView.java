/*
 * A TextView that applies the bold typeface returned by BratevelSdk.getBoldTypeface in each of its
 * three constructors.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.phone.base.BratevelSdk;

public class MyNormalBoldTextView extends TextView {

	public MyNormalBoldTextView(Context context) {
		super(context);
		setTypeface(getType(getContext()));
	}

	public MyNormalBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getType(getContext()));
	}

	public MyNormalBoldTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(getType(getContext()));
	}

	/**
	 * The typeface is read once per instance at construction. If the getter later returns
	 * something else, existing views keep the old typeface.
	 */
	private Typeface getType(Context context) {

		return BratevelSdk.getBoldTypeface();
	}

}
