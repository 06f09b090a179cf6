package com.velsanix.wktinterface;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.map.interfaces.DXWebMapViewParams;

import java.util.ArrayList;
import java.util.List;

/**
 * View that shows one local H5 page (mBaseUrl under MapSDK.bundle) and talks to it in
 * DXCommandArguments. The first command loads the page with that command in its URL; commands
 * sent before the page reports "pageInitFinished" wait in a queue the page can fetch, and later
 * ones go straight to the page's message listener. The page's own commands come back through
 * onReceiveCommand.
 */
public class DXWebView extends DXBaseView implements DXCommandInvokeDelegate, CordovaFragment.OnPageInitListener {
    /** What the hosting map view wants to hear from the page. */
    public interface DXOnWebViewListener {
        void onWebViewCreated();

        void onPageInitFinished(String url);

        void onReceiveCommand(DXCommandArgument command);
    }

    public String mBaseUrl = "";
    protected Activity mActivity;
    protected DXOnWebViewListener mWebViewListener = null;
    protected DXOnWebViewListener mPanoWebViewListener = null;
    protected CordovaFragment mFragment;
    private boolean mUrlLoaded = false;
    private boolean mPageReady = false;
    private final List<DXCommandArgument> mPendingCommands = new ArrayList<>();

    public DXWebView(Context context) {
        super(context);
        init(context);
    }

    public DXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DXWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity; any other context throws ClassCastException here.
        mActivity = (Activity) context;
        mFragment = CordovaFragment.newInstance(null);
        // This view is both the WebView's container and the delegate that plugins send commands
        // to.
        mFragment.initFragment(mActivity, null, this, this);
        mFragment.setPageInitListener(this);
        isInit = true;
    }

    public void setDXOnWebViewListener(DXOnWebViewListener listener) {
        mWebViewListener = listener;
    }

    public void setDXOnPanoWebViewListener(DXOnWebViewListener listener) {
        mPanoWebViewListener = listener;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setToken(String token) {
        DXWebMapViewParams.getInstance().setToken(token);
    }

    public void setBDID(String bdid) {
        DXWebMapViewParams.getInstance().setBDID(bdid);
    }

    public void setDevicesId(String devicesId) {
        DXWebMapViewParams.getInstance().setDevicesId(devicesId);
    }

    public void setPlatform(String platform) {
        DXWebMapViewParams.getInstance().setPlatform(platform);
    }

    @Override
    public void doCommand(DXCommandArgument command) {
        // The first command only loads the page. It travels in the URL and is neither queued nor
        // sent.
        if (!mUrlLoaded) {
            mUrlLoaded = true;
            mPageReady = false;
            mFragment.loadUrl(DXWebMapViewParams.getInstance().getBaseUrlFromCmd(mBaseUrl, command));
        } else if (!mPageReady) {
            mPendingCommands.add(command);
        } else {
            send(command);
        }
    }

    private void send(DXCommandArgument command) {
        DXCommandArgument cmd = command.clone();
        // The function name goes to the page as the "method" param of the clone.
        cmd.setParam("method", command.funcName);
        mFragment.mJSBridge.onMessageTransmitted(cmd.bundle);
    }

    /** The commands the page has not had yet; the page takes them when it asks. */
    @Override
    public List<DXCommandArgument> getCommandQueue() {
        // Copy, then clear, so each pending command is handed out only once, whether the page
        // fetches it or init flushes it.
        List<DXCommandArgument> queue = new ArrayList<>(mPendingCommands);
        mPendingCommands.clear();
        return queue;
    }

    @Override
    public void onPageInitFinished() {
        // From here on doCommand sends directly; commands queued before are sent in arrival order.
        mPageReady = true;
        for (DXCommandArgument command : getCommandQueue()) {
            send(command);
        }
    }

    @Override
    public void onReceiveCommand(DXCommandArgument command) {
        if (mWebViewListener != null) {
            mWebViewListener.onReceiveCommand(command);
        }
    }

    /** Leaves the page; the next command loads it again. */
    public void unloadViewNoDestory() {
        mFragment.unloadViewNoDestory();
        // Reset so the next command loads the page again; commands queued for the old page are
        // dropped.
        mUrlLoaded = false;
        mPageReady = false;
        mPendingCommands.clear();
    }

    @Override
    public void onResume() {
        mFragment.getWebView().onResume();
    }

    @Override
    public void onPause() {
        mFragment.getWebView().onPause();
    }

    @Override
    public void onDestroy() {
        mFragment.unloadView();
        // Unload first, then destroy; the WebView cannot be used afterwards.
        mFragment.getWebView().destroy();
    }
}
