package cn.pelrito.memory.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom is the minimum, the top the maximum.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Kept here as well because onTouchEvent replaces SeekBar's own touch handling, so the start
     * and stop calls have to be made from there.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super gets the turned size, to match the turned drawing in onDraw.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars ignore touches, and a zero height would divide by zero in
        // setProgressFromY.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the progress at once
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressFromY(event.getY());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void setProgressFromY(float y) {
        // y counts from the top, so the fraction is flipped: y 0 gives the maximum and y height
        // gives 0. With height 200 and y 50, the fraction is 0.75.
        float fraction = 1f - Math.max(0f, Math.min(1f, y / getHeight()));
        setProgress((int) (getMax() * fraction));
        // Running onSizeChanged again with the current size places the turned thumb for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
