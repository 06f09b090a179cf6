/*
 * Shows a web page inside the app, using the chain_title and chain_url Intent extras for the
 * toolbar title and the address. updateViews reads them and calls initWebView. initWebView sets up
 * the WebView, attaches clients that keep link clicks in the same view and drive the progress bar,
 * then loads the URL. Back presses step through the WebView history before leaving the screen.
 */
package com.mellalix.readsdk.ui.common.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.PlayBarBaseActivity;

public class WebViewActivity extends PlayBarBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;

    private String title;
    private String url;

    @Override protected int attachLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        webView = findViewById(R.id.wv_common);
        progressBar = findViewById(R.id.pb_common);

    }

    @Override protected void initEvent() {
        ivHeadLeft.setOnClickListener(v -> finish());
    }

    @Override protected void updateViews() {
        title = getIntent().getStringExtra("chain_title");
        url = getIntent().getStringExtra("chain_url");
        tvHeadTitle.setText(title);
        initWebView();
    }

    private void initWebView() {
        // Focus is requested so the page can take touch and key input.
        webView.requestFocusFromTouch();
        webView.requestFocus();

        //设置webview不能访问本地文件（android_asset、android_res 仍可加载）
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //设置可以使用js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置可以使用js打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //将网站调整到适应webview的大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);//设置此属性，可任意比例缩放
        // 设置布局排列方式
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //改写shouldOverrideUrlLoading，避免使用系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Valid URLs load in this same WebView. Returning true for every URL means none is
                // handed to another app, and invalid ones are simply not loaded.
                if (URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    view.requestFocus();
                }
                return true;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are blocked while a page loads and unblocked in onPageFinished,
                // so text can appear before the images are fetched.
                if (webView != null) {
                    webView.getSettings().setBlockNetworkImage(true);//true：屏蔽
                }
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView != null) {
                    webView.getSettings().setBlockNetworkImage(false);//false：不屏蔽
                }
                // The bar is hidden 1000 ms after the page finishes. onProgressChanged shows it
                // again if a new load starts.
                new Handler().postDelayed(() -> {
                    progressBar.setVisibility(View.GONE);
                }, 1000);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert is confirmed at once, so the page's script carries on without waiting
                // for the user.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 while the bar is hidden means a new load has begun, so the
                // bar is shown again before its value is set.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    @Override public void onBackPressed() {
        // Goes back in the page history first. Only when there is no history left does the screen
        // handle back and close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
