/*
 * An empty PopupWindow subclass that adds no behaviour of its own.
 */
package com.drarorel.android.nlc.view;

import android.widget.PopupWindow;

public class UpdatePopWindow extends PopupWindow {
}
