/*
 * Shows a fixed portal page in a WebView, keeps http and https navigation inside that view, and
 * maps the Back key to the WebView's history. onCreate stores the host activity as the context
 * that createView inflates with, so createView relies on onCreate having run first. createView
 * configures the settings, starts the load and installs both listeners; onDestroy destroys the
 * WebView before the fragment goes away.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;

public class HomeWorldFragment extends BaseFragment {
    /**
     * Set in onCreate and used by createView to inflate the layout.
     */
    private Context context;
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean isFlow) {
        View view = View.inflate(context, R.layout.fragment_resource, null);
        webview = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        //设置编码类型
        webSettings.setDefaultTextEncodingName("utf-8");
        //不允许访问文件
        webSettings.setAllowFileAccess(false);
        //不缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage and JavaScript are both enabled so the portal page's scripts and web storage
        // work; with LOAD_NO_CACHE every load goes back to the network.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webview.loadUrl("http://wx.portal.example/lib/index.aspx");
        // 设置WebView不使用系统跳转链接的默认浏览器
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded inside this WebView; any other scheme is
                // dropped.
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                // Returning true in every case stops the system from opening the URL elsewhere, so
                // a non-web link such as a mailto: or tel: URL does nothing.
                return true;
            }
        });
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history; returning false lets the
                // key fall through to the activity when there is nothing to go back to.
                if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                    // 表示按返回键 时的操作
                    webview.goBack(); // 后退
                    return true; // 已处理
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // destroy() releases the WebView's resources before the fragment itself is torn down.
        webview.destroy();
        super.onDestroy();
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


}
