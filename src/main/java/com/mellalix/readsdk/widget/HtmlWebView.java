/*
 * A WebView that turns off file access and JavaScript on creation. It shows an HTML fragment
 * through its one-argument loadDataWithBaseURL, which wraps the fragment so that images never grow
 * wider than the view.
 */
package com.mellalix.readsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView控件的扩展类
 */
public class HtmlWebView extends WebView {

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public HtmlWebView(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context context) {
        this.getSettings().setAllowFileAccess(false);
        this.getSettings().setJavaScriptEnabled(false);
    }

    public void loadDataWithBaseURL(String data) {
        loadDataWithBaseURL("fake://not/needed", getContent(data), "text/html", "utf-8", "");
    }

    /**
     * The CSS applies only to img elements inside the wrapping div and caps them at the
     * container's width.
     */
    private String getContent(String data) {
        //设置图片的宽度是：100%； WebView控件的宽度
        return "<style type=\"text/css\"> .divContent img{ max-width: 100%;} </style>" +
                "<div class=\"divContent\">" + data + "</div>";
    }

}
