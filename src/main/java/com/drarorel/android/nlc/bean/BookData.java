package com.drarorel.android.nlc.bean;

/**
 * One entry of a "guess you like" group on the home tab: its group type and title.
 */
public class BookData {
    /**
     * The type is fixed when the entry is built. Only the title can change afterwards.
     */
    private final int type;
    private String title;

    public BookData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
