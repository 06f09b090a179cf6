package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.util.ConvertUtils;

/**
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served): the bottom dialog its pickers
 * share, a bar with cancel, title and confirm above a row of wheels (the platform's NumberPicker).
 */
public abstract class WheelPicker {

    protected final Activity activity;
    protected final Dialog dialog;
    protected boolean cycleDisable;
    private boolean useWeight;
    private int offset = 2;
    private int topPadding;
    private int contentPaddingLeftRight;
    private int contentPaddingTopBottom;
    private CharSequence titleText;

    public WheelPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The wheels, built when the dialog is shown. */
    protected abstract View makeCenterView();

    /** The confirm button was pressed: hand the selection to the listener. */
    protected abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** With cycling disabled a wheel stops at its ends instead of wrapping around. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** The wheels share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** The number of items visible above and below the selected one, which sets the wheels' height. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Padding around the wheels, in dp. */
    public void setContentPadding(int leftRight, int topBottom) {
        contentPaddingLeftRight = leftRight;
        contentPaddingTopBottom = topBottom;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTitleText(int titleRes) {
        setTitleText(activity.getString(titleRes));
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = makeBarText("取消");
        TextView title = makeBarText(titleText == null ? "" : titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = makeBarText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View center = makeCenterView();
        int leftRight = ConvertUtils.toPx(activity, contentPaddingLeftRight);
        int topBottom = ConvertUtils.toPx(activity, contentPaddingTopBottom);
        center.setPadding(leftRight, topPadding + topBottom, leftRight, topBottom);
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.toPx(activity, 40 * (2 * offset + 1)) + topPadding + 2 * topBottom));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView makeBarText(CharSequence text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        int padding = ConvertUtils.toPx(activity, 12);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** A row for the wheels. */
    protected LinearLayout makeWheelRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    /** A wheel added to the row, showing the items with the given one selected. */
    protected NumberPicker addWheel(LinearLayout row, List<String> items, int selected,
                                    NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setWheelItems(wheel, items, selected);
        wheel.setOnValueChangedListener(listener);
        row.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wheel;
    }

    /** Puts new items on a wheel; the selection is kept within them. An empty list shows one blank row. */
    protected void setWheelItems(NumberPicker wheel, List<String> items, int selected) {
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }
}
