/*
 * WebView subclass that overlays a horizontal ProgressBar and applies fixed settings at
 * construction. The bar starts hidden and changes only after initWebView attaches a
 * ProgressChromeClient, which feeds it load progress. onScrollChanged moves the bar to the scroll
 * offset so it stays at the visible top edge. onMeasure clips the height to maxHeight when one is
 * set.
 */
package com.velsanix.navi.view.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.velsanix.foundation.utils.SystemConfig;

public class ProgressWebView extends WebView {
    /**
     * -1 means no cap; a value from setMaxHeight takes effect at the next measure pass.
     */
    protected int maxHeight = -1;
    protected ProgressBar progressbar;

    public ProgressWebView(Context context) {
        super(context);

        this.progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        this.progressbar.setVisibility(View.GONE);
        addView(this.progressbar);

        initSettings(getSettings());
        // This static call applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(SystemConfig.getInstance().getIsDebug());
    }

    public WebSettings initSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This later call replaces LOAD_CACHE_ELSE_NETWORK, so pages load with LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        return webSettings;
    }

    public void initWebView() {
        setWebChromeClient(new ProgressChromeClient(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. with maxHeight 300, a measured 500 becomes 300, while a measured 200 is kept.
        if (this.maxHeight > -1 && getMeasuredHeight() > this.maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), this.maxHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast relies on the AbsoluteLayout params assigned in the constructor.
        AbsoluteLayout.LayoutParams lp = ((AbsoluteLayout.LayoutParams)this.progressbar.getLayoutParams());
        lp.x = l;
        lp.y = t;
        this.progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
