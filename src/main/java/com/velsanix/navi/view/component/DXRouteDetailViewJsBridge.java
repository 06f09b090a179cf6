/*
 * Exposes native methods to the page under the module name "native". Each annotated method takes
 * the hosting DXRouteDetailView and returns silently if there is no view or no listener; otherwise
 * it forwards to the listener. getRouteData passes both JS callbacks on so the listener can reply.
 * onActiveSegment checks the listener but does not call it, and instead scrolls the view while it
 * is following the indicator.
 */
package com.velsanix.navi.view.component;

import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.wktlite.module.JBCallback;
import com.velsanix.wktlite.module.JSBridgeMethod;
import com.velsanix.wktlite.module.JsModule;

public class DXRouteDetailViewJsBridge extends JsModule {

    @Override
    public String getModuleName() {
        return "native";
    }

    @JSBridgeMethod
    public void getRouteData(JBCallback success, JBCallback fail) {
        // The cast relies on this module being registered by DXRouteDetailView for its own pages.
        DXRouteDetailView webView = (DXRouteDetailView) getWebView();
        if (webView == null || webView.mListener == null) {
            return;
        }
        webView.mListener.getRouteData(success, fail);
    }

    @JSBridgeMethod
    public void onActiveSegment(final int index, JBCallback success, JBCallback fail) {
        final DXRouteDetailView webView = (DXRouteDetailView) getWebView();
        if (webView == null || webView.mListener == null) {
            return;
        }
        if (!webView.mFollowIndicator) {
            // 只在跟随指示器时滚动
            return;
        }

        // After a 300 ms delay, the index is treated as a dp offset, converted to pixels and used
        // as the vertical scroll position; for example, 120 scrolls to Dp2Px(120).
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0, DXUIViewUtils.Dp2Px(index));
            }
        }, 300);
    }

    @JSBridgeMethod
    public void onRouteStepClick(int index, JBCallback success, JBCallback fail) {
        DXRouteDetailView webView = (DXRouteDetailView) getWebView();
        if (webView == null || webView.mListener == null) {
            return;
        }
        webView.mListener.onRouteStepClick(index);
    }

    @JSBridgeMethod
    public void onRouteStepShowMap(int index, JBCallback success, JBCallback fail) {
        DXRouteDetailView webView = (DXRouteDetailView) getWebView();
        if (webView == null || webView.mListener == null) {
            return;
        }
        webView.mListener.onRouteStepShowMap(index);
    }

    @JSBridgeMethod
    public void onRouteStepStartNavigation(int index, String extendParams, JBCallback success, JBCallback fail) {
        DXRouteDetailView webView = (DXRouteDetailView) getWebView();
        if (webView == null || webView.mListener == null) {
            return;
        }
        // Only the index reaches the listener.
        webView.mListener.onRouteStepStartNavigation(index);
    }

    @JSBridgeMethod
    public void onWebViewInited(JBCallback success, JBCallback fail) {
        DXRouteDetailView webView = (DXRouteDetailView) getWebView();
        if (webView == null || webView.mListener == null) {
            return;
        }
        webView.mListener.onWebViewInited();
    }
}
