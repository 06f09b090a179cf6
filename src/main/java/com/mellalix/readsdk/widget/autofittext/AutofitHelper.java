/*
 * Keeps a TextView's text on one line and scales it down to fit. create() forces a single line and
 * calls refit after every layout change and every text change. refit measures the text with the
 * view's own paint, starting at the original size and stepping down 1 px at a time until the text
 * fits or reaches 8 px.
 */
package com.mellalix.readsdk.widget.autofittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks a single-line TextView's text size until its text fits the view's width.
 */
public class AutofitHelper {

    private static final float MIN_SIZE_PX = 8f;

    private final TextView textView;
    private final float maxSize;

    private AutofitHelper(TextView textView) {
        this.textView = textView;
        // The size at creation is the ceiling; later setTextSize calls made by refit do not raise
        // it.
        this.maxSize = textView.getTextSize();
    }

    public static AutofitHelper create(TextView view) {
        AutofitHelper helper = new AutofitHelper(view);
        view.setSingleLine(true);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> helper.refit());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                helper.refit();
            }
        });
        return helper;
    }

    private void refit() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before layout the width is 0; the layout listener refits once the view is measured.
        if (width <= 0) {
            return;
        }
        String text = textView.getText().toString();
        float current = textView.getTextSize();
        float size = maxSize;
        // The paint is set directly so the text can be measured at each size without a relayout.
        textView.getPaint().setTextSize(size);
        // For example, at a 40 px maximum and a 300 px width, the size drops through 39, 38 and so
        // on until measureText is at most 300. It never goes below 8 px, even if the text still
        // overflows.
        while (size > MIN_SIZE_PX && textView.getPaint().measureText(text) > width) {
            size -= 1f;
            textView.getPaint().setTextSize(size);
        }
        // The size is applied only when it changed, so the layout pass that setTextSize triggers
        // refits to the same size and stops.
        if (size != current) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
