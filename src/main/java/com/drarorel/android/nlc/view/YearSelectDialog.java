/*
 * Wraps a DatePicker in an AlertDialog. The positive button reports the picked date as both the
 * start and end of a range. The neutral button asks the listener for all years. The negative
 * button only closes the dialog. Months go in and out counted from 1, while the picker counts from
 * 0.
 */
package com.drarorel.android.nlc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Picks the publication year that a search is filtered by, or all years.
 */
public class YearSelectDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker mDatePicker;
    private final OnDateSetListener mListener;

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);

        void selectAll();
    }

    /**
     * @param monthOfYear the month as the calendar counts it (1 to 12)
     */
    public YearSelectDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
                            int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mListener = listener;
        mDatePicker = new DatePicker(context);
        // DatePicker counts months from 0, so monthOfYear 3 becomes 2 here; onClick adds the 1
        // back.
        mDatePicker.init(year, monthOfYear - 1, dayOfMonth, null);
        setView(mDatePicker);
        setTitle("出版年份");
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEUTRAL, "全部年份", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener every button only closes the dialog.
        if (mListener == null) {
            return;
        }
        if (which == BUTTON_POSITIVE) {
            // Clearing focus commits a value still being typed into the picker before it is read.
            mDatePicker.clearFocus();
            int year = mDatePicker.getYear();
            int month = mDatePicker.getMonth() + 1;
            int day = mDatePicker.getDayOfMonth();
            // The same picker and date fill both the start and end arguments.
            mListener.onDateSet(mDatePicker, year, month, day, mDatePicker, year, month, day);
        } else if (which == BUTTON_NEUTRAL) {
            mListener.selectAll();
        }
    }
}
