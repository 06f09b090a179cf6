// Stand-in for the JsBridge library's module base (outside code named in this package): a named
// group of @JSBridgeMethod methods bound to the WebView the bridge was injected into.
package com.velsanix.wktlite.module;

import android.webkit.WebView;

public abstract class JsModule {
    WebView mWebView;

    public abstract String getModuleName();

    public WebView getWebView() {
        return mWebView;
    }

    /** Set by the bridge when it is injected into a page. */
    public static void bind(JsModule module, WebView webView) {
        module.mWebView = webView;
    }
}
