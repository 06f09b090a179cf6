/*
 * Shows the borrowing notice page in a WebView loaded from a fixed remote page, with a back row
 * that closes the screen. onCreate inflates the layout, then initView finds the back row and the
 * web view and hands the web view to initWeb. initWeb turns on JavaScript, loads the page and
 * makes links open inside the same view.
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

/**
 * 借阅须知界面
 */
public      class   BorrowNotesActivity extends BaseActivity implements View.OnClickListener{
    private final String URL = "http://app.library.example/dzzn/wjxz.html";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_notes);
        initView();
    }

    public  void  initView(){
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        WebView webView = findViewById(R.id.borrow_notes_web);
        initWeb(webView);
        rl_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.rl_back:
                finish();

        }
    }

    /**
     *设置web
     */
    private  void  initWeb(WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(URL);
        // Loading the clicked link in this view and returning true keeps navigation inside the
        // WebView instead of handing the link to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
