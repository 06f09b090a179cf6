package com.obdenix.epub.lectek.android.sfreader.model;

/** One entry of the reader's menu grid: an id the click handler switches on, its icon and label. */
public class MenuItem {

    public int id;
    public int iconRes;
    public String name;
    public int type;

    public MenuItem(int id, int iconRes, String name, int type) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }
}
