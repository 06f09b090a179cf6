/*
 * Static helpers for building dialog UI: reading trimmed text from an EditText, creating
 * LinearLayouts with given orientation and size, and rejecting repeated taps. The tap check keeps
 * one static timestamp that every caller in the process shares.
 */
package com.velsanix.map.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LayoutUtils {
  private static final int MIN_CLICK_DELAY_TIME = 500;
  private static long lastClickTime = 0;

  /**
   * Returns "" when the view or its text is null or the text is only whitespace, and otherwise
   * returns the trimmed text, so "  ab " becomes "ab".
   */
  public static String checkEditText(EditText editText) {
    if ((editText == null)
        || (editText.getText() == null)
        || (editText.getText().toString().trim().equals(""))) return "";
    return editText.getText().toString().trim();
  }

  public static LinearLayout createLinearLayout(
      Context context, int orientation, int width, int height) {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(orientation);
    // The size goes into LinearLayout.LayoutParams, so callers may pass pixel sizes or the
    // MATCH_PARENT and WRAP_CONTENT constants.
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(width, height)));
    return layout;
  }

  public static LinearLayout createLinearLayout(
      Context context, int orientation, int backgroundColor, int width, int height) {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(orientation);
    layout.setBackgroundColor(backgroundColor);
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(width, height)));
    return layout;
  }

  /**
   * Returns false when at least 500 ms have passed since the previous call. With calls at 1000 and
   * 1300 ms, the second call returns true.
   */
  public static boolean isFastClick() {
    boolean fastClick = true;
    long now = System.currentTimeMillis();
    if (now - lastClickTime >= 500L) fastClick = false;
    // The timestamp moves on every call, fast ones included, so taps that keep coming less than
    // 500 ms apart keep being rejected.
    lastClickTime = now;
    return fastClick;
  }
}
