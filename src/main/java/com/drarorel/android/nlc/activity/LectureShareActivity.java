/*
 * Presents a dimmed share panel pinned to the bottom of the screen and sends a trailer's title,
 * link, text and image to one social platform through ShareSDK. onCreate reads the trailer id and
 * title from the intent and hands mHandler to SharePictureData.getPictureData, whose JSON reply
 * may set imageUrl. Each share button builds ShareParams from those fields. Every platform
 * listener reports back through handler with SUCCESS, FAILURE or CANCEL, and the bundle from a
 * success is passed on to SharePictureData.getTotleData. Each share button closes the panel right
 * after starting the share, so results arrive after finish has been called.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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
import com.drarorel.android.nlc.data.SharePictureData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on the clicked view's id either
 * to one share case or to closing the panel.
 */
public class LectureShareActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Message codes posted by the share listeners and read by the cases in handler.
	 */
	private static final int CANCEL = 2;
	private static final int FAILURE = 1;
	private static final int SUCCESS = 0;

	/**
	 * Trailer id from the trailerId extra; it ends every share link and is echoed as infoid in
	 * success reports.
	 */
	String id;
	String title;
	String token;
	private Context context;
	/**
	 * Only mHandler sets this, from the 'src' field; until that reply is handled it stays null and
	 * shares go out with a null image URL.
	 */
	String imageUrl;

	/**
	 * Resolved once when the class loads; saveFile appends the file name directly, so it relies on
	 * the trailing slash.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";//下载的图片存放的目录
	String mFileName = "test.jpg";//保存的图片名称
	/**
	 * Share body text from R.string.nlc_share; Moments shares leave it out, and Weibo puts the
	 * link right after it.
	 */
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticeshare);

		id =  getIntent().getStringExtra("trailerId");
		title =  getIntent().getStringExtra("trailerTitle");
		content = getResources().getString(R.string.nlc_share);
		token = getIntent().getStringExtra("token");
		
		context = this;
		
		// Starts the image lookup early so imageUrl can be ready before a platform is tapped; the
		// result comes back later on mHandler, not as a return value.
		SharePictureData.getPictureData(mHandler);
		
		// Shapes the window as a full-width panel pinned to the bottom, with the screen behind it
		// dimmed by half while alpha 1.0 keeps the panel itself opaque.
		WindowManager windowManager = getWindowManager();  
		Display display = windowManager.getDefaultDisplay();  
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.alpha = 1.0f;    //设置本身透明度 
		lp.dimAmount = 0.5f;      //设置黑暗度
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度 
		getWindow().setGravity(Gravity.BOTTOM);
		// The changed lp fields only take effect once they are passed back through setAttributes.
		getWindow().setAttributes(lp); 
	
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
	
	/**
	 * Every close, including the ones right after a share starts, plays no enter animation and
	 * R.anim.out as the exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.out);
	}

	@Override
	public void onClick(View v) {
		// Each share case builds new ShareParams, attaches a new listener and then calls finish
		// whether or not the share started, so a missing client still closes the panel after its
		// toast.
		switch (v.getId()) {
			case R.id.rl_wechat:
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(title);
					sp.setUrl("http://app.library.example/share/trailer?trailerid="+id);
					sp.setText(content);
					sp.setImageUrl(imageUrl);
					// Shared as a web page, so the url set above is the link the post opens.
					sp.setShareType(Platform.SHARE_WEBPAGE);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					// WeChat, Moments and Weibo check for an installed client first; when it is
					// missing only a toast is shown, and no listener or share is set up.
					if (!wechat.isClientValid()) {
						Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
					} else {
						wechat.setPlatformActionListener(new PlatformActionListener() {

							@Override
							public void onError(Platform platform, int action, Throwable throwable) {
								// Listener callbacks never touch the UI directly; they post a what
								// code to handler, which was created with this activity and shows
								// the toast on that thread.
								Message msg = handler.obtainMessage();
								msg.what = FAILURE;
								handler.sendMessage(msg);
							}

							@Override
							public void onComplete(Platform platform, int action,
												   HashMap<String, Object> res) {
								Message msg = handler.obtainMessage();
								msg.what = SUCCESS;
								Bundle data = new Bundle();
								data.putString("type", "trailer");
								data.putString("infoid",id);
								// The platform label differs per case, so each success report
								// records where the share went.
								data.putString("platform", "微信好友");
								msg.obj = data;
								handler.sendMessage(msg);
							}

							@Override
							public void onCancel(Platform platform, int action) {
								Message msg = handler.obtainMessage();
								msg.what = CANCEL;
								handler.sendMessage(msg);
							}
						});
						// 执行图文分享
						wechat.share(sp);
					}

				// Runs right after share is called, so the listener still holds handler and
				// context of this finishing activity when its callback arrives.
				finish();
				break;
			case R.id.rl_friends:
				// Moments shares set no text, only title, link and image.
				Platform.ShareParams wxmoments = new Platform.ShareParams();
				wxmoments.setTitle(title);
				wxmoments.setUrl("http://app.library.example/share/trailer?trailerid="+id);
				wxmoments.setImageUrl(imageUrl);
				wxmoments.setShareType(Platform.SHARE_WEBPAGE);
				Platform momentsPlat = ShareSDK.getPlatform(WechatMoments.NAME);
				if (!momentsPlat.isClientValid()) {
					Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					momentsPlat.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
							Message msg = handler.obtainMessage();
							msg.what = FAILURE;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
							Message msg = handler.obtainMessage();
							msg.what = SUCCESS;
							Bundle data = new Bundle();
							data.putString("type", "trailer");
							data.putString("infoid",id);
							data.putString("platform","微信朋友圈");
							msg.obj = data;
							handler.sendMessage(msg);
						}

						@Override
						public void onCancel(Platform platform, int action) {
							Message msg = handler.obtainMessage();
							msg.what = CANCEL;
							handler.sendMessage(msg);
						}
					});
				momentsPlat.share(wxmoments);
				}
				finish();
				break;
			case R.id.rl_qq:
				Platform.ShareParams qq = new Platform.ShareParams();
				qq.setTitle(title);
				// QQ and QZone take the link through setTitleUrl instead of setUrl, and no share
				// type is set.
				qq.setTitleUrl("http://app.library.example/share/trailer?trailerid="+id);
				qq.setText(content);
				qq.setImageUrl(imageUrl);
				// There is no client check here, so QQ and QZone shares are handed to ShareSDK
				// whatever is installed.
				Platform qqPlat = ShareSDK.getPlatform (QQ.NAME);
				qqPlat.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						Message msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle data = new Bundle();
						data.putString("type", "trailer");
						data.putString("infoid",id);
						data.putString("platform","QQ好友");
						msg.obj = data;
						handler.sendMessage(msg);
						}

					@Override
					public void onCancel(Platform platform, int action) {
						Message msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				qqPlat.share(qq);
				finish();
			break;
			case R.id.rl_qqspace:
				Platform.ShareParams qqspace = new Platform.ShareParams();
				qqspace.setTitle(title);
				qqspace.setTitleUrl("http://app.library.example/share/trailer?trailerid="+id);
				qqspace.setText(content);
				qqspace.setImageUrl(imageUrl);
				Platform qzonePlat = ShareSDK.getPlatform (QZone.NAME);
				qzonePlat.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						Message msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle data = new Bundle();
						data.putString("type","trailer");
						data.putString("infoid",id);
						data.putString("platform","QQ空间");
						msg.obj = data;
						handler.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						Message msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				qzonePlat.share(qqspace);
				finish();
				break;
			case R.id.rl_web:
				Platform.ShareParams wb = new Platform.ShareParams();
				// Weibo gets no url or title, so the link is appended straight after content in
				// the text with no separator between them.
				String str_details = content+ "http://app.library.example/share/trailer?trailerid="+id;
				wb.setText(str_details);
				wb.setImageUrl(imageUrl);
				Platform wbPlat = ShareSDK.getPlatform (SinaWeibo.NAME);
				if(!wbPlat.isClientValid()) {
					Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_SHORT)
							.show();
				} else {
				wbPlat.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						Message msg = handler.obtainMessage();
						msg.what = FAILURE;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						Bundle data = new Bundle();
						data.putString("type", "trailer");
						data.putString("infoid",id);
						data.putString("platform","新浪微博");
						msg.obj = data;
						handler.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						Message msg = handler.obtainMessage();
						msg.what = CANCEL;
						handler.sendMessage(msg);
					}
				});
				 wbPlat.share(wb);
				}
				finish();
				break;
			// Cancel just closes the panel, with no share and no toast.
			case R.id.ll_cancle:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Receives the picture reply started in onCreate; msg.what is ignored and msg.obj is cast to a
	 * String of JSON, so any other object type throws ClassCastException.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				String responseString = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(responseString);
					// getString throws JSONException when 'result' is absent, which skips the
					// 'src' check; the exception is only printed and imageUrl keeps its old value.
					String result = json.getString("result");
					if (json.has("src")) {
						String url = json.getString("src");
						imageUrl = url;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
	};
	
	 /**
	  * Turns listener results into UI feedback: SUCCESS reports the completed share through
	  * getTotleData using the type, infoid and platform bundle and shows success, FAILURE reports an
	  * error, CANCEL reports a cancel.
	  */
	 public Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS:
					 // Only SUCCESS messages carry a Bundle in obj; FAILURE and CANCEL are
					 // reported by their code alone.
					 Bundle data = (Bundle) msg.obj;
				     SharePictureData.getTotleData(data.getString("type"),data.getString("infoid"),data.getString("platform"));
					 Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					
					break;
				case FAILURE:
					Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
					break;
				case CANCEL:
					Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT)
							.show();
					break;
		
				default:
					break;
				}
			}
		};

	/**
	 * Writes bm as a JPEG at quality 80 to ALBUM_PATH plus fileName, replacing any file with that
	 * name.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		String path = ALBUM_PATH;//存放图片的目录
		File dirFile = new File(path);
		if(!dirFile.exists()){//如果该目录不存在，则创建该目录
			// mkdir creates only the last folder, so the storage directory above it must already
			// exist; its return value is not checked, and a failure surfaces when FileOutputStream
			// cannot open the file.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		// An IOException from opening, flushing or closing the stream propagates to the caller.
		bos.flush();
		bos.close();
	}

	/**
	 * Opaque drawables get RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4, so a 100x100
	 * opaque drawable needs 20,000 bytes instead of 40,000.
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A drawable without an intrinsic size reports -1, and createBitmap rejects non-positive
		// sizes with IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(width,
					height,
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// setBounds makes draw fill the whole bitmap; without it the drawable would draw into
		// whatever bounds it already had.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
		}
}
