package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * Automatic reading: the next page is uncovered from the top down, line by line, and when it is
 * fully shown the one after it follows, until the chapter ends. A touch pauses it, lifting the
 * finger goes on.
 */
public class AutoAnimController extends PageAnimController {

    /**
     * Time for a whole page. A resumed page only takes the time still left, e.g. 9 s when resumed
     * at 0.4.
     */
    private static final long PAGE_DURATION = 15000;

    private final Paint mLine = new Paint();

    public AutoAnimController(Context context) {
        super(context);
        mLine.setColor(0xFF1E88E5);
        mLine.setStrokeWidth(3);
    }

    @Override
    protected long getDuration() {
        return PAGE_DURATION;
    }

    /** Goes on with the page being shown: at once to its end when immediately, else from where it stands. */
    public void updateState(boolean immediately, PageCarver carver) {
        // Only acts while the animator runs. Ending counts as completed, so the next page is
        // chained; a paused page is left where it stands.
        if (immediately) {
            stopAnim(carver);
        } else if (isAnimStop() && mProgress > 0f) {
            animateTo(false, carver);
        }
    }

    @Override
    protected void onTurnFinished(boolean abort, PageCarver carver) {
        // Only a completed page chains the next one; a null next page stops the reading.
        if (abort) {
            return;
        }
        Integer next = carver.requestNextPage();
        if (next != null) {
            mFromIndex = OLD_PAGE_INDEX;
            mToIndex = next;
            mIsPre = false;
            carver.onStartAnim(false);
            animateTo(false, carver);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, PageCarver carver) {
        // The animator is cancelled without finish, so mProgress keeps the paused position for
        // ACTION_UP to resume from. Clearing the field first makes isAnimStop() true.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mAnimator != null) {
            android.animation.ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        } else if (event.getAction() == MotionEvent.ACTION_UP && isAnimStop() && mProgress > 0f) {
            animateTo(false, carver);
        }
        return true;
    }

    @Override
    public boolean dispatchDrawPage(Canvas canvas, PageCarver carver) {
        // Nothing is drawn when stopped at the very start.
        if (isAnimStop() && mProgress <= 0f) {
            return false;
        }
        int w = carver.getScreenWidth();
        // The line where the reveal has reached, e.g. 480 px on a 1920 px screen at 0.25.
        float y = mProgress * carver.getScreenHeight();
        carver.drawPage(canvas, mFromIndex);
        canvas.save();
        canvas.clipRect(0, 0, w, y);
        carver.drawPage(canvas, mToIndex);
        canvas.restore();
        canvas.drawLine(0, y, w, y, mLine);
        return true;
    }
}
