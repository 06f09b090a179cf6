package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

/**
 * Stand-in for AndroidPicker 1.5.x's OptionPicker (cn.qqtheme.framework, not served): one wheel of
 * text options in a bottom dialog.
 */
public class OptionPicker extends WheelPicker {

    private final String[] items;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    /**
     * The platform wheel's divider always spans the whole wheel, which is what a ratio of 0 asks
     * for; other ratios are not drawn.
     */
    public void setDividerRatio(float ratio) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeWheelRow();
        wheel = addWheel(row, Arrays.asList(items), selectedIndex, null);
        return row;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheel.getValue();
        if (onOptionPickListener != null && selectedIndex < items.length) {
            onOptionPickListener.onOptionPicked(selectedIndex, items[selectedIndex]);
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
