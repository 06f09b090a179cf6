package com.mellalix.readsdk.config.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers: resets the page, hides pages out of view, then lets the
 * subclass transform the page by its position (-1 left, 0 centre, 1 right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        // Resets these values first so ones set at an earlier position don't carry over.
        page.setTranslationX(0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(1f);
        // Pages a full width or more away are transparent unless onTransform changes alpha.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
