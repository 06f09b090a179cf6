/*
 * In-app browser built on the SDK WebView. It loads the URL and title passed as Intent extras and
 * shows load progress in a bar. After each page finishes, it runs script that removes the page's
 * first navigation element. Full-screen custom views go into a separate FrameLayout and force
 * landscape; hiding one restores portrait, and onConfigurationChanged then sets the window
 * full-screen flags and top bar to match. The back key walks the page history before leaving, and
 * onDestroy clears and detaches the WebView before destroying it.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewNewActivity extends BaseActivity{


    private WebView mWebView;
    private RelativeLayout ly_topbar,rl_back;
    private ProgressBar pg1;
    /**
     * Title from the launching Intent, kept so it can be set again after back navigation.
     */
    private String title_ts;
    private TextView tv_left_common_title;

    private FrameLayout mLayout;     // 布局
    /**
     * Non-null only while a full-screen custom view is showing; it is also what blocks a second
     * one from being shown.
     */
    private View mCustomView;         // 自定义视图
    /**
     * Notified when the current custom view is removed.
     */
    IX5WebChromeClient.CustomViewCallback mCustomViewCallback;      // 自定义view 回调

    private LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_new);
        mContext=WebViewNewActivity.this;
        initView();
        initData();
    }

    protected void initView() {

        mWebView = (WebView) findViewById(R.id.webview_webview);
        // Hardware acceleration is turned on for the whole window, not only the WebView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        ly_topbar = (RelativeLayout) findViewById(R.id.ly_topbar);
        mLayout = (FrameLayout)findViewById(R.id.fl_video);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);

        tv_left_common_title=(TextView)findViewById(R.id.tv_left_common_title_person);
        rl_back=(RelativeLayout)findViewById(R.id.rl_common_title_person);

    }

    protected void initData() {

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        //使页面自适应手机屏幕，获得最佳适合宽度（将所有内容宽度减小以适应该平台）,默认setUseWideViewPort缩放至屏幕的大小。
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode makes the page start zoomed out to fit the screen
        // width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        // JavaScript must stay on for the hideBanner script injected in onPageFinished to run.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);


        mWebView.requestFocus();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("WebView", consoleMessage.message());
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){

            // Every link loads inside this same WebView; returning true stops the default handling
            // of the link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }

            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            // Runs after every page load, not only the first. The first loadUrl only defines
            // hideBanner and the second calls it, so the two must stay in this order.
            public void onPageFinished(WebView webView, String s) {
                //删除首页导航
                webView.loadUrl(
                        "javascript:function hideBanner() {" +
                                "var banners = document.getElementsByClassName('navigation');" +
                                "var firstbanner = banners[0];" +
                                "firstbanner.remove();" +
                                "}"
                );
                webView.loadUrl("javascript:hideBanner();");
                super.onPageFinished(webView, s);
            }

            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView webView, int i) {
                // Progress runs from 0 to 100: at 40 the bar is visible and set to 40, and only
                // 100 hides it.
                if(i==100){
                    pg1.setVisibility(View.GONE);
                }else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(i);
                }
            }

            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view,customViewCallback);
                // Only one custom view can show at a time; a second request while one is showing
                // is declined at once through its own callback.
                if(mCustomView!=null){
                    customViewCallback.onCustomViewHidden();
                }else{
                    mCustomView=view;
                    mCustomView.setVisibility(View.VISIBLE);
                    mCustomViewCallback=customViewCallback;
                    mLayout.addView(mCustomView);
                    mLayout.setVisibility(View.VISIBLE);
                    mLayout.bringToFront();
                    //横向显示
                    WebViewNewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing is undone if no custom view is showing, so a repeat call does nothing.
                if(mCustomView==null){
                    return ;
                }
                mCustomView.setVisibility(View.GONE);
                mLayout.removeView(mCustomView);
                mCustomView=null;
                mLayout.setVisibility(View.GONE);

                // Any exception from the callback is swallowed so the orientation below is still
                // reset to portrait.
                try {
                    mCustomViewCallback.onCustomViewHidden();
                }catch (Exception ex){
                }

                //竖屏显示
                WebViewNewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        });

        // Both extras are optional: an empty or missing url loads nothing, and an empty title
        // leaves the layout's own text.
        Intent intent=getIntent();
        String url=intent.getStringExtra("url");
        title_ts=intent.getStringExtra("title");
        LogSuperUtil.i("Tag","传递的网页="+url);

        if(!TextUtils.isEmpty(url)){
            mWebView.loadUrl(url);
        }
        if(!TextUtils.isEmpty(title_ts)){
            tv_left_common_title.setText(title_ts);
        }

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Follows the orientation forced by the custom view callbacks: landscape hides the top bar
        // and goes full screen, and portrait reverses both.
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                //切换为竖屏
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ly_topbar.setVisibility(View.VISIBLE);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_topbar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared, then the WebView is removed from its
            // parent before destroy and the field is set to null.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {

        // Back steps through page history while there is any, and only on the first page does the
        // default handling run. The Intent title is set again after each step back.
        if ((i == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            if(!TextUtils.isEmpty(title_ts)){
                tv_left_common_title.setText(title_ts);
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
