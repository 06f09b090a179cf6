/*
 * Handles JPush broadcasts by action string: it logs registration, shows a toast for custom
 * messages, ignores a notification's arrival and routes a tapped notification. On a tap, if
 * CommonUtils.isInStack reports the app as running, the notification's JSON extras go to
 * parseJpush, which opens the screen for the first key it recognises. Otherwise SplashActivity is
 * started with the raw extras and an is_from_jpush flag set to true. The nm field is fetched
 * lazily and kept on this receiver instance.
 */
package com.drarorel.android.nlc.setting;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.SplashActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.activity.WenjinReadActivity;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.person.activity.MessageActivity;
import com.drarorel.android.nlc.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Looked up only on the first broadcast this instance handles, then reused.
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		// The actions are compared as literal strings, and any action not listed falls through to
		// the final log.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");
			Toast.makeText(context, "接受到推送下来的自定义消息", Toast.LENGTH_SHORT).show();

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			// 通知到达时不做处理
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

			// 在这里可以自己写代码去定义用户点击后的行为
			String title = bundle
					.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String content = bundle.getString("cn.jpush.android.ALERT");

			String extras = bundle.getString("cn.jpush.android.EXTRA");

			// With the app running, routing happens here at once. TextUtils.isEmpty catches both
			// null and "" extras, and in that case nothing is opened.
			boolean isRunning = CommonUtils.isInStack(context);
			if (isRunning) {
				if (!TextUtils.isEmpty(extras)) {
					parseJpush(extras, context);
				}
			} else {
				// With the app not running, the extras are forwarded as they are, even when null.
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				// Activity.
				Intent mIntent = new Intent(context, SplashActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("extras", extras);
				mBundle.putBoolean("is_from_jpush", true);
				mIntent.putExtras(mBundle);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 解析jpush推送的额外数据
	private void parseJpush(String extras, Context context) {
		JSONObject obj;
		try {
			// The keys are tested in a fixed order and the first one present wins, so
			// {"notice":"12","news":"5"} opens the news screen with newsid "5". An object with
			// none of the keys opens nothing, and malformed JSON is caught below and only printed.
			obj = new JSONObject(extras);
			if (obj.has("news")) {
				String newsid = obj.getString("news");
				Intent intent = new Intent(context,
						NLCNewsDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("newsid", newsid);
				context.startActivity(intent);
			} else if (obj.has("notice")) {
				String noticeid = obj.getString("notice");
				Intent intent = new Intent(context, NoticeDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("noticeid", noticeid);
				// The notice screen always gets the fixed type "mytrack" along with the id.
				intent.putExtra("type", "mytrack");
				context.startActivity(intent);
			} else if (obj.has("trailer")) {
				String trailerid = obj.getString("trailer");
				Intent intent = new Intent(context,
						LecturePreviewDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("trailerid", trailerid);
				context.startActivity(intent);
			} else if (obj.has("subject")) {
				String subjectid = obj.getString("subject");
				Intent intent = new Intent(context,
						SubjectDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("subjectid", subjectid);
				// The subject screen gets index as an int, while the message keys below pass index
				// as a String.
				intent.putExtra("index", 0);
				context.startActivity(intent);
			} else if (obj.has("yqwh")) {
				// The yqwh key only needs to be present; its value is never read.
				Intent intent = new Intent(context, PayContentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (obj.has("wenjin")) {
				String date = obj.getString("wenjin");
				Intent intent = new Intent(context, WenjinReadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("date", date);
				context.startActivity(intent);
			}else if (obj.has("tsch")) {
				// Both tsch and tout open MessageActivity and differ only in index, "0" for tsch
				// and "1" for tout.
				Intent intent = new Intent(context, MessageActivity.class);
				intent.putExtra("index", "0");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else if (obj.has("tout")) {
				Intent intent = new Intent(context, MessageActivity.class);
				intent.putExtra("index", "1");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 接收推送通知
	private void receivingNotification(Context context, Bundle bundle) {
		// Shows the title, the alert text and the raw extra string as three successive short
		// toasts.
		Toast.makeText(
				context,
				bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"),
				Toast.LENGTH_SHORT).show();
		Toast.makeText(context, bundle.getString("cn.jpush.android.ALERT"),
				Toast.LENGTH_SHORT).show();
		Toast.makeText(context, bundle.getString("cn.jpush.android.EXTRA"),
				Toast.LENGTH_SHORT).show();
	}

	// 打开通知
	private void openNotification(Context context, Bundle bundle) {
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		try {
			// A null or non-JSON extras string throws here; it is logged as a warning and the
			// method returns.
			JSONObject extrasJson = new JSONObject(extras);
			extrasJson.optString("myKey");
		} catch (Exception e) {
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
			return;
		}
	}
}
