/*
 * Builds the intents that move the app between screens: home, the reader in offline and online
 * modes, the image reader, issue details, an external browser and a library PDF reader. Each
 * method puts extras under fixed keys, so the receiving activity must read the same keys and
 * types. Two reader methods cast the context to Activity and throw ClassCastException for any
 * other context.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bratevel.pdfreadlib.PDFReadLib;
import com.bratevel.phone.activity.NewImageReadActivity;
import com.bratevel.phone.activity.NewReaderActivity;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.activity.SdkMainActivity;

public class OpenTargetActivityUtils {
	/**
	 * startActivity方法
	 */
	public static void startActivity(Context context, Bundle bundle,
			Class<? extends Activity> cls) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			// The whole bundle is nested under the key bundle, so the receiver reads it with
			// getBundleExtra rather than from the intent's own extras.
			intent.putExtra("bundle", bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开首页
	 */
	public static void openMainActivity(Context context) {
		Intent intent = new Intent(context, SdkMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 离线点击进入阅读器
	 */
	public static void openJXOffLineSweepReaderActivity(Context context, String mId) {
		Intent intent = new Intent(context, NewReaderActivity.class);
		intent.putExtra("magId", mId);
		intent.putExtra("flag", 3);
		((Activity) context).startActivity(intent);
	}
	
	/**
	 * 打开图片阅读界面
	 */
	public static void openImageReadActivity(Context context, boolean isLoadAFinal) {
		Intent it = new Intent(context, NewImageReadActivity.class);
		it.putExtra("isLoadAFinal", isLoadAFinal);
		context.startActivity(it);
	}

	/**
	 * 在线点击进入阅读器
	 */
	public static void openNewSweepReaderActivity(Context context, int index) {
		Intent it = new Intent(context, NewReaderActivity.class);
		it.putExtra("index", index);
		// The result comes back to the calling activity's onActivityResult with request code 101.
		it.putExtra("flag", 0);
		((Activity) context).startActivityForResult(it, 101);
	}

	/**
	 * 用浏览器打开链接
	 */
	public static void openBrowser(Context context, String url) {
		Uri uri = Uri.parse(url);
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException.
		Intent intentTmp = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intentTmp);
	}

	/**
	 * 打开期刊详情
	 */
	public static void openMagzineDetailActivity(Context context, String id, int jumpPageNum) {
		Intent i = new Intent(context, PushFActivity.class);
		// NEW_TASK lets a non-Activity context start it, and CLEAR_TOP drops any activities above
		// an existing instance.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("id", id);
		i.putExtra("flag", jumpPageNum);
		context.startActivity(i);
	}
	/**
	 * 启动PDFReaderActivity
	 */
	public static void openReaderPdfActivity(Context context ,String pdfUrl ,String title,String sUrl,String mId){
		PDFReadLib.openReaderPdfActivity(context, pdfUrl, title, sUrl, true, null, false);
	}
}
