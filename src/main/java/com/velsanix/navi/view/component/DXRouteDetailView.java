/*
 * Hosts the route detail web page and links it to native code through a JS bridge that uses the
 * "MyBridge" protocol, with DXRouteDetailViewJsBridge as its default module. updateData loads the
 * configured detail URL, and onPageFinished injects the bridge only for that exact URL and only
 * once progress reaches 100. Native-to-page calls (indicator position, active segment, indoor step
 * states) are built as JavaScript strings and evaluated through jsBridge. They are skipped while
 * jsBridge is null, which is the case before initWebView and after destroy. Page-to-native calls
 * reach mListener through the bridge module, and scroll events go to mScrollInterface.
 */
package com.velsanix.navi.view.component;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.wktlite.JsBridge;
import com.velsanix.wktlite.JsBridgeConfig;
import com.velsanix.wktlite.module.JBCallback;

import java.util.ArrayList;

public class DXRouteDetailView extends ProgressWebView {
    public JsBridge jsBridge = null;
    public DXRouteDetailViewListener mListener = null;
    public DXScrollInterface mScrollInterface = null;
    public int mScrollPos = -1;
    /**
     * The URL most recently loaded by updateData, so that finish events for any other page (such
     * as about:blank after an error) do not inject the bridge.
     */
    String mCurrentUrl = "";
    /**
     * -1 means unset; setIndicatorPosImpl sends nothing until both this and mStopIndex have been
     * given real values.
     */
    int mRouteIndex = -1;
    int mStopIndex = -1;
    boolean mToNextMid = false;
    /**
     * Set by recoverLockRouteDetailView and cleared by any over-scroll; the bridge's
     * onActiveSegment scrolls the view only while this is true.
     */
    boolean mFollowIndicator = false;

    public DXRouteDetailView(Context context) {
        super(context);
        JsBridgeConfig.getSetting().setProtocol("MyBridge").registerDefaultModule(DXRouteDetailViewJsBridge.class);
    }

