/*
 * Supplies the reading view's concrete settings to AbsBaseReadView: font sizes and the text paint
 * from FontUtil, layout sizes in dp, the page-turn animation type from preferences, style
 * backgrounds from ReadStyleUtil and a bundled cover image. Subclasses add the mapping from a word
 * position to its page.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.sfreader.util.DimensionsUtil;
import com.obdenix.epub.lectek.android.sfreader.util.FontUtil;
import com.obdenix.epub.lectek.android.sfreader.util.PreferencesUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.lectek.android.util.BitmapUtil;

public abstract class BaseReadView extends
		AbsBaseReadView {
	protected PreferencesUtil preferencesUtil;
	
	public BaseReadView(Context context) {
		super(context);
	}

	public BaseReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void initVar() {
		// Assigned before super.initVar, so it is already set during the superclass setup and when
		// setAnimType reads it below.
		preferencesUtil = PreferencesUtil.getInstance(getContext());
    	super.initVar();
		
		FONT_SIZE_FRAME = FontUtil.getFontSize(mContext, 18);
		textSize = FontUtil.getFontSize(mContext);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		// Measured after the text size is set, because the height depends on the paint's size.
		mTextHeight = getTextHeight(textPaint);
		
		setAnimType(preferencesUtil.getAnimType());

	}

	@Override
	protected boolean checkStyleIsColor(int style) {
		return ReadStyleUtil.isColor(style);
	}

	@Override
	protected int getStyleBackground(int style) {
		return ReadStyleUtil.getBackgroud(style);
	}

	@Override
	protected int getStyleBackgroundColor(int style) {
		return ReadStyleUtil.getBackgroudColor(style);
	}

	@Override
	protected void getResolution(int w, int h) {
		 // Fixed dp sizes are converted to pixels; only the book name position depends on the view
		 // size.
		 chapterNameTextSize = DimensionsUtil.DIPToPX(12);
		 bookNameTextSize = DimensionsUtil.DIPToPX(25);
		 bookAuthorTextSize = DimensionsUtil.DIPToPX(18);
		 // This is 20% of the view height, so a view 1000 px tall puts the book name at 200 px.
		 bookNameTextPosition = (int) (h * 0.2f);
		 PADDING_TOP = DimensionsUtil.DIPToPX(15);
		 PADDING_LEFT = DimensionsUtil.DIPToPX(15);
		 PADDING_RIGHT = DimensionsUtil.DIPToPX(15);
	}

	@Override
	protected int getCoverBitmapRes() {
		return R.mipmap.epub_book_second_cover;
	}

	@Override
	protected Bitmap getCoverBitmap(int res) {
		return BitmapUtil.getBitmap(mContext, res);
    }

	public abstract int findPageIndexByWordPosition(int wordPosition);
}
