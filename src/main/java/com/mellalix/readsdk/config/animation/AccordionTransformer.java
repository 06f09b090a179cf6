/*
 * Shrinks each page's width toward its outer edge in proportion to its offset, e.g. position -0.25
 * gives scale 0.75 pinned at the left edge.
 */
package com.mellalix.readsdk.config.animation;

import android.view.View;

/**
 * 手风琴式翻页效果
 */
public class AccordionTransformer extends BaseTransformer {
  @Override protected void onTransform(View view, float position) {
    view.setPivotX(position < 0f ? 0f : view.getWidth());
    view.setScaleX(position < 0f ? 1f + position : 1f - position);
  }
}
