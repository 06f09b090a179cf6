/*
 * Shows a full-screen popup containing only a centred LoadingView animation. initialize builds the
 * content, and only while the activity is still alive. The popup is left without focus, and
 * showAtLocation ignores a null parent.
 */
package com.velsanix.map.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.velsanix.map.interfaces.view.LoadingView;

public class DXLoadingWindow extends PopupWindow {
    /**
     * Created and started in initView; null until then.
     */
    LoadingView mProgressBar;
    protected Activity mActivity;
    protected DXLoadingWindow(){

    }
    public DXLoadingWindow(Activity activity){
        mActivity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initialize() {
        // Nothing is built when the activity is missing, finishing or destroyed, so the popup then
        // has no content view.
        if(null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()){
            return;
        }

        try {
            initView();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void initView(){
        FrameLayout bodyView = new FrameLayout(mActivity);
        FrameLayout.LayoutParams bodyViewLayoutParms =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        bodyView.setLayoutParams(bodyViewLayoutParms);

        mProgressBar = new LoadingView(mActivity);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        bodyView.addView(mProgressBar,frameLayoutParams);

        // The animation is started while the content is being built, before the window is shown.
        mProgressBar.start();

        setContentView(bodyView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-focusable popup does not take input focus away from the activity underneath it.
        setFocusable(false);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent returns quietly instead of being passed on to PopupWindow.
        if (parent == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
