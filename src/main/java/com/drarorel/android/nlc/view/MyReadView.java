/*
 * Subclass of TxtReaderView that adds nothing and just passes its one- and two-argument
 * constructors through.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bifan.txtreaderlib.main.TxtReaderView;

public class MyReadView extends TxtReaderView {
    public MyReadView(Context context) {
        super(context);
    }

    public MyReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
