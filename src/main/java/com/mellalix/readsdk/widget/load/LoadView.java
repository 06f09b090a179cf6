/*
 * Linear layout holding one ImageView whose background is a frame animation, started as soon as
 * the view is built. Only the two-argument constructor, the one used for XML inflation, creates
 * and starts the image. The one-argument constructor leaves the layout empty and context null.
 * Both pass the application context, not the given one, to the superclass.
 */
package com.mellalix.readsdk.widget.load;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellalix.readsdk.R;

/**
 * 加载条
 */
public class LoadView extends LinearLayout {
    private Context context;
    private ImageView ivAnim;
    private AnimationDrawable animationDrawable;

    public LoadView(Context context) {
        super(context.getApplicationContext(), null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        this.context = context.getApplicationContext();
        init();
        start();
    }

    private void init() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 6;
        lp.rightMargin = 6;
        lp.gravity = Gravity.CENTER;
        ivAnim = new ImageView(context);
        ivAnim.setBackgroundResource(R.drawable.load_animation_view);
        this.addView(ivAnim);
    }

    private void start() {
        // The drawable is fetched once and then reused, so later calls to start use the same
        // animation.
        if (animationDrawable == null) {
            // The cast works only if load_animation_view is an animation-list drawable; any other
            // type throws ClassCastException during construction.
            animationDrawable = (AnimationDrawable) ivAnim.getBackground();
        }
        animationDrawable.start();
    }
}
