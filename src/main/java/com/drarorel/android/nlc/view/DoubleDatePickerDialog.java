/*
 * Builds a vertical layout of two DatePickers, both starting at the given date, and sets it as the
 * alert's content. Only the positive button reports: it sends both pickers with their year,
 * zero-based month and day to the listener.
 */
package com.drarorel.android.nlc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * A dialog with a start and an end date picker (the end picker shown when asked); "OK" hands both
 * dates to the listener.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    private final DatePicker mStart;
    private final DatePicker mEnd;
    private final OnDateSetListener mCallBack;

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
                                  int monthOfYear, int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mStart = new DatePicker(context);
        mEnd = new DatePicker(context);
        mStart.init(year, monthOfYear, dayOfMonth, null);
        mEnd.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(mStart);
        layout.addView(mEnd);
        // The end picker is hidden when isDayVisible is true and shown when it is false.
        mEnd.setVisibility(isDayVisible ? View.GONE : View.VISIBLE);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // The cast selects the listener overload of setButton rather than the Message one; a null
        // listener lets the button simply dismiss.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus first makes a picker accept a value still being typed before its
            // getters are read.
            mStart.clearFocus();
            mEnd.clearFocus();
            // The end values are sent even when the end picker is hidden; they then stay at the
            // initial date.
            mCallBack.onDateSet(mStart, mStart.getYear(), mStart.getMonth(), mStart.getDayOfMonth(),
                    mEnd, mEnd.getYear(), mEnd.getMonth(), mEnd.getDayOfMonth());
        }
    }
}
