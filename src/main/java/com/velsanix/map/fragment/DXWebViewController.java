/*
 * Web-backed page controller that hosts a CordovaFragment in a frame layout and turns queued
 * commands into either a page load or a JS bridge message. The first command handled while no URL
 * is loaded builds the URL from mBaseUrl and that command, then loads it. Later commands are
 * cloned, given a "method" param equal to funcName and sent over mJSBridge. Going back sends a
 * prebuilt goBack message and keeps the callback, which notifyGobackEvent runs later. The unload
 * methods clear isInitUrl, so the next command loads the page again.
 */
package com.velsanix.map.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.wktinterface.CordovaContext;
import com.velsanix.wktinterface.CordovaFragment;

public class DXWebViewController extends DXBaseViewController implements CordovaFragment.OnPageInitListener {

    public static String app_pkg = "";
    public DXCallbackListener gobackCallback = null;
    public String mBaseUrl = "";
    public boolean isInitUrl = false;
    public boolean mHasLoadingView = false;
    public boolean mIsViewControllerVisibleToUser = false;
    protected CordovaFragment mFragment = null;
    protected FrameLayout m_linearLayout = null;
    protected FrameLayout m_total_layout = null;
    protected LoadingView mProgressBar;
    protected DXCommandArgument goBackCommand = null;
    protected DXCommandInvokeDelegate mCommandInvokeDelegate = null;
    public DXWebViewController(){
        super();
        // Prebuilt message reused by both goBack overloads.
        goBackCommand = new DXCommandArgument();
        goBackCommand.setParam("method","goBack");
    }
    public DXWebViewController(String baseUrl)
    {
        super();
        mBaseUrl = baseUrl;
        goBackCommand = new DXCommandArgument();
        goBackCommand.setParam("method","goBack");
    }
    /**
     * Left empty so the base initializeSubViews creates no RelativeLayout; onCreateView returns
     * m_total_layout instead.
     */
    public void InitializeLayout(){

    }

    public int InnerGoBack(boolean isAnimation){
        // Goes through the queue like any other command, so before the view exists it waits; the
        // result is always 0.
        runCommand(DXCommandArgument.createWithFuncName("goBack"));
        return 0;
    }


    //执行指令剧本
    @Override
    public void doCommand(DXCommandArgument cmdArgument)
    {
        // Commands that arrive before the fragment exists are dropped, and the flush then clears
        // them.
        if (mFragment == null) return;
        if (isInit && isInitUrl) {
            if(mFragment.mJSBridge != null) {
                DXCommandArgument cmd = cmdArgument.clone();
                cmd.setParam("method", cmdArgument.funcName);
                mFragment.mJSBridge.onMessageTransmitted(cmd.bundle);
            }
        } else {
            // After onCreateView, the first flushed command only chooses the URL and is not also
            // sent to the bridge.
            Log.d("OpenBuildList:loadURL", String.valueOf(System.currentTimeMillis()));
            //这里传递参数过来
            String strUrl = mBaseUrl ;
            strUrl = DXWebMapViewParams.getInstance().getBaseUrlFromCmd(strUrl,cmdArgument);
            mFragment.loadUrl(strUrl);
            // Both flags are set here, so later commands in the same flush already take the bridge
            // branch.
            isInit = true;
            isInitUrl = true;
        }
    }

    public void goBack(final DXCallbackListener gobackCallback) {
        if (mFragment == null) return;
        // The callback is stored even when the bridge is null; in that case no message is sent and
        // the callback is not run here.
        this.gobackCallback = gobackCallback;
        if(mFragment.mJSBridge != null) {
            mFragment.mJSBridge.onMessageTransmitted(goBackCommand.bundle);
        }
    }

    public void goBack(boolean isAnimation, final DXCallbackListener gobackCallback) {
        if (mFragment == null) return;
        this.gobackCallback = gobackCallback;
        if(mFragment.mJSBridge != null) {
            DXCommandArgument doGoBackCmd = goBackCommand.clone();
            // isSilent carries the isAnimation flag unchanged.
            doGoBackCmd.setParam("isSilent", isAnimation);
            mFragment.mJSBridge.onMessageTransmitted(doGoBackCmd.bundle);
        }
    }

    public boolean isViewControllerVisibleToUser() {
        return mIsViewControllerVisibleToUser;
    }

