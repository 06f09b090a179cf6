/*
 * Spins a view like a turning record while audio plays. The first play request builds an endless
 * linear 0 to 360 degree rotation lasting 10 seconds per turn and starts it; later requests pause
 * or resume that same animator, so the angle is kept across pauses. isAnimPlaying turns repeated
 * pause or resume calls into no-ops.
 */
package com.mellalix.readsdk.ui.audio.control;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimationControl extends BaseAudioControl {

    private View view;
    private ValueAnimator animator;
    private boolean isAnimPlaying = false;

    public AnimationControl(Context context, View view) {
        // No resource id is used by this class, so the base class gets -1.
        super(context, -1);
        this.view = view;
    }

    private void initAnim() {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        isAnimPlaying = true;
    }

    public void startOrPause(boolean isPlaying) {
        if (isPlaying) {
            if (animator == null) {
                initAnim();
            } else {
                resumeAnimation();
            }
        } else {
            // A pause before any play does nothing, because isAnimPlaying starts false and the
            // still-null animator is never reached.
            pauseAnimation();
        }
    }


    private void resumeAnimation() {
        if (isAnimPlaying) return;
        isAnimPlaying = true;
        animator.resume();
    }

    private void pauseAnimation() {
        if (!isAnimPlaying) return;
        isAnimPlaying = false;
        animator.pause();
    }
}
