/*
 * Eases out along a quarter sine: 0 gives 0, 0.5 about 0.707, 1 gives 1.
 */
package com.obdenix.epub.tyread.sfreader.shelf;

import android.view.animation.Interpolator;

public class RoundInterpolator implements Interpolator {
	  @Override
	  public float getInterpolation(float input) {
	    return (float)Math.sin(input * (float) Math.PI / 2);
	  }

}
