/*
 * Shows a fixed notes web page in a WebView, with JavaScript enabled and UTF-8 as the default text
 * encoding, plus a back control that finishes the activity.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

public class RenewNotesActivity extends BaseActivity implements View.OnClickListener{
    private final String URL = "http://app.reader.example/dzzn/xjxz.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_notes);
        initView();
    }
    public void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        WebView reading_notes_web = (WebView) findViewById(R.id.reading_notes_web);
        initWeb(reading_notes_web);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void initWeb(WebView mWeb) {
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);

        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        mWeb.loadUrl(URL);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
    }
}
