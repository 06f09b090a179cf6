package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown in a few lines that a tap opens to its full length and closes again.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts collapsed at 3 lines.
        setMaxLines(COLLAPSED_LINES);
        // Setting another click listener from outside ends the toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        // Integer.MAX_VALUE lifts the line limit.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
