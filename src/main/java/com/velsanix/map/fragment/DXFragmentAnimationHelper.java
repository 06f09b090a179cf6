/*
 * Turns two negative sentinel values, used as custom fragment animation IDs, into fade animations
 * built in code rather than loaded from resources. setUpAlphaAnimation registers the sentinels on
 * a transaction, and onCreateAnimation maps them back; any other value gives null.
 */
package com.velsanix.map.fragment;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentTransaction;

public class DXFragmentAnimationHelper {

    public static int R_anim_alpha_enter = -0xffff;
    public static int R_anim_alpha_exit = -0xfffe;
    private DXFragmentAnimationHelper(){

    }
    public static Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim =  null;
        BaseInterpolator interpolator = null;
        // The fade-in lasts 600 ms and is delayed 300 ms, so it starts when the 300 ms fade-out
        // ends.
        if (nextAnim == R_anim_alpha_enter){
            anim = new AlphaAnimation(0, 1);
            anim.setDuration(600);
            anim.setStartOffset(300);
            // Fill-after is off, so the view is not held at the final alpha once the animation
            // ends.
            anim.setFillAfter(false);
            interpolator = new DecelerateInterpolator();
        }else if (nextAnim == R_anim_alpha_exit){
            anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            anim.setFillAfter(false);
            interpolator = new AccelerateInterpolator();
        }
        if (anim!=null){
            anim.setInterpolator(interpolator);
        }
        return anim;
    }

    public static void  setUpAlphaAnimation(FragmentTransaction transaction){
        transaction.setCustomAnimations(DXFragmentAnimationHelper.R_anim_alpha_enter, DXFragmentAnimationHelper.R_anim_alpha_exit);
    }
}
