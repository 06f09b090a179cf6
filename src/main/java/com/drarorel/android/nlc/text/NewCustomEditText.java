/*
 * An EditText that can carry a clear-style drawable at its right edge and reports releases over it
 * to a registered listener. It watches its own text, yet afterTextChanged hides the drawable on
 * every edit. The drawable therefore appears only after a caller passes true to setDrawVisible,
 * and it stays until the next edit. Only the two-argument constructor calls init; the other
 * constructors leave the drawable and the watcher unset.
 */
package com.drarorel.android.nlc.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.view.ViewUtil;

public class NewCustomEditText extends EditText implements TextWatcher {

    /**
     * Side length, passed through ViewUtil.dip2px, of the square bounds given to the drawable.
     */
    private final int CLEAR_HISTORY_SIZE = 20;

    private OnDrawableClickListener drawableClickListener;

    private Drawable draw;

    public NewCustomEditText(Context context) {
        super(context);
    }

    public NewCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        draw = getResources().getDrawable(R.drawable.delete_edit);
        int wh = ViewUtil.dip2px(context, CLEAR_HISTORY_SIZE);
        // setCompoundDrawables uses the drawable's own bounds, so without this call the drawable
        // would have zero size.
        draw.setBounds(0, 0, wh, wh);
        setDrawVisible(false);
        addTextChangedListener(this);
    }

    public void setDrawVisible(boolean visible) {
        // Null in the other three slots also removes any left, top or bottom drawable.
        setCompoundDrawables(null, null, visible ? draw : null, null);
    }

    /**
     * Notifies the listener when a touch is released over the right-hand drawable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (draw != null) {
                // The hit band runs from the total right padding inward edge to the plain right
                // padding: with width 300, padding 10 and a 60-pixel drawable, x must fall between
                // 230 and 290. While the drawable is hidden, both paddings match and the band is
                // empty.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if ((touchable)) {
                    if (drawableClickListener != null)
                        drawableClickListener.onDrawableClick(this);
                }
            }
        }

        // The event still goes to EditText, so cursor placement happens even on a drawable tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the drawable whatever the new length is, so typing, deleting and setText all
        // remove it.
        setDrawVisible(false);
    }


    public void setDrawableClickListener(
            OnDrawableClickListener listener) {
        this.drawableClickListener = listener;
    }


    public static interface OnDrawableClickListener {
        public void onDrawableClick(View view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
