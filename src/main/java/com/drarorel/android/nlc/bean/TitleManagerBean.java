/*
 * Pairs a private title string with a private type string.
 */
package com.drarorel.android.nlc.bean;

/**
 * 朗读者管理->顶部tab展示
 */
public class TitleManagerBean {

    private String title;
    private String type;

}
