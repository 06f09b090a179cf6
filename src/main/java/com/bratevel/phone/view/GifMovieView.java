package com.bratevel.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading animation of WebLayout, shown while a page loads. The animated picture it played is not
 * part of the project, so it shows the platform's indeterminate spinner.
 */
public class GifMovieView extends ProgressBar {

    public GifMovieView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is declared in a layout file.
     */
    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
