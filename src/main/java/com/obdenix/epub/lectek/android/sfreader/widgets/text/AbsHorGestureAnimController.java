/*
 * Turns pages with horizontal drags and side taps, using the progress, page indexes and animation
 * helpers of PageAnimController. A turn starts in beginTurn, which asks the carver for the
 * neighbouring page. A drag then sets the progress as a fraction of the screen width, and lifting
 * the finger hands the rest to animateTo. dispatchDrawPage passes the offset in pixels to
 * drawTurn, which the Slide, BookTurn and NoAnim variants implement.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Page turns that follow a horizontal finger: dragging right shows the previous page, left the
 * next; letting go past a quarter of the width completes the turn, else it springs back. A tap on
 * the left or right third turns at once; a tap in the middle is left to the screen (menu).
 */
public abstract class AbsHorGestureAnimController extends PageAnimController {

    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;
    /**
     * Set when the carver has no page in the dragged direction; the rest of that gesture,
     * including a tap on lift, is ignored.
     */
    private boolean mTurnRefused;
    protected int mWidth;

    protected AbsHorGestureAnimController(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onSizeChanged(PageCarver carver) {
        mWidth = carver.getScreenWidth();
    }

    private int width(PageCarver carver) {
        // Uses the width cached by onSizeChanged and falls back to the carver's width, at least 1
        // to avoid dividing by zero.
        return mWidth > 0 ? mWidth : Math.max(1, carver.getScreenWidth());
    }

    /** Draws the page being left and the page coming, for a turn done to mProgress. */
    protected abstract void drawTurn(Canvas canvas, PageCarver carver, float offset);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, PageCarver carver) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragging = false;
                mTurnRefused = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mDownX;
                // A drag starts only once movement passes the slop and no turn animation is
                // running, and only once per gesture.
                if (!mDragging && !mTurnRefused && isAnimStop() && Math.abs(dx) > mTouchSlop) {
                    if (!beginTurn(dx > 0, carver)) {
                        mTurnRefused = true;
                        return true;
                    }
                    mDragging = true;
                }
                if (mDragging) {
                    // Progress is the drag distance over the width: dragging 540 px on a 1080 px
                    // screen gives 0.5, capped at 1.
                    mProgress = Math.min(1f, Math.abs(dx) / width(carver));
                    carver.requestInvalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A turn below a quarter, such as 200 px of 1080 (0.185), or any cancel,
                    // passes true and springs back; otherwise the turn completes.
                    animateTo(mProgress < 0.25f || event.getAction() == MotionEvent.ACTION_CANCEL, carver);
                    return true;
                }
                if (!mTurnRefused && isAnimStop()) {
                    float x = event.getX();
                    int w = width(carver);
                    // On a 900 px width, a tap before 300 turns back, a tap after 600 turns
                    // forward, and one in between falls to false so the screen can handle it.
                    if (x < w / 3f || x > w * 2f / 3f) {
                        if (beginTurn(x < w / 3f, carver)) {
                            animateTo(false, carver);
                        }
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private boolean beginTurn(boolean pre, PageCarver carver) {
        // A null from the carver means there is no page that way, so no turn state is changed.
        Integer target = pre ? carver.requestPrePage() : carver.requestNextPage();
        if (target == null) {
            return false;
        }
        mFromIndex = OLD_PAGE_INDEX;
        mToIndex = target;
        mIsPre = pre;
        mProgress = 0f;
        carver.onStartAnim(pre);
        return true;
    }

    @Override
    public boolean dispatchDrawPage(Canvas canvas, PageCarver carver) {
        // While nothing is dragged or animating, the normal page drawing is left to the caller.
        if (!mDragging && isAnimStop()) {
            return false;
        }
        drawTurn(canvas, carver, mProgress * width(carver));
        return true;
    }

    /** Both pages move together. */
    public static class Slide extends AbsHorGestureAnimController {

        public Slide(Context context) {
            super(context);
        }

        @Override
        protected void drawTurn(Canvas canvas, PageCarver carver, float offset) {
            float w = Math.max(1, carver.getScreenWidth());
            // Going back moves the old page right and the new page sits one width to its left;
            // going forward is the mirror.
            float shift = mIsPre ? offset : -offset;
            canvas.save();
            canvas.translate(shift, 0);
            carver.drawPage(canvas, mFromIndex);
            canvas.restore();
            canvas.save();
            canvas.translate(mIsPre ? shift - w : shift + w, 0);
            carver.drawPage(canvas, mToIndex);
            canvas.restore();
        }
    }

    /** The page on top is lifted off (or laid back) over the page below, with a shadowed edge. */
    public static class BookTurn extends AbsHorGestureAnimController {

        private final Paint mShadow = new Paint();

        public BookTurn(Context context) {
            super(context);
            mShadow.setColor(0x44000000);
        }

        @Override
        protected void drawTurn(Canvas canvas, PageCarver carver, float offset) {
            float w = Math.max(1, carver.getScreenWidth());
            int h = Math.max(1, carver.getScreenHeight());
            // Going forward lifts the old page off the new one; going back lays the new page over
            // the old one.
            int below = mIsPre ? mFromIndex : mToIndex;
            int top = mIsPre ? mToIndex : mFromIndex;
            float edge = mIsPre ? offset : w - offset;
            carver.drawPage(canvas, below);
            canvas.save();
            // Shifts the top page so its right edge lies at edge.
            canvas.translate(edge - w, 0);
            carver.drawPage(canvas, top);
            canvas.restore();
            // A 12 px shadow strip just right of the edge, cut off at the screen width.
            canvas.drawRect(edge, 0, Math.min(w, edge + 12), h, mShadow);
        }
    }

    /** Turns at once, no movement shown. */
    public static class NoAnim extends AbsHorGestureAnimController {

        public NoAnim(Context context) {
            super(context);
        }

        @Override
        protected long getDuration() {
            return 0;
        }

        @Override
        protected void drawTurn(Canvas canvas, PageCarver carver, float offset) {
            // Shows the old page until progress reaches 1, so a drag shows no movement.
            carver.drawPage(canvas, mProgress >= 1f ? mToIndex : mFromIndex);
        }
    }
}
