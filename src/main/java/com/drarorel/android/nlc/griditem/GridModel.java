package com.drarorel.android.nlc.griditem;

/**
 * One cell of the home grid: its title, an icon url (a skin's icon) and a local icon.
 */
public class GridModel {
    private final String name;
    private final String url;
    private final int iconRes;

    /**
     * When both are given, the grid shows url and ignores iconRes; an iconRes of 0 or less means
     * no local icon.
     */
    public GridModel(String name, String url, int iconRes) {
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIconRes() {
        return iconRes;
    }
}
