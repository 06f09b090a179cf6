package com.drarorel.android.nlc.entity;

/**
 * One entry of the home and resources grids: a title with a local icon or an icon url.
 */
public class HomeItem {
    private String title;
    /**
     * title and imageurl start as null and imageResource as 0 until set.
     */
    private int imageResource;
    private String imageurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
