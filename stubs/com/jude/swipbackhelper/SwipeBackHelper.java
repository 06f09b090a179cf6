package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackHelper (com.jude:swipebackhelper, not served): a swipe from the left edge
 * of the screen drags the page along and closes it once it passes a third of the width.
 */
public class SwipeBackHelper {

    public static void onCreate(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.addView(content);
        decor.addView(layout);
    }

    private static class SwipeBackLayout extends FrameLayout {
        private final Activity activity;
        private final float edge;
        private float downX;
        private boolean dragging;

        SwipeBackLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            edge = 24 * activity.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX < edge && ev.getX() - downX > edge) {
                dragging = true;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View page = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    page.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                    if (dx > getWidth() / 3f) {
                        // Past a third of the width the stub finishes at once, with the page left
                        // where the finger released it; the library slides the page off screen
                        // first and shows the previous activity behind it during the drag.
                        activity.finish();
                    } else {
                        page.animate().translationX(0).setDuration(200);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    page.setTranslationX(0);
                    break;
            }
            return dragging;
        }
    }
}
