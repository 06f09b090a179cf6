/*
 * A BasePopupWindow subclass that only forwards its Context to the base constructor.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class PopWindow_BookMarks extends BasePopupWindow {
    public PopWindow_BookMarks(Context context) {
        super(context);
    }
}
