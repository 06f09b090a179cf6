/*
 * Base controller for navigation screens. It builds a three-part list layout inside the page, can
 * place a hidden end-of-navigation panel at the bottom of the third part, and runs the exit
 * confirmation dialog. Subclasses hook into the dialog through onBeforeShowExitDialog,
 * onExitDialogClickOK and onExitDialogClickCancel. The base OK hook clears the global navigation
 * flag before the caller's callback runs.
 */
package com.velsanix.navi.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.DXCommomDialog;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.foundation.utils.InOutDoorConfig;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.view.DXGenericListViewLayout;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.view.component.DXNaviEndInfoView;

public class DXNaviBaseViewController extends DXBaseViewController {
    protected DXGenericListViewLayout mListViewLayout = null;
    protected DXNaviEndInfoView mNaviEndInfoView = null;
    protected DXCommomDialog mExitNaviDialog = null;
    protected DXNaviFramework mFramework = null;
    public DXNaviBaseViewController(){
        super();
        isAsyncGoback = true;
    }
    @Override
    protected  void InitializeLayout(){
        super.InitializeLayout();
    }

    /**
     * InitializeUILayout must run first, because this adds the panel into child 2 of
     * mListViewLayout. The panel starts hidden, spans the full width and sits at the bottom.
     */
    protected void InitializeNaviEndView(){
        mNaviEndInfoView = new DXNaviEndInfoView(getContext());
        mNaviEndInfoView.setGravity(Gravity.BOTTOM);
        mNaviEndInfoView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mNaviEndInfoView.setBackgroundColor(DXUIViewUtils.whiteColor);
        mListViewLayout.getChild(2).addView(mNaviEndInfoView, lp);
    }

    protected void InitializeUILayout(){
        mListViewLayout = new DXGenericListViewLayout(mContext, 3);
        mListViewLayout.attachToParament(mPageLayout);
    }

    /**
     * Passes button index 1 to the dialog. In the listener built by showExitNaviDialog, any index
     * other than 0 takes the cancel path.
     */
    protected void closeExitDialog(){
        if(mExitNaviDialog != null){
            mExitNaviDialog.notifyClickButton(1);
        }
    }

    protected void onBeforeShowExitDialog(){

    }

    protected void onExitDialogClickCancel(){

    }

    protected void onExitDialogClickOK(){
        InOutDoorConfig.getInstance().isNavigation = false;

    }

    /**
     * With forceExit, any open dialog is dismissed and the confirm path runs at once without
     * asking. Otherwise the before-show hook runs on every call, but a dialog is built only when
     * none is open, so repeated calls never stack dialogs. Button 0 confirms and any other button
     * cancels; either choice clears mExitNaviDialog so a later call can build a new dialog.
     */
    public void showExitNaviDialog(boolean forceExit, final DXCallbackListener listener){
        if(forceExit){
            if(mExitNaviDialog != null){
                mExitNaviDialog.dismiss();
                mExitNaviDialog = null;
            }
            onExitDialogClickOK();
            if(listener!=null)
                listener.run(null);
        }else{
            onBeforeShowExitDialog();

            if(mExitNaviDialog == null){
                mExitNaviDialog = new DXCommomDialog(getActivity(), "确定退出导航？", "确定", "取消", new DXCommomDialog.OnButtonClickListener() {
                    @Override
                    public void OnClick(DXCommomDialog dialog, int which) {
                        super.OnClick(dialog, which);
                        mExitNaviDialog = null;
                        if (which == 0) {
                            onExitDialogClickOK();

                            if(listener!=null)
                                listener.run(null);
                        } else {
                            onExitDialogClickCancel();
                            mExitNaviDialog = null;
                        }
                    }
                });
                mExitNaviDialog.show();
            }
        }
    }

    public void setFramework(DXNaviFramework fragment)
    {
        mFramework = fragment;
    }
}
