/*
 * Hosts a WebView that opens the page URL passed in the intent and keeps every link inside the
 * view. initView configures the WebView, initData fills the title bar and loads the URL, and
 * initListener wires the bar's back button. System back first walks the page history and only then
 * leaves the screen. The WebView is destroyed along with the activity.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;

/**
 * A web page in the app: shows the "title" extra (or "text") in the title bar and opens the "url"
 * extra, following links inside; back goes back in the page history first.
 */
public class OrderWebActivity extends BaseCommonActivity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_container);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Every link clicked in the page is loaded in this same WebView. Returning true stops the
        // system from handing the link to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        // Falls back to the "text" extra when "title" is absent or empty. For example, title ""
        // and text "Help" shows Help.
        setCommonLeftText(TextUtils.isEmpty(title) ? getIntent().getStringExtra("text") : title);
        String url = getIntent().getStringExtra("url");
        // With no URL the view stays blank instead of loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
