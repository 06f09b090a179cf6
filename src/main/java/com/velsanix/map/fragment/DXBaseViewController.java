/*
 * Base Android Fragment for map pages that holds commands until its view exists, then replays them
 * through doCommand, which subclasses override. runCommand appends to mCommandQueue and flushes at
 * once only when isInit is true. onCreateView builds the root layout through initializeSubViews,
 * flushes whatever arrived earlier, then sets isInit. Hiding and showing are forwarded to the
 * stack hooks, and the other lifecycle and go-back methods are default hooks for subclasses.
 */
package com.velsanix.map.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

import java.util.ArrayList;

public class DXBaseViewController extends Fragment {
    protected  Context mContext = null;

    // 记录当前的viewcontroller的标志，分配后就不在更改
    public String mViewName = "";

    // 记录此viewcontroller是否还在执行返回操作
    public boolean isAsyncGoback = false;


    //是否要保留View状态
    public boolean mRemainView = false;
    protected DXMap mMap;
    protected DXMapViewFragment mMapFragment;

    public boolean mHasLoadingView = false;
    public boolean isViewInitFinished = false;

    protected boolean isViewDestoryed = false;

    /**
     * Stores the map fragment and takes its map in one step, so mMap stays null until this is
     * called.
     */
    public void setMapFragment(DXMapViewFragment mapFramgment) {
        mMapFragment = mapFramgment;
        this.mMap = mapFramgment.getMap();
    }
    // viewcontroller布局
    protected RelativeLayout mPageLayout;
    /**
     * Fixed view IDs for layouts that this class and its subclasses create.
     */
    protected int PAGE_LAYOUT_ID = 0x0f010001; // 开启固定布局的分配范围

    protected int TOP_CONTENT_ID = 0x0f020002;
    protected int BOTTOM_CONTENT_ID = 0x0f020003;

    protected  int EXIT_NAVI_VIEW_ID = 0x0f030007;
    // 初始化布局策略，创建页面根布局
    protected void InitializeLayout(){
        // Root page layout that fills the parent and aligns to its bottom; onCreateView returns
        // it.
        mPageLayout = new RelativeLayout(getActivity());
        mPageLayout.setId(PAGE_LAYOUT_ID);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mPageLayout.setLayoutParams(layoutParams);
    }

    //初始化子视图,子类覆盖次方法，将会在create时调用
    protected void initializeSubViews(){
        // Overrides should call this or set mPageLayout themselves, since onCreateView returns
        // that field and would otherwise return null.
        InitializeLayout();
    }
    public void setIsViewInitFinished(boolean isViewInitFinished) {
        this.isViewInitFinished = isViewInitFinished;
    }



    // 指令interface
    protected DXCommandInvokeDelegate mCommandInvokeDelegate = null;


    //显示在栈中时生命周期处理
    public void showOnPopFromStack() {

    }

    //隐藏在栈顶时生命周期处理
    public void hiddenOnPushToStack() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true runs hiddenOnPushToStack and false runs showOnPopFromStack, so subclasses
        // can react to being covered or uncovered in the stack.
        if (hidden) {
            hiddenOnPushToStack();
        } else {
            showOnPopFromStack();
        }
    }

    // 执行命令，初始化完成前先进入队列
    public void runCommand(DXCommandArgument cmdArgument)
    {
        // Null arguments are dropped and never queued.
        if(cmdArgument == null)
            return;
        mCommandQueue.add(cmdArgument);

        // Before the view exists, commands only wait; for example, two commands sent before
        // onCreateView both run, in order, during its flush.
        if(isInit)
            flushCommandQueue();
    }

    ///////////////////////////命令///////////////////////////////////////////////////
    public ArrayList<DXCommandArgument> mCommandQueue = new ArrayList<DXCommandArgument>();

    public boolean isInit = false;
    //fragement 的 生命周期
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        initializeSubViews();

        // The flush comes before isInit is set, so queued commands run once the layout exists, and
        // later commands run immediately.
        flushCommandQueue();
        isInit = true;
        return mPageLayout;
    }


    public void setCommandInvokeDelegate(DXCommandInvokeDelegate commandInvokeDelegate) {
        mCommandInvokeDelegate = commandInvokeDelegate;
    }



    public boolean onGoBack()
    {
        return true;
    }

    public boolean onGoBack(boolean isAnimation,DXCallbackListener gobackCallback)
    {
        // Reports completion at once with a null argument, so the callback must be non-null.
        gobackCallback.run(null);
        return true;
    }
    public boolean onGoBack(DXCallbackListener gobackCallback)
    {
        gobackCallback.run(null);
        return true;
    }
    public void goBack(DXCallbackListener gobackCallback)
    {

    }

    public void goBack(boolean isAnimation, DXCallbackListener gobackCallback)
    {

    }

    public void onActive(DXBaseFragmentArgs args) {

    }

    public void onDeactive(DXBaseFragmentArgs args) {

    }


    public void onRemoveFromParent() {
        isViewDestoryed = true;
    }

    public void onViewAppear() {

    }

    public void onViewClose() {

    }

    public void onDeactiveView() {

    }

    /**
     * 指令处理函数
     * @param cmdArgument
     */
    protected void doCommand(DXCommandArgument cmdArgument)
    {

    }

    /**
     * 执行命令队列中的命令
     */
    protected void flushCommandQueue()
    {
        // The size is read on every pass, so commands appended during the flush also run before
        // the queue is cleared.
        for(int i = 0;i < mCommandQueue.size();++i)
        {
            DXCommandArgument cmdArgument = mCommandQueue.get(i);
            if(cmdArgument !=null)
                doCommand(cmdArgument);
        }
        // Cleared after the loop, so each queued command reaches doCommand once.
        mCommandQueue.clear();
    }

    public static class DXBaseFragmentArgs
    {
        public int code = 0;
    }

}
