/*
 * Contract for items that report an int type, a visibility flag and a title.
 */
package com.drarorel.android.nlc.bean;

/**
 * 电子图书里所有fragment的bean基类
 * <p>
 */
@SuppressWarnings("all")
public interface BookFragmentItem {

    int getType();

    boolean isShow();

    String getTitle();
}
