package cn.pelrito.memory.main.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Tap to focus on the camera preview: a tap on the layout draws a focus frame there and starts
 * the camera's auto focus; the frame goes when the focus is done.
 */
public class IAutoFocusCallback implements Camera.AutoFocusCallback {
    private static final int FRAME_SIZE = 120;
    private final Camera mCamera;
    private final AbsoluteLayout mLayout;
    private final View mFrame;

    public IAutoFocusCallback(Context context, Camera camera, AbsoluteLayout layout) {
        mCamera = camera;
        mLayout = layout;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(3, Color.GREEN);
        mFrame = new View(context);
        mFrame.setBackground(frame);
        if (mLayout == null) {
            return;
        }
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusAt((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
    }

    private void focusAt(int x, int y) {
        mLayout.removeView(mFrame);
        mLayout.addView(mFrame, new AbsoluteLayout.LayoutParams(FRAME_SIZE, FRAME_SIZE, x - FRAME_SIZE / 2, y - FRAME_SIZE / 2));
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.cancelAutoFocus();
            mCamera.autoFocus(this);
        } catch (RuntimeException e) {
            // the camera is released or cannot focus: the frame is taken away
            onAutoFocus(false, mCamera);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mLayout.removeView(mFrame);
    }
}
