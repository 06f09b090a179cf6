/*
 * Debug overlay that shows messages as small translucent TextViews added straight into the
 * Activity's content view, logging each through hglog as well. setContext must come first: the
 * Activity posts work to the UI thread and supplies the content view, and the first Context starts
 * hglog's marker scan, which switches the d, w, e and fix levels. Plain toasts step down in rows
 * and wrap, while fix toasts keep one row per call site and replace their previous text. A Handler
 * removes each toast after toastShowTime.
 */
package com.velsanix.foundation.log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class hgtoast {
    static Context mContext;
    static Activity mActivity;
    static volatile boolean mEnableD,mEnableW,mEnableE,mEnableFix;
    /**
     * Wrap height for plain toasts; grows to the content view's height once that is larger.
     */
    static int maxTop = 1000;
    static int MSG_HIDE_TOAST = 999000;
    /**
     * 2000*1000 = 2,000,000 ms, about 33 minutes, before a toast is removed; setShowTime changes
     * it for later toasts.
     */
    static int toastShowTime = 2000*1000;
    static int toastTop = 0;
    static int toastIndex= 0;
    /**
     * Maps a fix call-site key to its row offset: the first key gets 0, the second 45, and so on;
     * entries are never removed.
     */
    static HashMap<String, Integer> fixedTop = new HashMap<>();

    /**
     * Does nothing without an Activity; i-- rechecks the index that a removal shifted the next
     * child into.
     */
    public static void clear(){
        if (mActivity != null) {
            ViewGroup parent = mActivity.findViewById(android.R.id.content);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View c = parent.getChildAt(i);
                if (c instanceof TextView && "hgtoast".equals(c.getTag())) {
                    parent.removeView(c);
                    i--;
                }
            }
        }
    }
    public static void d(String msg){
        d(2, msg);
    }
    public static void d(String msg, Object ... args){
        if (!mEnableD){
            hglog.autoCheckEnable();
            return;
        }
        d(2, new Formatter().format(msg, args).toString());
    }
    public static void d(int r, final String msg){
        if (!mEnableD){
            hglog.autoCheckEnable();
            return;
        }
        hglog.d(r, "Toast: "+msg);
        toast(msg);
    }
    public static void w(String msg){
        w(2, msg);
    }
    public static void w(int r, final String msg){
        if (!mEnableW){
            hglog.autoCheckEnable();
            return;
        }
        hglog.w(r, "Toast: "+msg);
        toast(msg);
    }
    public static void e(String msg){
        e(2, msg);
    }
    public static void e(int r, final String msg){
        if (!mEnableE){
            hglog.autoCheckEnable();
            return;
        }
        hglog.e(r, "Toast: "+msg);
        toast(msg);
    }
    public static void fix(String msg){
        fix(2, msg);
    }
    public static void fix(String msg, Object ... args){
        if (!mEnableFix){
            hglog.autoCheckEnable();
            return;
        }
        fix(2, new Formatter().format(msg, args).toString());
    }
    public static void fix(int r, final String msg){
        if (!mEnableFix){
            hglog.autoCheckEnable();
            return;
        }
        // With r 2 from fix(String), frame 2+r is fix(String)'s caller, since frame 2 is this
        // method and 3 fix(String); repeated calls from one line share that key and so one row.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement s = stack[2+r];
        String key = String.format(Locale.CHINA, "at %s(%s:%d)", s.getMethodName(), s.getFileName(),s.getLineNumber());
        hglog.d(r, "Toast: "+msg+", key=["+key+"]");
        toast(msg, key);
    }

    static Handler handler;
    static void toast(final String msg){
        toast(msg, "");
    }
    static void toast(final String msg, final String key){
        if (mActivity==null){
            hglog.d("Must call setContext before using toast");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keyed toasts use their fixed row; plain ones start no higher than 45 + 45 per
                // key, so with two keys at 0 and 45 the first plain row is 135.
                int t = toastTop;
                if (key.length() > 0) {
                    if (!fixedTop.containsKey(key)) {
                        fixedTop.put(key, fixedTop.size() * 45);
                    }
                    t = fixedTop.get(key);
                } else {
                    if (t < 45 + 45 * fixedTop.size()) {
                        t = 45 + 45 * fixedTop.size();
                    }
                }
                TextView toast = new TextView(mContext);
                toast.setBackgroundColor(Color.argb(150, 200, 200, 200));
                toast.setTop(t);
                toast.setText(key.length()>0 ? msg : toastIndex+":"+msg);
                toast.setTag("hgtoast");
                toast.setTextSize(10);
                final ViewGroup parent = mActivity.findViewById(android.R.id.content);
                // Removes tagged toasts at the same top, and for plain toasts any whose top lies
                // from t-22 to t+90, clearing room for the new one; i-- offsets the shift after
                // each removal.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View c = parent.getChildAt(i);
                    if (c instanceof TextView && "hgtoast".equals(c.getTag()) &&
                            (c.getTop()==t || (key.length()==0 && c.getTop() <= t + 90 && c.getTop() >= t - 22))) {
                        parent.removeView(c);
                        i--;
                    }
                }
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                                                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = t;
                parent.addView(toast, layoutParams);
                toast.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Removes all children from the first tagged toast up to, but not
                        // including, the pressed one.
                        int end = parent.indexOfChild(view);
                        for (int i = 0; i < end; ++i) {
                            View c = parent.getChildAt(i);
                            if (c instanceof TextView && "hgtoast".equals(c.getTag())) {
                                parent.removeViews(i, end - i);
                                break;
                            }
                        }
                        return true;
                    }
                });

                if (parent.getHeight() > maxTop)
                    maxTop = parent.getHeight();
                if (key.length() == 0) {
                    // Only plain toasts advance the row and counter; with maxTop 1000, t 900 gives
                    // 950%950 = 0, wrapping back to the top.
                    toastTop = (t+50)%(maxTop-50);
                    ++toastIndex;
                }
                if (handler==null) {
                    // Created lazily inside this Runnable, so it is bound to the UI thread's
                    // Looper and its removals run there.
                    handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            TextView toast = (TextView) msg.obj;
                            ViewGroup parent = mActivity.findViewById(android.R.id.content);
                            parent.removeView(toast);
                            return false;
                        }
                    });
                }
                handler.sendMessageDelayed(Message.obtain(handler, MSG_HIDE_TOAST, toast), toastShowTime);
            }
        });
    }

    public static void setContext(Activity activity){
        mActivity = activity;
        setContext(activity.getApplicationContext());
    }
    /**
     * Only the first call stores a Context, resets the row and forces an immediate marker scan by
     * zeroing the scan time; later calls, including from a new Activity, change nothing here.
     */
    public static void setContext(Context context){
        if (mContext==null) {
            mContext = context.getApplicationContext();
            toastTop = 0;
            hglog.mLastCheckTime=0;
            hglog.autoCheckEnable();
        }
    }

    public static void setEnableD(boolean enable) {
        mEnableD = enable;
    }
    public static void setEnableW(boolean enable) {
        mEnableW = enable;
    }
    public static void setEnableE(boolean enable) {
        mEnableE = enable;
    }
    public static void setEnableFix(boolean enable) {
        mEnableFix = enable;
    }

    /**
     * 设置 toast 的显示时间
     * @param ms 显示时间
     */
    public static void setShowTime(int ms) {
        hglog.d("%d", ms);
        toastShowTime = ms;
    }
}
