/*
 * Read-only holder of a home pop-up ad; nothing shown sets its fields, so until they are filled
 * they read 0 and null.
 */
package com.drarorel.android.nlc.bean;

/**
 * 首页弹窗广告：ispop 为 1 时弹出，图片的地址和宽高，及文字。
 */
public class AdPopWindow {

    private int ispop;
    private String text;
    private String image_url;
    private int image_width;
    private int image_height;

    public int getIspop() {
        return ispop;
    }

    public String getText() {
        return text;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }
}
