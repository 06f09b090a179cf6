/*
 * Shows a bottom sheet for sharing one subject to WeChat friends, WeChat Moments, QQ friends, QQ
 * Zone or Sina Weibo through ShareSDK. onCreate reads the subject id and title from the intent,
 * takes the share text from a string resource and starts a request whose reply mHandler turns into
 * imageUrl. Each platform row builds its own ShareParams with a link made from the id and attaches
 * a listener. That listener turns the platform's result into a SUCCESS, FAILURE or CANCEL message
 * for handler. handler shows a toast and, on success, reports the share. Every row closes the
 * sheet right after starting the share, and finish is overridden to play the exit animation.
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
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.data.SharePictureData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectShareActivity extends Activity implements View.OnClickListener{

	private RelativeLayout rl_wechat;	// 微信
	private RelativeLayout rl_friends;	// 朋友圈
	private RelativeLayout rl_qq;		// qq好友
	private RelativeLayout rl_qqspace;	// qq空间
	private RelativeLayout rl_web;		// 新浪微博
	private LinearLayout ll_cancle;		// 取消
	/**
	 * Subject id from the "id" extra; it ends every share link and is sent as infoid when a share
	 * succeeds.
	 */
	String id;
	String title;
	String content;
	String token;
	/**
	 * Set only when the picture reply arrives and contains "src"; it stays null if a row is tapped
	 * before then.
	 */
	String imageUrl;
	String mFileName = "test.jpg";
	private Context context;
	/**
	 * SUCCESS, FAILURE and CANCEL are the distinct what codes that the platform listeners send to
	 * handler.
	 */
	private static final int SUCCESS = 0x00;
	private static final int FAILURE = 0x01;
	private static final int CANCEL = 0x02;
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticeshare);
		context = this;
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("tit");
		content = getResources().getString(R.string.nlc_share);
		token = CountryLibraryApplication.token;
		// Runs asynchronously, so the dialog is shown before imageUrl is known.
		SharePictureData.getPictureData(mHandler);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window stays fully opaque while dimAmount 0.5 half-darkens whatever lies behind it.
		lp.alpha = 1.0f ;
		lp.dimAmount = 0.5f;//暗淡
		// Full screen width combined with bottom gravity makes the window sit as a sheet along the
		// bottom edge.
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setGravity(Gravity.BOTTOM );
		getWindow().setAttributes(lp);

		rl_wechat = (RelativeLayout)findViewById(R.id.rl_wechat);
		rl_friends = (RelativeLayout)findViewById(R.id.rl_friends);
		rl_qq = (RelativeLayout)findViewById(R.id.rl_qq);
		rl_qqspace = (RelativeLayout)findViewById(R.id.rl_qqspace);
		rl_web = (RelativeLayout)findViewById(R.id.rl_web);
		ll_cancle = (LinearLayout)findViewById(R.id.ll_cancle);

		rl_wechat.setOnClickListener(this);
		rl_friends.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		rl_qqspace.setOnClickListener(this);
		rl_web.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);

	}

	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			try {
				// getString("result") throws if that key is absent, and the catch then skips
				// reading "src" even if it is present.
				JSONObject jsonObject = new JSONObject(result);
				@SuppressWarnings("unused")
				String res = jsonObject.getString("result");
				if (jsonObject.has("src")) {
					String src = jsonObject.getString("src");
					imageUrl = src;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * The listeners post their outcome here rather than touching the UI themselves, so the toasts
	 * and the report run on the thread that created this handler.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case FAILURE:// 分享错误
					Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
					break;
				case SUCCESS:// 分享成功
					Bundle bundle=(Bundle)msg.obj;
					// Reports the share with the type "subject", the subject id and a label for
					// the platform, all packed into the Bundle by the listener.
					SharePictureData.getTotleData(bundle.getString("type"), bundle.getString("infoid"), bundle.getString("platform"));
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					break;
				case CANCEL:
					Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.rl_wechat:		// 微信

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(title);
				// The same link is built again in every branch; only the subject id changes it.
				sp.setUrl("http://app.library.example/share/subject?subjectid=" + id);
				sp.setText(content);
				sp.setImageUrl(imageUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);

				Platform wx = ShareSDK.getPlatform (Wechat.NAME);

				//判断是否安装微信客户端
				if(!wx.isClientValid())
				{
					Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
				}else{
					// 微信回调，得到是否成功
					wx.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action, final Throwable throwable) {
							// Failure and cancel carry no Bundle; only SUCCESS messages set obj,
							// and handler reads it only for that case.
							Message msg = handler.obtainMessage();
							msg.what = FAILURE;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
							// 成功
							Message msg = handler.obtainMessage();
							msg.what = SUCCESS;
							Bundle bundle=new Bundle();
							bundle.putString("type", "subject");
							bundle.putString("infoid", id);
							bundle.putString("platform", "微信好友");
							msg.obj = bundle;
							handler.sendMessage(msg);

						}

						@Override
						public void onCancel(Platform platform, int action) {
							// 取消
							Message msg = handler.obtainMessage();
							msg.what = CANCEL;
							handler.sendMessage(msg);
						}
					});
					// 执行分享
					wx.share(sp);
				}
				// Closes the sheet straight after starting the share; the result arrives later
				// through handler.
				finish();
				break;
			case R.id.rl_friends:	// 朋友圈

				// Moments sends no text, only the title, link and image.
				Platform.ShareParams wechatSp = new Platform.ShareParams();
				wechatSp.setTitle(title);
				wechatSp.setUrl("http://app.library.example/share/subject?subjectid=" + id);
				wechatSp.setImageUrl(imageUrl);
				wechatSp.setShareType(Platform.SHARE_WEBPAGE);

				// Moments uses a separate ShareSDK platform but the same WeChat install check.
				Platform wechatMoments = ShareSDK.getPlatform (WechatMoments.NAME);

				//判断是否安装微信客户端
				if(!wechatMoments.isClientValid())
				{
					Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
				}else{
					// 微信回调，得到是否成功
					wechatMoments.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action, final Throwable throwable) {
							Message msg = handler.obtainMessage();
							msg.what = FAILURE;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
							// 成功
							Message msg = handler.obtainMessage();
							msg.what = SUCCESS;
							Bundle bundle=new Bundle();
							bundle.putString("type", "subject");
							bundle.putString("infoid", id);
							bundle.putString("platform", "微信朋友圈");
							msg.obj = bundle;
							handler.sendMessage(msg);

						}

						@Override
						public void onCancel(Platform platform, int action) {
							// 取消
							Message msg = handler.obtainMessage();
							msg.what = CANCEL;
							handler.sendMessage(msg);
						}
					});
					// 执行分享
					wechatMoments.share(wechatSp);
				}
				finish();
				break;

			case R.id.rl_qq:		// QQ好友

				// QQ carries the link as a title link through setTitleUrl instead of setUrl.
				Platform.ShareParams qsp = new Platform.ShareParams ();  
				qsp.setTitle(title);
				qsp.setTitleUrl("http://app.library.example/share/subject?subjectid=" + id); // 标题的超链接
				qsp.setText(content);
				qsp.setImageUrl(imageUrl);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);

				// Unlike the WeChat and Weibo branches, the QQ and QQ Zone branches share without
				// checking for an installed client.
				qq.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, final Throwable throwable) {
						Message msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);

					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						// 成功
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle bundle=new Bundle();
						bundle.putString("type", "subject");
						bundle.putString("infoid", id);
						bundle.putString("platform", "QQ好友");
						msg.obj = bundle;
						handler.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						// 取消
						Message msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				// 执行分享
				qq.share(qsp); 
				finish();
				break;

			case R.id.rl_qqspace: // QQ空间

				// Same parameters as the QQ branch, sent to the QQ Zone platform with its own
				// success label.
				Platform.ShareParams qszone = new Platform.ShareParams ();  
				qszone.setTitle(title);
				qszone.setTitleUrl("http://app.library.example/share/subject?subjectid=" + id); // 标题的超链接
				qszone.setText(content);
				qszone.setImageUrl(imageUrl);

				Platform qzone = ShareSDK.getPlatform(QZone.NAME);

				qzone.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, final Throwable throwable) {
						Message msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);

					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						// 成功
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle bundle=new Bundle();
						bundle.putString("type", "subject");
						bundle.putString("infoid", id);
						bundle.putString("platform", "QQ空间");
						msg.obj = bundle;
						handler.sendMessage(msg);

					}

					@Override
					public void onCancel(Platform platform, int action) {
						// 取消
						Message msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				// 执行分享
				qzone.share(qszone); 
				finish();
				break;

			case R.id.rl_web: // 新浪微博

				Platform.ShareParams sina = new Platform.ShareParams ();  
				// Weibo gets no title; the link is appended straight after the share text, with no
				// separator.
				sina.setText(content + "http://app.library.example/share/subject?subjectid=" + id);
				sina.setImageUrl(imageUrl);

				Platform weiBo = ShareSDK.getPlatform (SinaWeibo.NAME);

				//判断是否安装微博客户端
				if(!weiBo.isClientValid())
				{
					Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_SHORT).show();
				}else{
					weiBo.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action, final Throwable throwable) {
							Message msg = handler.obtainMessage();
							msg.what = FAILURE;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
							// 成功
							Message msg = handler.obtainMessage();
							msg.what = SUCCESS;
							Bundle bundle=new Bundle();
							bundle.putString("type", "subject");
							bundle.putString("infoid", id);
							bundle.putString("platform", "新浪微博");
							msg.obj = bundle;
							handler.sendMessage(msg);

						}

						@Override
						public void onCancel(Platform platform, int action) {
							// 取消
							Message msg = handler.obtainMessage();
							msg.what = CANCEL;
							handler.sendMessage(msg);
						}
					});
					// 执行分享
					weiBo.share(sina); 
				}
				// Every branch, including a missing client, ends by closing the sheet.
				finish();
				break;

			case R.id.ll_cancle:
				finish();
				break;
		}
	}


	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the exit animation R.anim.out replaces the default
		// closing transition.
		this.overridePendingTransition(0, R.anim.out);
	}

}
