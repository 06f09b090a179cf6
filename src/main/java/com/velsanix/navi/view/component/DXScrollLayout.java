/*
 * Offsets are kept as the negated vertical scroll, so a larger offset pushes the content further
 * down. Touches are intercepted once a drag passes the touch slop in an allowed direction.
 * onTouchEvent then moves the content by each step's delta, and release hands off to settle, which
 * animates to a target offset through animateTo and moveTo. moveTo clamps every position and is
 * the one place progress is reported.
 */
package com.velsanix.navi.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A drag-up panel: its content sits at an offset from the top of the layout, minOffset when
 * OPENED, maxOffset when CLOSED and exitOffset when EXIT (only with setIsSupportExit). A vertical
 * drag moves the content between those offsets and, on release, it settles at the nearest one.
 * Progress is 1 when opened and 0 at maxOffset.
 */
public class DXScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        default void onScroll2Top() {
        }

        default void onScroll2Bottom() {
        }

        default void onLoadMoreData() {
        }
    }

    private int minOffset = 0;
    private int maxOffset = 0;
    private int exitOffset = 0;
    private boolean isSupportExit = false;
    private boolean allowPointerIntercepted = true;
    private boolean allowScrollUp = true;
    private boolean allowScrollDown = true;
    private boolean isCanScrollUp = true;
    private boolean isCanScrollDown = true;
    private Status currentStatus = Status.CLOSED;
    private OnScrollChangedListener onScrollChangedListener;
    private ContentScrollView associatedScrollView;
    private ValueAnimator animator;
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public DXScrollLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    /** The offsets worked out from the measured height replace the ones set in dp. */
    public void setTestMaxOffset(int maxOffset) {
        setMaxOffset(maxOffset);
    }

    public void setTestExitOffset(int exitOffset) {
        setExitOffset(exitOffset);
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowPointerIntercepted(boolean allow) {
        this.allowPointerIntercepted = allow;
    }

    public void setAllowScrollUp(boolean allow) {
        this.allowScrollUp = allow;
    }

    public void setAllowScrollDown(boolean allow) {
        this.allowScrollDown = allow;
    }

    public void setIsCanScrollUp(boolean can) {
        this.isCanScrollUp = can;
    }

    public void setIsCanScrollDown(boolean can) {
        this.isCanScrollDown = can;
    }

    public void setAssociatedScrollView(ContentScrollView scrollView) {
        this.associatedScrollView = scrollView;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    private int getOffset() {
        // scrollTo(0, -offset) is used everywhere, so negating the scroll reads the offset back;
        // an offset of 300 is a scrollY of -300.
        return -getScrollY();
    }

    private int bottomOffset() {
        // With exit supported the lower bound is the larger of the exit and closed offsets, so
        // dragging can go past closed toward exit.
        return isSupportExit ? Math.max(exitOffset, maxOffset) : maxOffset;
    }

    private void moveTo(int offset) {
        // Clamping to minOffset..bottomOffset keeps drags and animations inside the reachable
        // range; with min 100 and max 600, a requested 700 becomes 600.
        offset = Math.max(minOffset, Math.min(bottomOffset(), offset));
        scrollTo(0, -offset);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollProgressChanged(progressOf(offset));
        }
    }

    private float progressOf(int offset) {
        // Equal offsets would divide by zero, so progress is then simply 1 for an offset at or
        // below minOffset and 0 otherwise.
        if (maxOffset == minOffset) {
            return offset <= minOffset ? 1f : 0f;
        }
        // Example: min 100, max 600, offset 350 gives (600 - 350) / 500 = 0.5; offsets beyond max,
        // such as an exit offset, clamp to 0.
        float p = (float) (maxOffset - offset) / (maxOffset - minOffset);
        return Math.max(0f, Math.min(1f, p));
    }

    private void animateTo(final int offset, final Status status) {
        if (animator != null) {
            animator.cancel();
        }
        // The status changes at once, before the animation ends, and the top or bottom callback
        // fires right after start; any status other than OPENED, including EXIT, counts as bottom.
        currentStatus = status;
        animator = ValueAnimator.ofInt(getOffset(), offset);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        if (onScrollChangedListener != null) {
            if (status == Status.OPENED) {
                onScrollChangedListener.onScroll2Top();
            } else {
                onScrollChangedListener.onScroll2Bottom();
            }
        }
    }

    public void scrollToOpen() {
        animateTo(minOffset, Status.OPENED);
    }

    public void scrollToClose() {
        animateTo(maxOffset, Status.CLOSED);
    }

    public void scrollToExit() {
        animateTo(exitOffset, Status.EXIT);
    }

    /** Moves the content to the exit offset without telling anyone or changing the status. */
    public void scrollToExitWithoutState() {
        scrollTo(0, -exitOffset);
    }

    public void setToExit() {
        // Unlike scrollToExit, this jumps without animation and without progress or top/bottom
        // callbacks, but it does record EXIT.
        currentStatus = Status.EXIT;
        scrollTo(0, -exitOffset);
    }

    public void scrollByProgress(float progress) {
        // Progress maps back linearly: with min 100 and max 600, 0.5 gives 350; only progress of 1
        // or more counts as OPENED.
        int offset = (int) (maxOffset - progress * (maxOffset - minOffset));
        animateTo(offset, progress >= 1f ? Status.OPENED : Status.CLOSED);
    }

    private boolean canDrag(float dy) {
        if (dy < 0) {
            // A dy below zero is an upward drag toward the open offset; it needs both up flags and
            // room above.
            return allowScrollUp && isCanScrollUp && getOffset() > minOffset;
        }
        // While the associated scroll view is scrolled down from its top, the panel does not take
        // a downward drag, so the content view keeps it.
        if (associatedScrollView != null && associatedScrollView.getScrollY() > 0) {
            return false;
        }
        return allowScrollDown && isCanScrollDown && getOffset() < bottomOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!allowPointerIntercepted) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy is measured from the down point, so small jitters under the slop never start
                // a panel drag.
                if (Math.abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Here dy is per event, since lastY is updated on each move, so the content
                // follows the finger; a move the flags forbid is dropped.
                if (canDrag(dy)) {
                    moveTo(getOffset() + (int) dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Settles at whichever of the opened, closed and exit offsets is nearest. */
    private void settle() {
        int offset = getOffset();
        // Example: min 100, max 600, no exit, released at 320 gives 220 to open and 280 to close,
        // so it opens; ties go to open, then to close.
        int toOpen = Math.abs(offset - minOffset);
        int toClose = Math.abs(offset - maxOffset);
        int toExit = isSupportExit ? Math.abs(offset - exitOffset) : Integer.MAX_VALUE;
        if (toOpen <= toClose && toOpen <= toExit) {
            scrollToOpen();
        } else if (toClose <= toExit) {
            scrollToClose();
        } else {
            scrollToExit();
        }
    }
}
