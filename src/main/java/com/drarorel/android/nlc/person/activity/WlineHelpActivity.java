/*
 * Shows a fixed help page in a WebView, with a back area that closes the screen.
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

public class WlineHelpActivity extends BaseActivity implements View.OnClickListener{
    private final String URL="http://app.pelrito.cn/dzzn/wxwsybz.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wline_help);

        initView();
    }

    public void initView(){
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_back);
        WebView webView = (WebView) findViewById(R.id.wline_help_web);

        initWeb(webView);

        rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * JavaScript is enabled and the default text encoding is set to UTF-8 before the fixed page
     * loads.
     */
    private void initWeb(WebView webView){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//加载js代码
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.loadUrl(URL);
        // Loading the new URL in the same view and returning true keeps followed links inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return  true;
            }
        });
    }
}
