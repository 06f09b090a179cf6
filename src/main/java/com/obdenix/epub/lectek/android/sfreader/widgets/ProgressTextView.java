/*
 * Draws its single line of text at a horizontal place that tracks a progress value, instead of
 * where the TextView would lay it out. Callers set the maximum once, then pass each progress value
 * with its label.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text above a seek bar that follows its thumb: the label is drawn at the place of progress / max. */
public class ProgressTextView extends AppCompatTextView {

    private int mMaxProgress = 100;
    private int mProgress;

    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    public void setProgress(int progress, String text) {
        mProgress = progress;
        setText(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = getPaint().measureText(String.valueOf(getText()));
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        // Progress is clamped to 0..1, and a maximum of zero or less pins the text to the left.
        float ratio = mMaxProgress > 0 ? Math.min(1f, Math.max(0f, mProgress / (float) mMaxProgress)) : 0f;
        // Only the width left beside the text is scaled: with a width of 300, no padding, text 60
        // wide and progress 50 of 100, x is 120.
        float x = getPaddingLeft() + Math.max(0f, room) * ratio;
        // Baseline chosen so the text is centred vertically between ascent and descent.
        float y = (getHeight() - getPaint().descent() - getPaint().ascent()) / 2;
        getPaint().setColor(getCurrentTextColor());
        canvas.drawText(String.valueOf(getText()), x, y, getPaint());
    }
}
