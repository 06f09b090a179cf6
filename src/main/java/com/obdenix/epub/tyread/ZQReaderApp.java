/*
 * Holds process-wide reader state in a lazily created singleton: the application context, a
 * main-thread handler, the telephony manager, the latest battery level and a few mode flags. init
 * must run before anything that uses the stored context, because getInstance, night and catchError
 * read it. init registers the battery receiver, initializes client info and prepares the crash-log
 * directory. night and day add and remove one translucent full-screen view that is reused across
 * calls, and destory unregisters the receiver.
 */
package com.obdenix.epub.tyread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdenix.epub.lectek.android.sfreader.util.ClientInfoUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.lectek.android.util.CrashCatchHandler;

import java.io.File;

/**
 * 功能：主线程的统一初始化
 */
public class ZQReaderApp {
	/**
	 * Set on the first call to getSingleInstance.
	 */
	public static ZQReaderApp appInstance;
	private Context context;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
	 */
	private static Handler mH = new Handler(Looper.getMainLooper());

	private WindowManager mWindowManager;
	private TextView mTextView;

	public void init(Context context) {
		this.context = context;
		// BATTERY_CHANGED is a sticky broadcast, so BatteryLevel is filled soon after registration
		// rather than only on the next change.
		context.registerReceiver(this.myBatteryInfoReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		ClientInfoUtil.init(context);
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		catchError();
	}

	public Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return mH;
	}

	/**
	 * Returns null until init has been called on the singleton.
	 */
	public static Context getInstance() {
		return getSingleInstance().getContext();
	}

	public static ZQReaderApp getSingleInstance() {
		if (appInstance == null) {
			appInstance = new ZQReaderApp();
		}
		return appInstance;
	}

	private boolean mIsEyeMode = false;

	public boolean isEyeMode() {
		return mIsEyeMode;
	}

	public void setEyeMode(boolean eyeMode) {
		mIsEyeMode = eyeMode;
	}

	public void night() {
		// Not focusable and not touchable, so the overlay only tints the screen while touches and
		// keys reach the windows beneath it.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.y = 10;
		// Replaces the type given to the constructor, choosing it by API level.
		layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 2002;
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}

		if (mTextView == null) {
			mTextView = new TextView(context);
			mTextView.setBackgroundColor(0x2A7C5C00); // 透明度可自己设置
		}
		// The parent check keeps repeated night calls from adding the same view twice; from API M
		// on, nothing is added without overlay permission.
		if (mTextView.getParent() == null
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))) {
			mWindowManager.addView(mTextView, layoutParams);
		}

	}

	public void day() {
		// Removes the view only when it is attached, so calling day twice, or before night, does
		// nothing.
		if (mWindowManager != null && mTextView != null && mTextView.getParent() != null) {
			mWindowManager.removeView(mTextView);
		}
	}

	private TelephonyManager mTelephonyManager;

	public TelephonyManager getTelephonyManager() {
		return mTelephonyManager;
	}

	// 返回电池当前电量
	public static int BatteryLevel;
	// 需要在主线程里加载
	private BroadcastReceiver myBatteryInfoReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent i) {
			// Falls back to 100 when the extra is absent; the raw level is stored without applying
			// the broadcast's scale.
			BatteryLevel = i.getIntExtra("level", 100);
		}
	};

	/**
	 * 获得应用在SDCard中的文件夹
	 */
	public String getAppSdcardDir() {
		// 就保存到本地就ok
		return Constants.bookStoredDiretory;
	}

	public void destory() {
		// The exception is thrown when the receiver is not registered, for example on a second
		// destory call.
		try {
			context.unregisterReceiver(myBatteryInfoReceiver);
		} catch (IllegalArgumentException e) {
			// ignore e
		}
	}

	/**
	 * 安装错误日志捕捉机制
	 */
	private void catchError() {
		String appCacheDir = getAppSdcardDir();
		if (!TextUtils.isEmpty(appCacheDir)) {
			File file = new File(appCacheDir);
			// A plain file at the path would block mkdirs, so it is deleted first.
			if (file.isFile()) {
				file.delete();
			}
			if (!file.exists()) {
				file.mkdirs();
			}
		}else{
			return ;
		}
		new CrashCatchHandler(appCacheDir);
	}
	public boolean isDebug() {
		return false;
	}

	public boolean isWriteLogToSdcard() {
		return false;
	}
	private boolean isForward = false;
	
	public boolean isForward() {
		return isForward;
	}

	public void setForward(boolean isForward) {
		this.isForward = isForward;
	}
}
