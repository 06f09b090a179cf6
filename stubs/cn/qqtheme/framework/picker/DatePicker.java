/*
 * The wheels in this stub are Android NumberPicker views whose items are the formatted numbers,
 * unlike the library, which draws its own WheelView.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker 1.5.x's DatePicker (cn.qqtheme.framework, not served): year, month and
 * day wheels in a bottom dialog, limited to a range of dates. It hands back the picked date as text,
 * months and days with two digits ("1990", "05", "09").
 */
public class DatePicker extends WheelPicker {

    private int startYear = 1970;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2050;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private boolean resetWhileWheel = true;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** When true, turning the year or month wheel sets the wheels after it back to their first item. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    private int firstMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int lastDay() {
        int days = new GregorianCalendar(selectedYear, selectedMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, days) : days;
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.format(Locale.US, format, i));
        }
        return items;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected View makeCenterView() {
        selectedYear = clamp(selectedYear, startYear, endYear);
        selectedMonth = clamp(selectedMonth, firstMonth(), lastMonth());
        selectedDay = clamp(selectedDay, firstDay(), lastDay());
        LinearLayout row = makeWheelRow();
        addWheel(row, numbers(startYear, endYear, "%d"), selectedYear - startYear, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = startYear + newVal;
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(newVal, String.valueOf(selectedYear));
                }
                updateMonths();
            }
        });
        monthWheel = addWheel(row, numbers(firstMonth(), lastMonth(), "%02d"), selectedMonth - firstMonth(), new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = firstMonth() + newVal;
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(newVal, String.format(Locale.US, "%02d", selectedMonth));
                }
                updateDays();
            }
        });
        dayWheel = addWheel(row, numbers(firstDay(), lastDay(), "%02d"), selectedDay - firstDay(), new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = firstDay() + newVal;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newVal, String.format(Locale.US, "%02d", selectedDay));
                }
            }
        });
        return row;
    }

    /** The months of the newly selected year; the month is kept where it still exists, unless reset. */
    private void updateMonths() {
        selectedMonth = resetWhileWheel ? firstMonth() : clamp(selectedMonth, firstMonth(), lastMonth());
        setWheelItems(monthWheel, numbers(firstMonth(), lastMonth(), "%02d"), selectedMonth - firstMonth());
        updateDays();
    }

    private void updateDays() {
        selectedDay = resetWhileWheel ? firstDay() : clamp(selectedDay, firstDay(), lastDay());
        setWheelItems(dayWheel, numbers(firstDay(), lastDay(), "%02d"), selectedDay - firstDay());
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(selectedYear),
                    String.format(Locale.US, "%02d", selectedMonth), String.format(Locale.US, "%02d", selectedDay));
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
