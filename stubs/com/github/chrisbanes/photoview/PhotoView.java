/*
 * Pinch zoom here scales the whole view through its scale and pivot properties, between the
 * minimum scale and 3; unlike PhotoView, there is no double-tap zoom or dragging, and
 * setMinimumScale skips the library's zoom-level check.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served; only the 1.x package
 * is): an image view that the user zooms with two fingers, between the minimum and maximum scale.
 */
public class PhotoView extends AppCompatImageView {

    private float minimumScale = 1f;
    private final float maximumScale = 3f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(minimumScale, Math.min(getScaleX() * detector.getScaleFactor(), maximumScale));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || getScaleX() != 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
