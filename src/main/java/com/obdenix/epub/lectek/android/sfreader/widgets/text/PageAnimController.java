package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Turns the pages of a reader view. create() gives the controller of an animation type: 0 the book
 * turn and 1 the slide (both follow a horizontal finger), 2 the automatic reading
 * (AutoAnimController), anything else turns without animation.
 */
public abstract class PageAnimController {

    /** Index that draws whatever page is on screen now. */
    public static final int OLD_PAGE_INDEX = -1;

    /** The view whose pages are turned. */
    public interface PageCarver {
        void drawPage(Canvas canvas, int targetPageIndex);

        /**
         * The controllers take null as "no page in this direction".
         */
        Integer requestPrePage();

        Integer requestNextPage();

        void requestInvalidate();

        int getCurrentPageIndex();

        int getContentWidth();

        int getContentHeight();

        int getScreenWidth();

        int getScreenHeight();

        int getPageBackgroundColor();

        void onStartAnim(boolean directionPre);

        void onStopAnim(boolean abord);
    }

    public static PageAnimController create(Context context, int animType) {
        switch (animType) {
            case 0:
                return new AbsHorGestureAnimController.BookTurn(context);
            case 1:
                return new AbsHorGestureAnimController.Slide(context);
            case 2:
                return new AutoAnimController(context);
            default:
                return new AbsHorGestureAnimController.NoAnim(context);
        }
    }

    protected final Context mContext;
    protected ValueAnimator mAnimator;
    protected int mFromIndex = OLD_PAGE_INDEX;
    protected int mToIndex;
    protected boolean mIsPre;
    /** Share of the turn done, 0..1. */
    protected float mProgress;

    protected PageAnimController(Context context) {
        mContext = context;
    }

    public abstract boolean dispatchTouchEvent(MotionEvent event, PageCarver carver);

    /** Draws the turn while it runs; false when there is nothing of its own to draw. */
    public abstract boolean dispatchDrawPage(Canvas canvas, PageCarver carver);

    protected long getDuration() {
        return 300;
    }

    /** Runs the turn from the current progress to the end (or back, when abort) and reports it. */
    protected void animateTo(final boolean abort, final PageCarver carver) {
        cancelAnimator();
        float end = abort ? 0f : 1f;
        // The time scales with the distance left: with 300 ms, completing from 0.6 takes 120 ms
        // and springing back takes 180 ms. A zero result finishes synchronously.
        long duration = (long) (getDuration() * Math.abs(end - mProgress));
        if (duration <= 0) {
            finish(abort, carver);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, end);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            carver.requestInvalidate();
            // Callbacks from an animator that has been replaced or cancelled are ignored. The
            // field is cleared before finish, so isAnimStop() is already true when onTurnFinished
            // starts a new turn.
            if (animation.getAnimatedFraction() >= 1f && mAnimator == animation) {
                mAnimator = null;
                finish(abort, carver);
            }
        });
        mAnimator.start();
    }

    /**
     * Progress is reset before the carver is told. onTurnFinished comes last because it may start
     * another turn with fresh state.
     */
    protected void finish(boolean abort, PageCarver carver) {
        mProgress = 0f;
        carver.onStopAnim(abort);
        carver.requestInvalidate();
        onTurnFinished(abort, carver);
    }

    /** Called once a turn is done; the automatic reading goes on with the next page. */
    protected void onTurnFinished(boolean abort, PageCarver carver) {
    }

    /**
     * The field is cleared before cancel so the update listener's identity check no longer matches
     * this animator.
     */
    private void cancelAnimator() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    /** Turns from one page to another without a finger. */
    public void startAnim(int fromIndex, int toIndex, boolean isPre, PageCarver carver) {
        // Any turn still running is completed first, then the new turn starts from 0.
        stopAnim(carver);
        mFromIndex = fromIndex;
        mToIndex = toIndex;
        mIsPre = isPre;
        mProgress = 0f;
        carver.onStartAnim(isPre);
        animateTo(false, carver);
    }

    /** Ends a running turn at once, as if it had completed. */
    public void stopAnim(PageCarver carver) {
        // Does nothing when no animator runs, so a paused automatic page is not finished here.
        if (mAnimator != null) {
            cancelAnimator();
            finish(false, carver);
        }
    }

    public boolean isAnimStop() {
        return mAnimator == null;
    }
}
