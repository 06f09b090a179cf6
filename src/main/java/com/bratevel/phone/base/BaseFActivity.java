/*
 * Fragment activity base that counts idle seconds while it is resumed and a fixed target package
 * is installed, then launches that package and kills this process. onResume creates a Handler
 * whose Runnable reposts itself every second and increments current. Each finger lift and each
 * onBackHandler call resets the count and the pending tick. onPause and onDestroy cancel the tick
 * and drop the handler, so the next onResume starts again from zero.
 */
package com.bratevel.phone.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

//封装的fragmentactity。统一继承该类
public class BaseFActivity extends FragmentActivity {

    //定时内，回到启动页
    private static String packageName = "com.drarorel.android.nlcts";
    /**
     * The handler is non-null only between onResume and onPause, and the touch and back resets
     * check for it, so they do nothing while paused.
     */
    private Handler handler;
    private Runnable runnable;
    protected View rootView;
    //当前倒计时
    private int current = 0;
    //多少秒，这里暂定15分钟
    private int time = 900;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        rootView = LayoutInflater.from(this).inflate(layoutResID, null);
        rootView.setBackgroundColor(0xffffffff);
        super.setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkApkExist(this, packageName)) {
            if (handler == null) {
                current = 0;
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs 1 s after posting with current at 0 and each tick
                        // adds one. After 900 s current equals 900, and the following tick, about
                        // 901 s in, launches the target instead of reposting.
                        if (current == time) {
                            handler.removeCallbacks(runnable);
                            startAPP(packageName);
                        } else {
                            current = current + 1;
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resetting on ACTION_UP restarts the idle count after any completed touch. Removing
        // before posting keeps only one tick pending.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (checkApkExist(this, packageName)) {
                if (handler != null) {
                    current = 0;
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startAPP(String appPackageName) {
        try {
            if (!checkApkExist(this, packageName)) {
                return;
            }
            // getLaunchIntentForPackage returns null when the package has no launch activity. Any
            // exception from here is only printed, and this process keeps running.
            Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(intent);
            // 杀掉进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // A missing package raises NameNotFoundException, which maps to false.
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled with their data
            // kept.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
        super.onDestroy();
    }


    //当按下返回键时调用,用于重置handler
    public void onBackHandler() {
        if (checkApkExist(this, packageName)) {
            if (handler != null) {
                current = 0;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        }
    }

}