    private void setIndicatorPosImpl() {
        if (mRouteIndex != -1 && mStopIndex != -1 && jsBridge != null) {
            // For route 2, stop 5 and toNextMid false, this evaluates
            // onLocatorChanged({"locator_stepIndex":2,"locator_stopIndex":5,"locator_toNextMid":false});
            String params = "\"locator_stepIndex\":" + mRouteIndex + ",\"locator_stopIndex\":"
                    + mStopIndex + ",\"locator_toNextMid\":" + (mToNextMid ? "true" : "false");
            String url = "onLocatorChanged({" + params + "});";
            jsBridge.evaluateJavascript(url);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (jsBridge != null) {
            // Nulling the field makes every later evaluate call skip instead of using a released
            // bridge.
            jsBridge.release();
            jsBridge = null;
        }
    }

    @Override
    public void initWebView() {
        jsBridge = JsBridge.loadModule();
        DXRouteDetailWebChromeClient chromeClient = new DXRouteDetailWebChromeClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-frame load replaces the page with about:blank; failed
                // subresources leave the current page in place.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mCurrentUrl.equals(url)) {
                    return;
                }
                // Injection waits for full progress, so a finish event reported below 100 does not
                // inject.
                if (view.getProgress() == 100) {
                    jsBridge.injectJs(view);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigated link is loaded inside this view, and returning true tells the
                // WebView the request was handled.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Once the user over-scrolls, the view stops following the indicator until
        // recoverLockRouteDetailView is called.
        mFollowIndicator = false;
        if (mScrollInterface == null) {
            return;
        }
        // A scrollY of 0 means the view is at the top, so clampedY is reported as a top
        // over-scroll; at any other offset it is reported as a bottom over-scroll.
        if (scrollY == 0) {
            mScrollInterface.onWebViewOverScrolled(clampedY, false);
        } else {
            mScrollInterface.onWebViewOverScrolled(false, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void recoverLockRouteDetailView() {
        // Resends the stored indicator position so the page catches up with the current step.
        mFollowIndicator = true;
        setIndicatorPosImpl();
    }

    public void selectIndex(int pos) {
        if (jsBridge != null) {
            String url = "activeSegment(" + pos + ");";
            jsBridge.evaluateJavascript(url);
        }
    }

    /**
     * The values are kept so recoverLockRouteDetailView can send them again later.
     */
    public void setIndicatorPos(int majorStepIndex, int minorStepIndex, boolean toNextMid) {
        mRouteIndex = majorStepIndex;
        mStopIndex = minorStepIndex;
        mToNextMid = toNextMid;
        setIndicatorPosImpl();
    }

    public void setIndoorRouteStepState(ArrayList<DXMapRoute.RouteStepState> states) {
        // An empty list sends nothing to the page.
        if (states.size() == 0) {
            return;
        }
        if (jsBridge != null) {
            String param = "[";
            for (int i = 0; i < states.size(); i++) {
                DXMapRoute.RouteStepState state = states.get(i);
                if (i > 0) {
                    param += ",";
                }
                // State 0 maps to "showMap" and any other value maps to "navigation". For example,
                // states (1,0) and (3,1) produce
                // setIndoorRouteStepState([{"stepIndex":1,"state":"showMap"},{"stepIndex":3,"state":"navigation"}]);
                String stateItem = state.state == 0 ? "showMap" : "navigation";
                param += "{\"stepIndex\":" + state.routeStepIndex + ",\"state\":\"" + stateItem + "\"}";
            }
            param += "]";
            String url = "setIndoorRouteStepState(" + param + ");";
            jsBridge.evaluateJavascript(url);
        }
    }

    public void setOnCustomScrollChangeListener(DXScrollInterface callback) {
        mScrollInterface = callback;
    }

    public void setRouteDetailViewListener(DXRouteDetailViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置详情页的实际高度
     *
     * @param height 像素高度
     */
    public void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void updateData() {
        // The timestamp gives each load a distinct URL, which onPageFinished matches exactly.
        mCurrentUrl = AppConfig.getInstance().getDetailRouteUrl() + "?t=" + System.currentTimeMillis();
        loadUrl(mCurrentUrl);
    }

    /**
     * Callbacks that the bridge module forwards from the page; getRouteData receives the page's
     * success and fail callbacks so the listener can answer.
     */
    public interface DXRouteDetailViewListener {

        void getRouteData(JBCallback callback1, JBCallback callback2);

        void onWebPageLoad(int progress);

        /**
         * JS交互，点选路线步骤
         *
         * @param routeStepIndex 步骤索引
         */
        void onRouteStepClick(int routeStepIndex);

        /**
         * JS交互, 点击查看步骤
         *
         * @param routeStepIndex 步骤索引
         */
        void onRouteStepShowMap(int routeStepIndex);

        /**
         * JS交互，点击开始导航
         *
         * @param routeStepIndex 步骤索引
         */
        void onRouteStepStartNavigation(int routeStepIndex);

        /**
         * JS交互，页面UI已经初始化完成
         */
        void onWebViewInited();
    }

    public interface DXScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);

        void onWebViewOverScrolled(boolean topOverScrolled, boolean bottomOverScrolled);
    }

    public class DXRouteDetailWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks page console messages as handled after logging them.
            Log.d("JsBridgeDebug", consoleMessage.message());
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts that the bridge recognises are consumed as bridge calls; any other prompt
            // falls back to default handling.
            if (DXRouteDetailView.this.jsBridge.callJsPrompt(message, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again and updates it.
            if (newProgress == 100) {
                DXRouteDetailView.this.progressbar.setVisibility(GONE);
            } else {
                if (DXRouteDetailView.this.progressbar.getVisibility() == GONE) {
                    DXRouteDetailView.this.progressbar.setVisibility(VISIBLE);
                }
                DXRouteDetailView.this.progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
