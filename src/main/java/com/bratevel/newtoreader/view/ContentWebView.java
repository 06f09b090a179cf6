package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.PreferencesUtil;

public class ContentWebView extends WebView {
    /**
     * iOnclick gets image clicks and iload gets load-finished notices; the owning layout sets
     * both.
     */
    private IOnClickView iOnclick;
    private ILoadPageFinished iload;
    /**
     * Posts the delayed load-finished notice onto the thread that created this view.
     */
    private Handler myHandler = new Handler();

    public ContentWebView(Context context) {
        super(context);
        init();
    }


    public ContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

        WebSettings settings = getSettings();

        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        setWebChromeClient(new MyWebChromeClient());
        setWebViewClient(new MyWebViewClient());

        // The stored reading mode picks the night background when true.
        setWebviewBackGroud(PreferencesUtil.getReadModel(getContext()));
    }

    public void setWebviewBackGroud(boolean isnight) {
        if (isnight) {
            setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
            // Both branches set alpha 0, so the background is drawn fully transparent whichever
            // color was chosen.
            getBackground().setAlpha(0);
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            getBackground().setAlpha(0);
        }
    }

    public void setIOnClickView(IOnClickView ion) {
        iOnclick = ion;
    }

    public void setILoadPageFinished(ILoadPageFinished il) {
        iload = il;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("mg", "url:" + url);
            // Returning true below means the WebView loads no URL itself; only the openimage
            // prefix triggers any action.
            if (url.contains("http://openimage/?")) {
                String id = url.replace("http://openimage/?", "");
                Log.e("mg", "id:" + id);
                if (iOnclick != null) {
                    iOnclick.onClick(ContentWebView.this, id);
                }
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The notice goes to iload 600 ms later through myHandler, and only when a click
            // listener is set and currData is not empty.
            if (iOnclick != null && !TextUtils.isEmpty(currData)) {
                myHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        iload.onLoadPageFinished(true);

                    }
                }, 600);
            }
            Log.e("any", "onpage finished..." + System.currentTimeMillis());
        }
    }

    public void resetData() {
        // Clearing currData makes isNull true and suppresses the delayed load-finished notice.
        currData = null;
        scrollTo(0, 0);
        stopLoading();
        // Pauses the view; showData calls onResume before loading again.
        onPause();
    }

    private String currData;

    public void showData(String html) {
        scrollTo(0, 0);
        currData = html;

        onResume();
        loadDataWithBaseURL("file:///sdcard/", html, "text/html", "UTF-8", "");
    }

    public void flushPage(String id, String newUrl) {
        // Calls the page's changeImageSrc with the escaped id and new URL, both in single quotes.
        loadUrl("javascript:changeImageSrc('" + escapeJs(id) + "','" + escapeJs(newUrl) + "')");
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void changeSize(int size) {
        // size is an int and needs no escaping; for example, 18 gives changeTextSize('18px').
        loadUrl("javascript:changeTextSize('" + size + "px');");
    }

    public void changeColor(String color) {
        loadUrl("javascript:changeTextColor('" + escapeJs(color) + "');");
        setWebviewBackGroud(PreferencesUtil.getReadModel(getContext()));
    }

    public void setContent(int fontsize, String fontcolor) {
        // fontcolor is inserted as-is without quotes, and fontsize is not used.
        loadUrl("javascript:setContent(" + fontcolor + ");");
    }

    public boolean isNull() {
        // True until showData stores non-empty HTML, and true again after resetData.
        return TextUtils.isEmpty(currData);
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            // confirm() releases the waiting page script, and returning true tells WebView the
            // alert was handled here instead of by its default dialog.
            result.confirm();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e("any", "onpage onProgressChanged..." + System.currentTimeMillis());
        }
    }
}
