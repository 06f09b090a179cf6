/*
 * Relays WebView page-load progress to the ProgressBar owned by a ProgressWebView, hiding the bar
 * when loading completes and re-showing and updating it while progress is below 100.
 */
package com.velsanix.navi.view.component;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
    final ProgressWebView progressWebView;

    public ProgressChromeClient(ProgressWebView progress) {
        super();
        this.progressWebView = progress;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value, e.g. 40, re-shows a hidden bar and sets it to
        // 40.
        if (newProgress == 100) {
            this.progressWebView.progressbar.setVisibility(View.GONE);
        } else {
            if (this.progressWebView.progressbar.getVisibility() == View.GONE) {
                this.progressWebView.progressbar.setVisibility(View.VISIBLE);
            }
            this.progressWebView.progressbar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
