/*
 * Shows a bottom popup that lists three external map apps plus a cancel entry, and starts
 * navigation in the chosen app between a stored start and end point. Callers share one lazily
 * created instance. They call setActivity first, because the views, package checks, toasts and
 * launches all use that activity. selectNaviPopWindow then stores the coordinates, builds the
 * views and shows the window. A tapped label is mapped back to its list index, which picks
 * baiduMap, gaodeMap, openTencentMap or a plain dismiss. The shared listener is told before any
 * launch.
 */
package com.velsanix.navi.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velsanix.map.dialog.DXUIViewUtils;

import java.util.ArrayList;
import java.util.List;

public  class SelectNaviPopWindows{
    /**
     * Destination coordinates, written by selectNaviPopWindow and read by the launch methods when
     * an entry is tapped.
     */
    private double dlat, dlon;
    //起点的经纬度
    private double  slat,slon;
    /**
     * Called by the click handler of the three map entries before launching, so it has to be set
     * before those entries are tapped; the cancel entry does not use it.
     */
    public PopupWindowClickListener popupWindowClickListener;

    /**
     * Created by selectNaviPopWindow and reused across calls while the activity stays the same;
     * each launch method dismisses it after acting.
     */
    PopupWindow window;
    public boolean isShow = false;
    /**
     * Context for views, package queries, toasts and intents; set through setActivity before
     * selectNaviPopWindow runs.
     */
    private Activity activity;
    public void setPopupWindowClickListener(PopupWindowClickListener popupWindowClickListener) {
        this.popupWindowClickListener = popupWindowClickListener;
    }

