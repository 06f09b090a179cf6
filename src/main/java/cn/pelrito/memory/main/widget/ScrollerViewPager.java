package cn.pelrito.memory.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes scroll for a duration that can be set.
 */
public class ScrollerViewPager extends ViewPager {

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page changes from now on take duration milliseconds.
     */
    public void fixScrollSpeed(final int duration) {
        try {
            // ViewPager runs its smooth page changes through the Scroller in its private field
            // mScroller, so the Scroller set here decides how long they take.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The duration ViewPager works out is dropped; every startScroll uses the
                    // fixed one.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own speed
        }
    }
}
