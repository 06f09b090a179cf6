/*
 * Shows a fixed web page in a WebView that has JavaScript turned on and text decoded as UTF-8 by
 * default. Any link tapped inside the page loads in the same WebView, and the back bar closes the
 * activity.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

public class ShortMMSActivity extends BaseActivity implements View.OnClickListener{
    private final String URL = "http://app.library.example/dzzn/cdx.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortmms);
        initView();
    }

    public void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        WebView short_mms_web = (WebView) findViewById(R.id.short_mms_web);
        initWeb(short_mms_web);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * The client that keeps navigation inside the view is set after loadUrl is called, and it is
     * applied to every later navigation.
     */
    private void initWeb(WebView webView){
        WebSettings webMeetingSettings = webView.getSettings();
        webMeetingSettings.setJavaScriptEnabled(true);
        webMeetingSettings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(URL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The target is loaded in the same view, and returning true tells the WebView the
                // load is handled here, so links do not open an external browser.
                webView.loadUrl(s);
                return true;
            }
        });
    }
}