    /**
     * 跳转启动高德地图
     */
    final void gaodeMap(){
        // True only when the package is installed and enabled, so a disabled install also takes
        // the store branch.
        boolean isInstall = isAppInstalled(activity, "com.autonavi.minimap");
        if (isInstall) {
            // MapUtils takes longitude before latitude for each end, so the fields are passed in
            // the reverse order from how selectNaviPopWindow receives them.
            MapUtils.openGaoDeNavi(activity, slon,  slat,activity.getPackageName(), dlon,dlat, "终点");
        } else {
            Toast.makeText(activity, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            // A market: URI opens the store page for the missing package so the user can install
            // it.
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
        // Runs in both branches, after the launch call or the store intent.
        window.dismiss();
    }
    /**
     * Shared instance; every caller shares its activity, coordinates, listener and window.
     */
    static  SelectNaviPopWindows _instance;
    public static SelectNaviPopWindows getInstance()
    {
        if(_instance==null)
        {
            _instance=new SelectNaviPopWindows();
        }
        return _instance;
    }
    private boolean isAvilible(Activity context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 开启腾迅地图
     */
    final void openTencentMap() {
        // Unlike the other two launchers, this check goes through MapUtils with no activity, and
        // the else branch only shows a toast without opening a store page.
        boolean isTencentMapInstalled = MapUtils.isTencentMapInstalled();
        if (isTencentMapInstalled) {
            //展开腾讯地图
            MapUtils.openTencentMap(activity,slon,slat, "起点",dlon,dlat, "重点");
        } else {
            Toast.makeText(activity, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
        }
        window.dismiss();
    }


    /**
     * 发起百度地图
     */
    public void baiduMap() {
        boolean isInstall = isAppInstalled(activity, "com.baidu.BaiduMap");
        if (isInstall) {
            // The start and end labels are passed alongside the coordinates, longitude first as in
            // the other launchers.
            MapUtils.openBaiDuNavi(activity, slon, slat,  "起点",dlon, dlat,"终点");
        } else {
           Toast.makeText(activity, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
        window.dismiss();
    }
    /**
     * Uses ApplicationInfo.enabled rather than presence alone: a missing package throws
     * NameNotFoundException and yields false, and an installed but disabled package also yields
     * false.
     */
    public boolean isAppInstalled(Activity context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            installed = pm.getApplicationInfo(uri, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }



    /**
     * Has effect only after selectNaviPopWindow has created the window; earlier calls do nothing.
     * A window rebuilt for a new activity does not carry the listener over.
     */
    public void naviWindowDismiss(PopupWindow.OnDismissListener closeListener)
    {

        if(window!=null)
        window.setOnDismissListener(closeListener);
    }
    /**
     * Activity the current window was built for; a different activity on the next call forces a
     * new PopupWindow.
     */
    public Activity lastActiviry;
    /**
     * Takes latitude then longitude for the start point, then the destination. A fresh view tree
     * is built on every call, but it is attached only when a new window is created.
     */
    public void selectNaviPopWindow(double _SLAT,double _SLON,double _DLAT,double _DLON) {
        slon=_SLON;
        slat=_SLAT;
        dlon=_DLON;
        dlat=_DLAT;
        LinearLayout layout=new LinearLayout(activity);
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setBackgroundColor(DXUIViewUtils.whiteColor);
        // The layout holds this same params object, so setting gravity after setLayoutParams still
        // changes the params it uses.
        params.gravity=Gravity.BOTTOM;
        layout.setGravity(Gravity.BOTTOM);

        //第一行
        TextView tView=new TextView(activity);
        tView.setGravity(Gravity.CENTER_HORIZONTAL);

        tView.setTextColor(DXUIViewUtils.dkGrayColor);
        tView.setTextSize(19);
        tView.setText("请选择您想要使用的站外导航");
        LinearLayout.LayoutParams tParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tParams.topMargin=DXUIViewUtils.Dp2Px(10);
        tParams.bottomMargin=DXUIViewUtils.Dp2Px(10);
        layout.addView(tView,tParams);

        // Half-dp, half-transparent grey strip inset 14dp on each side, used as a divider under
        // the title.
        LinearLayout sLv=new LinearLayout(activity);
        sLv.setBackgroundColor(Color.argb(128, 181, 181, 181));
        LinearLayout.LayoutParams sParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DXUIViewUtils.Dp2Px(0.5f));
        sParams.leftMargin=DXUIViewUtils.Dp2Px(14);
        sParams.rightMargin=DXUIViewUtils.Dp2Px(14);
        layout.addView(sLv,sParams);

        // Order matters: the click handler maps a tapped label back to its index here, and switch
        // cases 0 to 3 follow this order.
        final List<String> nameList=new ArrayList<String>();
        nameList.add("百度地图");
        nameList.add("高德地图");
        nameList.add("腾讯地图");
        nameList.add("取消");

        for (int i = 0; i < nameList.size(); i++) {
            String name= nameList.get(i);
            TextView textView=new TextView(activity);
            textView.setText(name);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20f);
            textView.setTextColor(DXUIViewUtils.dkGrayColor);
            GradientDrawable myGrad_1 = new GradientDrawable();
            myGrad_1.setCornerRadius(DXUIViewUtils.Dp2Px(6));
            myGrad_1.setColor(DXUIViewUtils.backgroundCellColor);
            textView.setBackground(myGrad_1);
            textView.setPadding(DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(6));
            LinearLayout.LayoutParams textParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(DXUIViewUtils.Dp2Px(28), DXUIViewUtils.Dp2Px(15), DXUIViewUtils.Dp2Px(28), DXUIViewUtils.Dp2Px(6));
            textView.setLayoutParams(textParams);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView  textView=(TextView)v;
                    String name=(String) textView.getText();
                    // For example, tapping the second entry gives index 1 and runs gaodeMap; a
                    // label not found gives -1 and falls to default, doing nothing.
                    int i = nameList.indexOf(name);
                    switch (i) {
                        //百度地图
                        case 0:
                            // The listener is told first; the launch method then dismisses the
                            // window itself.
                            popupWindowClickListener.onOpenNavi();
                            baiduMap();
                            break;
                        //高德地图
                        case 1:
                            popupWindowClickListener.onOpenNavi();
                            gaodeMap();
                            break;
                        case 2:
                            popupWindowClickListener.onOpenNavi();
                            openTencentMap();
                            break;
                        case 3:
                            // Cancel only closes the popup and does not notify the listener.
                            window.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            layout.addView(textView);
        }

        // If the window exists and the activity is unchanged, the old window and its earlier
        // content are kept. Its handlers still act on the new coordinates because they read the
        // fields.
        if(window==null||this.activity!=lastActiviry)
        {
            lastActiviry=this.activity;
            window=new PopupWindow();
            window.setContentView(layout);
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable plus outside-touchable lets a tap outside close the popup;
            // focusable gives it key focus, so back also closes it.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88323232")));
            window.setFocusable(true);
            window.setOutsideTouchable(true);
        }
        window.update();
        // 显示弹窗
        window.setClippingEnabled(false);
        Rect frame = new Rect();
        // Returns without showing when there is no usable activity, since its decor view is the
        // anchor.
        if(activity==null||activity.isFinishing()) return ;
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int h = activity.getWindow().getDecorView().getHeight();

        // A popup that is already showing is left in place; the coordinates stored above still
        // apply to its handlers.
        if (window.isShowing()){
            return;
        }
        // With BOTTOM gravity the y offset lifts the popup by the part of the decor view below the
        // visible frame, so it stays above a bottom system bar. For example, a decor height of
        // 2340 and a frame bottom of 2214 give 126 px.
        window.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,h-frame.bottom);
    }

    /**
     * Call before selectNaviPopWindow; switching to another activity makes the next call build a
     * new window.
     */
    public void setActivity(Activity mActivity) {
        this.activity=mActivity;
    }

    /**
     * Implemented by the caller to react when one of the map entries is chosen.
     */
    public interface PopupWindowClickListener {
        /**
         * 选中某个导航时的回调方法
         */
        void onOpenNavi();
    }
}
