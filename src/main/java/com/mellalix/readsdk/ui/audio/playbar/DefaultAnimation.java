/*
 * Gives the play bar an endless spin about its own centre.
 */
package com.mellalix.readsdk.ui.audio.playbar;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class DefaultAnimation implements IPlayBarAnimation {

    @Override
    public void setPlayBarAnim(BasePlayBarView view) {
        view.setAnimation(getDefaultAnimation());
    }

    private Animation getDefaultAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        // Pivots at 0.5 of the view's own width and height, turning 0 to 360 degrees over ten
        // seconds at constant speed. Each turn restarts from 0, and it repeats Integer.MAX_VALUE
        // times.
        Animation animation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10 * 1000);
        animation.setInterpolator(new LinearInterpolator());   //匀速
        animation.setRepeatMode(Animation.RESTART);  //设置循环模式
        animation.setRepeatCount(Integer.MAX_VALUE);  // 设置循环次数
        animationSet.addAnimation(animation);
        return animationSet;
    }
}
