package lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's drawer (package {@code lib}, not served by any registry):
 * a menu view lying behind the activity's content, which slides aside to show it. Only the members
 * the memory module calls.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;
    private float downX;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        above = new FrameLayout(activity);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /** The part of the content that stays in sight while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
    }

    /** How far the menu fades while it is covered: 0 not at all, 1 fully. */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the activity's content view (SLIDING_CONTENT) into this menu, which takes its place, so
     * the action bar stays outside.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: every style moves only the content view, unlike the library's
        // SLIDING_WINDOW, which moves the window's whole view, action bar included.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        if (content != null) {
            contentParent.removeView(content);
            above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Slides the content aside to show the menu, or back over it; the menu fades in as it shows. */
    public void toggle() {
        menuShowing = !menuShowing;
        int distance = Math.max(0, getWidth() - behindOffset);
        if (menuShowing) {
            behind.setVisibility(VISIBLE);
            // The menu fades by its own alpha; the library instead darkens it with a black
            // overlay.
            behind.setAlpha(1f - fadeDegree);
        }
        behind.animate().alpha(menuShowing ? 1f : 1f - fadeDegree).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
            }
        });
        above.animate().translationX(menuShowing ? (mode == LEFT ? distance : -distance) : 0).setDuration(250);
    }

    /** A swipe that starts at the content's edge (TOUCHMODE_MARGIN) opens or closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchModeAbove == TOUCHMODE_MARGIN) {
            float margin = getResources().getDisplayMetrics().density * 48;
            float dx = ev.getX() - downX;
            boolean fromEdge = mode == LEFT ? downX < margin : downX > getWidth() - margin;
            boolean opens = !menuShowing && fromEdge && (mode == LEFT ? dx > margin : dx < -margin);
            boolean closes = menuShowing && (mode == LEFT ? dx < -margin : dx > margin);
            if (opens || closes) {
                toggle();
                return true;
            }
        }
        return false;
    }
}
