package com.obdenix.epub.lectek.android.sfreader.model;

/** One reading theme of the settings grid: the ReadStyleUtil style id, its swatch and whether it is chosen. */
public class ReadStyleItem {

    public int id;
    public int drawableRes;
    public boolean isSelected;

    public ReadStyleItem(int id, int drawableRes, boolean isSelected) {
        this.id = id;
        this.drawableRes = drawableRes;
        this.isSelected = isSelected;
    }
}
