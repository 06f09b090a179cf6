package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker 1.5.x's LinkagePicker (cn.qqtheme.framework, not served): two or three
 * wheels in a bottom dialog, where each wheel's items depend on the selection in the wheels before
 * it, as the DataProvider gives them.
 *
 * @param <T> the kind of item the wheels show; the callers' providers give their names as text
 */
public class LinkagePicker<T> extends WheelPicker {

    private final DataProvider provider;
    protected int selectedFirstIndex;
    protected int selectedSecondIndex;
    protected int selectedThirdIndex;
    private List<String> firstItems;
    private List<String> secondItems;
    private List<String> thirdItems;
    private NumberPicker secondWheel;
    private NumberPicker thirdWheel;
    private OnStringPickListener onStringPickListener;
    private OnWheelLinkageListener onWheelLinkageListener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        setSelectedIndex(firstIndex, secondIndex, 0);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        selectedFirstIndex = firstIndex;
        selectedSecondIndex = secondIndex;
        selectedThirdIndex = thirdIndex;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        onStringPickListener = listener;
    }

    public void setOnWheelLinkageListener(OnWheelLinkageListener listener) {
        onWheelLinkageListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeWheelRow();
        firstItems = orEmpty(provider.provideFirstData());
        selectedFirstIndex = clamp(selectedFirstIndex, firstItems);
        secondItems = firstItems.isEmpty() ? orEmpty(null) : orEmpty(provider.provideSecondData(selectedFirstIndex));
        selectedSecondIndex = clamp(selectedSecondIndex, secondItems);
        addWheel(row, firstItems, selectedFirstIndex, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedFirstIndex = newVal;
                selectedSecondIndex = 0;
                selectedThirdIndex = 0;
                secondItems = orEmpty(provider.provideSecondData(newVal));
                setWheelItems(secondWheel, secondItems, 0);
                updateThirdWheel();
                notifyLinkage();
            }
        });
        secondWheel = addWheel(row, secondItems, selectedSecondIndex, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedSecondIndex = newVal;
                selectedThirdIndex = 0;
                updateThirdWheel();
                notifyLinkage();
            }
        });
        if (!provider.isOnlyTwo()) {
            thirdItems = secondItems.isEmpty() ? null : provider.provideThirdData(selectedFirstIndex, selectedSecondIndex);
            selectedThirdIndex = clamp(selectedThirdIndex, thirdItems);
            thirdWheel = addWheel(row, thirdItems, selectedThirdIndex, new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selectedThirdIndex = newVal;
                    notifyLinkage();
                }
            });
        }
        return row;
    }

    private void updateThirdWheel() {
        if (thirdWheel != null) {
            thirdItems = secondItems.isEmpty() ? null : provider.provideThirdData(selectedFirstIndex, selectedSecondIndex);
            setWheelItems(thirdWheel, thirdItems, 0);
        }
    }

    private void notifyLinkage() {
        if (onWheelLinkageListener != null) {
            onWheelLinkageListener.onLinkage(selectedFirstIndex, selectedSecondIndex, selectedThirdIndex);
        }
    }

    private static List<String> orEmpty(List<String> items) {
        return items == null ? new ArrayList<String>() : items;
    }

    private static int clamp(int index, List<String> items) {
        return items == null || items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
    }

    private static String itemAt(List<String> items, int index) {
        return items == null || index >= items.size() ? "" : items.get(index);
    }

    /** A wheel whose list is empty gives "", and a two-wheel picker gives no third item. */
    @Override
    protected void onSubmit() {
        if (onStringPickListener != null) {
            onStringPickListener.onPicked(itemAt(firstItems, selectedFirstIndex),
                    itemAt(secondItems, selectedSecondIndex),
                    provider.isOnlyTwo() ? null : itemAt(thirdItems, selectedThirdIndex));
        }
    }

    /** Gives the items of each wheel from the selection in the wheels before it. */
    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnStringPickListener {
        void onPicked(String first, String second, String third);
    }

    public interface OnWheelLinkageListener {
        void onLinkage(int firstIndex, int secondIndex, int thirdIndex);
    }
}
