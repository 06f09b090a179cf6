/*
 * Builds a WebView in a caller's container and exposes a JsInterface object to page scripts. exec
 * looks up the named plugin on the UI thread and runs the action, and the plugin answers through a
 * CallbackContext. That answer passes through mCordovaWebView, which turns it into a JavaScript
 * call on the page. Requests under CRYPT_ROOT are served from DBManager instead of the file
 * system. initFragment must run before loadUrl, the unload methods and getWebView return anything
 * usable.
 */
package com.velsanix.wktinterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.velsanix.foundation.utils.DBManager;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.wktinterface.plugins.api.JSBridge;
import com.velsanix.wktinterface.plugins.system.SpeakNative;
import com.velsanix.wktinterface.plugins.system.SystemVolume;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one H5 page in a WebView placed in the given container. The page calls native plugins
 * through the "_dxNative" interface (exec(service, action, callbackId, argsJson)); answers go back
 * through cordova.callbackFromNative(callbackId, ok, status, [message], keepCallback). Pages of
 * the crypt-asset bundle are served from DBManager's asset database.
 */
public class CordovaFragment extends Fragment {
    /** Told when the page reports that it has initialised. */
    public interface OnPageInitListener {
        void onPageInitFinished();
    }

    /**
     * addJavascriptInterface only takes effect on the next page load, so it is registered in
     * initFragment before any loadUrl.
     */
    public static final String JS_INTERFACE = "_dxNative";
    static final String CRYPT_ROOT = "file:///android_crypt_db/";

    public JSBridge mJSBridge = null;
    public String mTag = "";
    public DXCommandInvokeDelegate commandInvokeDelegate = null;

    private Activity mActivity;
    private WebView mWebView;
    private OnPageInitListener mPageInitListener;
    /**
     * Keyed by the service name the page passes to exec; filled by registerPlugin and read on the
     * UI thread.
     */
    private final Map<String, CordovaPlugin> mPlugins = new HashMap<>();

    private final CordovaInterface mCordova = new CordovaInterface() {
        @Override
        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public DXCommandInvokeDelegate getCommonInvokeInterface() {
            return commandInvokeDelegate;
        }
    };

    private final CordovaWebView mCordovaWebView = new CordovaWebView() {
        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public void sendPluginResult(PluginResult result, String callbackId) {
            // The message is already a JavaScript literal from PluginResult and is wrapped in an
            // array; the status is sent as its ordinal. For OK with int 5, keepCallback false and
            // id x1, this gives cordova.callbackFromNative("x1",true,1,[5],false);.
            final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                    + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal()
                    + ",[" + result.getMessage() + "]," + result.getKeepCallback() + ");";
            // evaluateJavascript must run on the UI thread; the null check covers an answer
            // arriving when no WebView exists.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.evaluateJavascript(js, null);
                    }
                }
            });
        }
    };

    /** The page's entry to the plugins. */
    public class JsInterface {
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String argsJson) {
            // JavascriptInterface methods are called on a WebView background thread; moving to the
            // UI thread keeps every plugin call and the plugin map on one thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackContext callback = new CallbackContext(callbackId, mCordovaWebView);
                    CordovaPlugin plugin = mPlugins.get(service);
                    try {
                        // An unknown service, or execute returning false, answers with ERROR. If
                        // the plugin has already sent a final answer, CallbackContext drops this
                        // one.
                        if (plugin == null || !plugin.execute(action, new JSONArray(argsJson), callback)) {
                            callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "invalid action: " + service + "." + action));
                        }
                    } catch (JSONException e) {
                        // Malformed argsJson, or a JSONException from the plugin, answers ERROR
                        // with the exception message.
                        callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * A page file of the SDK bundle kept in the asset database (SystemConfig's crypt assets), as
     * the WebView asks for file:///android_crypt_db/MapSDK.bundle/... URLs.
     */
    private WebResourceResponse cryptAsset(String url) {
        String path = Uri.parse(url).getPath().substring(CRYPT_ROOT.length() - "file://".length());
        // shouldInterceptRequest calls this off the UI thread, and the database is opened on every
        // request before reading.
        DBManager.getInstance().openDB(mActivity);
        try {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "UTF-8",
                    DBManager.getInstance().getFile(path));
        } catch (FileNotFoundException e) {
            // A file missing from the database answers 404 with an empty body.
            return new WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", null,
                    new ByteArrayInputStream(new byte[0]));
        }
    }

    public static CordovaFragment newInstance(Bundle args) {
        CordovaFragment fragment = new CordovaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Builds the page's WebView in the container and binds the plugins to the delegate. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initFragment(Activity activity, Bundle args, ViewGroup container, DXCommandInvokeDelegate delegate) {
        // The activity and delegate must be set before the plugins are initialized, because
        // mCordova returns these fields as they are at call time.
        mActivity = activity;
        commandInvokeDelegate = delegate;
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView load any other URL itself.
                return url.startsWith(CRYPT_ROOT) ? cryptAsset(url) : null;
            }
        });
        mWebView.addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        container.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mJSBridge = new JSBridge();
        // JSBridge gets its fragment before registration, so it can reach the fragment from its
        // first call.
        mJSBridge.mFragment = this;
        registerPlugin("JSBridge", mJSBridge);
        registerPlugin("SpeakNative", new SpeakNative());
        registerPlugin("SystemVolume", new SystemVolume());
    }

    /**
     * Registering a second plugin under the same name replaces the first in the map.
     */
    private void registerPlugin(String service, CordovaPlugin plugin) {
        plugin.initialize(mCordova, mCordovaWebView);
        mPlugins.put(service, plugin);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setPageInitListener(OnPageInitListener listener) {
        mPageInitListener = listener;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void onPageInitFinished() {
        if (mPageInitListener != null) {
            mPageInitListener.onPageInitFinished();
        }
    }

    /** Leaves the page but keeps the WebView for the next one. */
    public void unloadViewNoDestory() {
        // Loading about:blank leaves the current page but keeps the WebView and its settings
        // usable.
        mWebView.stopLoading();
        mWebView.loadUrl("about:blank");
    }

    /** Leaves the page and forgets its history. */
    public void unloadView() {
        unloadViewNoDestory();
        mWebView.clearHistory();
    }
}