    public void notifyGobackEvent(DXCommandArgument cmdArgument)
    {
        // Runs the most recently stored callback; it is not cleared, so a second notification runs
        // it again.
        if (gobackCallback != null)
        gobackCallback.run(cmdArgument);
    }
    public void onActive(DXBaseFragmentArgs args) {

    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);

        // The view name is matched ignoring case, and the base class has already run
        // hiddenOnPushToStack.
        if(hidden && "NavigationPage".equalsIgnoreCase(mViewName)){
            stopNavigation();
        }
    }

    public void onDeactive(DXBaseFragmentArgs args) {

    }

    //fragement 的 生命周期
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        // The container is kept across view recreation, so the CordovaFragment is built only on
        // the first call.
        if (m_total_layout == null) {
            m_total_layout = new FrameLayout(mContext);
            FrameLayout.LayoutParams total_layout_params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            m_total_layout.setLayoutParams(total_layout_params);

            m_linearLayout = new FrameLayout(new CordovaContext((Activity) mContext));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            m_total_layout.addView(m_linearLayout, layoutParams);

            mFragment = CordovaFragment.newInstance(getArguments());
            mFragment.mTag = mViewName;
            mFragment.initFragment(
                    (FragmentActivity) mContext,
                    getArguments(),
                    (ViewGroup)m_linearLayout,
                    mCommandInvokeDelegate);
            mFragment.setPageInitListener(this);
        } else {
            // 复用已有的网页容器，先从原父布局中移除
            ViewGroup p = (ViewGroup)m_total_layout.getParent();
            // A View can have only one parent, so the kept container is detached before it is
            // returned again.
            if (p != null) {
                p.removeView(m_total_layout);
            }

        }

        // A new LoadingView is added on each creation while the flag is set, and
        // onPageInitFinished removes it.
        if (mHasLoadingView) {
            mProgressBar = new LoadingView(mContext);
            FrameLayout.LayoutParams total_layout_params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            total_layout_params.gravity = Gravity.CENTER;
            m_total_layout.addView(mProgressBar, total_layout_params);
            mProgressBar.start();
        }

        initializeSubViews();
        flushCommandQueue();
        isInit = true;
        return m_total_layout;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unloads the hosted page together with the view; this relies on mFragment, which
        // onCreateView creates.
        mFragment.unloadView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
    * 从fragment中移除此fragment时需要回收的方法
    */
    public void unloadFromFragmentNoDestory()
    {
        // With mRemainView set, the page stays loaded and isInitUrl stays true.
        if(mRemainView) return; //如果还想继续保留destroy删除
        if(isInit) {
            mFragment.unloadViewNoDestory();
        }
        isInitUrl = false;
    }

    public void unloadFromFragment(boolean isAnimation)
    {
        // Unlike the other unload methods, this one keeps the page for mRemainView only when
        // isAnimation is true.
        if (isAnimation && mRemainView) return; //如果还想继续保留destroy删除
        if(isInit) {
            mFragment.unloadView();
        }
        isInitUrl = false;
    }

    public void destoryUnloadedFragment(){
        if(mRemainView) return; //如果还想继续保留destroy删除
        if(isInit){
            mFragment.unloadViewNoDestory();
        }
        isInitUrl = false;
    }

    public void stopNavigation(){
        runCommand(DXCommandArgument.createWithFuncName("stopNavigation"));
    }

    @Override
    public void onViewAppear() {
    }

    @Override
    public void onViewClose() {
    }


    /**
     * Both params are added before the base null check, so cmdArgument must be non-null here.
     */
    @Override
    public void runCommand(final DXCommandArgument cmdArgument)
    {
        // 添加viewname字段
        cmdArgument.setParam("view",mViewName);
        cmdArgument.setParam("pushToStack","false");
        super.runCommand(cmdArgument);
    }


    // 从栈中移除后重置状态
    public void resetState()
    {
        // Clearing isInit makes runCommand queue again until the next onCreateView flush.
        isInit = false;
    }

    public void setIsViewControllerVisibleToUser(boolean isVisibleToUser) {
        mIsViewControllerVisibleToUser = isVisibleToUser;
    }

    public void onPageInitFinished() {
        //移除进度条
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_total_layout.removeView(mProgressBar);
            }
        });
    }
}
