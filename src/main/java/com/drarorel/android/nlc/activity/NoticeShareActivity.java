/*
 * Shows a bottom-anchored share sheet for a library notice and sends the notice to one of five
 * targets through ShareSDK. onCreate reads the notice id and title from the intent and asks
 * SharePictureData for an image address, which mHandler parses into imageUrl. Each platform
 * listener posts SUCCESS, FAILURE or CANCEL to handler. On success, handler forwards the type, id
 * and platform label to SharePictureData.getTotleData and shows a toast. Every target button
 * closes the sheet right after starting its share.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.data.SharePictureData;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Codes posted by every share listener and dispatched in handler's switch, so they must stay
	 * distinct.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	private static final int CANCEL = 2;
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/download_test/";// 直接存放到手机SD卡
	public static final int MSG_ACTION_CCALLBACK = 5;
	String mFileName = "test.jpg";
	/**
	 * imageUrl starts null and is filled only when mHandler receives a reply, so a tap before that
	 * reply shares with no image URL.
	 */
	String id, title, content, token, imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_noticeshare);
		id = getIntent().getStringExtra("noticeId");
		title = getIntent().getStringExtra("noticeTitle");
		// The body text is a fixed string resource and does not come from the intent.
		content = getResources().getString(R.string.nlc_share);
		token = getIntent().getStringExtra("token");
		// Assigned before any click can fire, because the toasts in onClick and handler use
		// context.
		context = this;

		// Starts the image-address request, whose reply arrives later through mHandler.
		SharePictureData.getPictureData(mHandler);

		// 获取当前窗口管理服务
		WindowManager windowManager = getWindowManager();
		Display defaultDisplay = windowManager.getDefaultDisplay();
		// 窗口属性
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// A dimAmount of 0.5 half-dims the screen behind, and full width with bottom gravity makes
		// the window a bottom sheet. The changed params only take effect through the setAttributes
		// call.
		params.alpha = 1.0f;// 透明度
		params.dimAmount = 0.5f;// 背景灰度
		params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽
		// 设置窗口底部显示
		getWindow().setGravity(Gravity.BOTTOM);
		// 设置属性
		getWindow().setAttributes(params);

		// All five share targets and the cancel row route to onClick through this activity as
		// listener.
		RelativeLayout rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		RelativeLayout rl_friends = (RelativeLayout) findViewById(R.id.rl_friends);
		RelativeLayout rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		RelativeLayout rl_qqspace = (RelativeLayout) findViewById(R.id.rl_qqspace);
		RelativeLayout rl_web = (RelativeLayout) findViewById(R.id.rl_web);
		LinearLayout ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);

		rl_wechat.setOnClickListener(this);
		rl_friends.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		rl_qqspace.setOnClickListener(this);
		rl_web.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Locals shared across the cases, but each case builds fresh params.
		Platform platform;
		ShareParams shareParams;

		switch (v.getId()) {

		// WeChat friends get a webpage share with title, link, text and image. If the client is
		// missing, only a toast is shown and no listener is set.
		case R.id.rl_wechat:
			shareParams = new ShareParams();
			shareParams.setTitle(title);
			shareParams.setUrl("http://app.library.example/share/notice?noticeid=" + id);
			shareParams.setText(content);
			shareParams.setImageUrl(imageUrl);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			if (!wechat.isClientValid()) {
				Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			} else {
				// The callbacks do nothing but post messages to handler. handler is created with
				// the activity and runs the toasts and the report on the main looper.
				wechat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1,
							Throwable arg2) {
						Message msg;
						// 失败
						msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						Message msg;
						// 成功
						msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle sharedata = new Bundle();
						// type, infoid and platform are the three keys the SUCCESS branch of
						// handler reads back and reports; the label identifies the target.
						sharedata.putString("type", "notice");
						sharedata.putString("infoid", id);
						sharedata.putString("platform", "微信好友");
						msg.obj = sharedata;
						handler.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						Message msg;
						// 取消
						msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				wechat.share(shareParams);

			}
			// Runs whether or not the share was started, so the sheet closes even after the
			// missing-client toast.
			finish();
			break;

		// Moments uses the same flow as WeChat friends, but sets no text and uses its own platform
		// label.
		case R.id.rl_friends:
			ShareParams sp = new ShareParams();
			sp.setTitle(title);
			sp.setUrl("http://app.library.example/share/notice?noticeid=" + id);
			sp.setImageUrl(imageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			if (!platform.isClientValid()) {
				Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			} else {
				// 设置分享事件回调

				platform.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						Message msg;

						// 失败
						msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						Message msg;
						// 成功
						msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle sharedata = new Bundle();
						sharedata.putString("type", "notice");
						sharedata.putString("infoid", id);
						sharedata.putString("platform", "微信朋友圈");
						msg.obj = sharedata;
						handler.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						Message msg;
						// 取消
						msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				// 执行图文分享

				platform.share(sp);

			}
			finish();
			break;
		// QQ puts the link in setTitleUrl instead of setUrl and has no client check, so share is
		// called unconditionally.
		case R.id.rl_qq:
			shareParams = new ShareParams();
			shareParams.setTitle(title);
			shareParams.setTitleUrl("http://app.library.example/share/notice?noticeid="
					+ id);
			shareParams.setText(content);
			shareParams.setImageUrl(imageUrl);
			LogSuperUtil.i("sharetest", "title=" + title);

			platform = ShareSDK.getPlatform(QQ.NAME);
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {

					Message msg;

					// 失败
					msg = handler.obtainMessage();
					msg.what = FAILURE;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Message msg;
					// 成功

					msg = handler.obtainMessage();
					msg.what = SUCCESS;
					Bundle sharedata = new Bundle();
					sharedata.putString("type", "notice");
					sharedata.putString("infoid", id);
					sharedata.putString("platform", "QQ好友");
					msg.obj = sharedata;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					// 取消
					Message msg;
					msg = handler.obtainMessage();
					msg.what = CANCEL;
					handler.sendMessage(msg);
				}
			});
			// 执行图文分享
			platform.share(shareParams);
			finish();
			break;

		// Same flow as QQ, with the QZone platform and label.
		case R.id.rl_qqspace:
			shareParams = new ShareParams();
			shareParams.setTitle(title);
			shareParams.setTitleUrl("http://app.library.example/share/notice?noticeid="
					+ id);
			shareParams.setText(content);
			shareParams.setImageUrl(imageUrl);

			platform = ShareSDK.getPlatform(QZone.NAME);
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Message msg;
					// 失败
					msg = handler.obtainMessage();
					msg.what = FAILURE;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Message msg;
					// 成功
					msg = handler.obtainMessage();
					msg.what = SUCCESS;
					Bundle sharedata = new Bundle();
					sharedata.putString("type", "notice");
					sharedata.putString("infoid", id);
					sharedata.putString("platform", "QQ空间");
					msg.obj = sharedata;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Message msg;
					// 取消
					msg = handler.obtainMessage();
					msg.what = CANCEL;
					handler.sendMessage(msg);
				}
			});
			// 执行图文分享
			platform.share(shareParams);
			finish();
			break;

		// Weibo gets no link field, so title, a newline, content and link are joined into the
		// text. For title "A" and content "B", the text is "A\nB" followed directly by the link.
		case R.id.rl_web:
			shareParams = new ShareParams();
			shareParams
					.setText(title
							+ "\n"
							+ content
							+ "http://app.library.example/share/notice?noticeid="
							+ id);
			shareParams.setImageUrl(imageUrl);

			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			// Same missing-client rule as WeChat: only a toast, no listener, no share.
			if (!weibo.isClientValid()) {
				Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_SHORT).show();
			} else {
				// 设置分享事件回调
				weibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						Message msg;
						// 失败
						msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						Message msg;
						// 成功
						msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle sharedata = new Bundle();
						sharedata.putString("type", "notice");
						sharedata.putString("infoid", id);
						sharedata.putString("platform", "新浪微博");
						msg.obj = sharedata;
						handler.sendMessage(msg);

					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						Message msg;
						// 取消
						msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				// 执行图文分享
				weibo.share(shareParams);

			}
			finish();
			break;

		// Cancel only closes the sheet.
		case R.id.ll_cancle:
			finish();
			break;
		}

	}

	/**
	 * Every exit path, including each share case, runs this override. It plays R.anim.out on exit,
	 * and the 0 means no enter animation for the activity shown next.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.out);
	}

	/**
	 * On SUCCESS, the three strings are copied into a new bundle and reported before the success
	 * toast. FAILURE and CANCEL only toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case SUCCESS:

				// msg.obj is set only on SUCCESS messages, so this cast is reached only for
				// bundles built by the listeners.
				Bundle getdata = (Bundle) msg.obj;
				Bundle sharedata = new Bundle();
				sharedata.putString("type", getdata.getString("type"));
				sharedata.putString("infoid", getdata.getString("infoid"));
				sharedata.putString("platform", getdata.getString("platform"));
				SharePictureData.getTotleData(sharedata.getString("type"),
						sharedata.getString("infoid"),
						sharedata.getString("platform"));
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				break;

			case FAILURE:
				Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
				break;

			case CANCEL:
				Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
				break;

			}
		};

	};

	/**
	 * Holds this activity from onCreate and is used as the toast context.
	 */
	private Context context;

	/** 从服务器获取图片地址 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Expects the server reply as a JSON string in msg.obj.
			String result = (String) msg.obj;

			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				// getString throws if "result" is absent, which jumps to the catch and leaves
				// imageUrl unset.
				String res = jsonObj.getString("result");
				// imageUrl changes only when "src" is present; otherwise it keeps its earlier
				// value, which is null at first.
				if (jsonObj.has("src")) {
					String src = jsonObj.getString("src");
					imageUrl = src;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	};
}
