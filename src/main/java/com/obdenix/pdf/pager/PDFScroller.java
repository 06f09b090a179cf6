/*
 * Scroller with a quintic ease-out curve by default, plus a switch that makes every startScroll
 * finish instantly, whatever duration the caller asks for.
 */
package com.obdenix.pdf.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PDFScroller extends Scroller {
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^5 + 1: 0 maps to 0, 1 to 1 and 0.5 to 0.96875, so most movement
            // happens early and it slows toward the end.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Read on each startScroll call, so a change applies from the next scroll on.
     */
    public boolean noDuration;

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    public PDFScroller(Context context) {
        this(context, sInterpolator);
    }

    public PDFScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (noDuration) {
            // ignore the duration, scroll immediately
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

}
