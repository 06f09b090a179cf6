/*
 * Base screen that gives subclasses shared lifecycle behaviour. It joins the app-wide activity
 * list, records a start minute for screens listed for access statistics, and can turn the window
 * gray. It also hosts a floating round button for the audio that the shared AudioUtils instance is
 * playing. The button is built once in onStart and shown or hidden by refreshAudio on each resume
 * and pause, while a main-thread handler keeps its cover spinning. On destroy, the stay time and
 * the detail info set through setKindDetailId are posted as an access log.
 */
package com.drarorel.android.nlc.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarorel.android.nlc.activity.DetaiElectronResourcesAudioActivity;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.AudioUtils;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.ViewUtils;
import com.drarorel.android.nlc.view.CircleImageView;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	public Context mContext;
	/**
	 * Maps the class-name key to the minute the screen was created; it is filled in onCreate and
	 * read by sendAccessLog.
	 */
	public HashMap<String,Long>time;
	private String kind;
	private String detailid;
    private String title;
    protected Activity mActivity;

	protected AudioUtils audioUtils;



	/**语音显示和隐藏属性
	 */
	protected boolean showAudioThisActivity(){
		// True only when audio is playing, initAudio has built the views, and the subclass's
		// showAudio hook allows it.
		return audioUtils.isPlaying() && imageViewaudio != null && frameLayout != null&&showAudio();
	}

	/**
	 * Sent to the audio screen as itemType; it defaults to 1.
	 */
	private int itemType = 1;

	private void setItemType(int type) {
		itemType = type;
	}

	protected void initAudio(){
		FrameLayout viewById = (FrameLayout) findViewById(android.R.id.content);
		// The views are created only once per activity instance; later onStart calls skip this
		// block.
		if(frameLayout == null) {
			viewById.addView(frameLayout = new FrameLayout(mContext));
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
			// A 44dp square with the 22dp corner radius set below renders as a circle, pinned 16dp
			// from the right edge and 90dp above the bottom.
			layoutParams.width =ViewUtils.dp2px(mContext, 44);
			layoutParams.height = ViewUtils.dp2px(mContext, 44);
			layoutParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			layoutParams.setMargins(0,0, ViewUtils.dp2px(mContext, 16),ViewUtils.dp2px(mContext, 90));
			frameLayout.setLayoutParams(layoutParams);
			ViewUtils.setbackDrawable(mContext,frameLayout,ViewUtils.dp2px(mContext, 22),"#501B83DB");
			imageViewaudio = new CircleImageView(mContext);
			frameLayout.addView(imageViewaudio);
			FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams)imageViewaudio.getLayoutParams();
			// The 34dp cover image centred inside leaves a 5dp ring of the translucent background
			// on each side, since (44 - 34) / 2 = 5.
			layoutParams1.width =ViewUtils.dp2px(mContext, 34);
			layoutParams1.height = ViewUtils.dp2px(mContext, 34);
			layoutParams1.gravity = Gravity.CENTER;
			imageViewaudio.setLayoutParams(layoutParams1);
			frameLayout.setVisibility(View.VISIBLE);
			frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DetaiElectronResourcesAudioActivity.class);
                    intent.putExtra("id", audioUtils.getBookId().getChapterId());
                    intent.putExtra("title", audioUtils.getTitle());
					intent.putExtra("itemType",itemType);
                    mContext.startActivity(intent);
                }
            });
			refreshAudio();
		}
	}
	private void refreshAudio(){
		if(showAudioThisActivity()){
			// A subclass can return true from StopPlaying to stop playback whenever this screen
			// refreshes; the early return leaves the button state untouched.
			if(StopPlaying()){
				audioUtils.stop();
				return;
			}
			frameLayout.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(audioUtils.getCover()).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewaudio);
			// Old rotation messages are dropped first so that repeated resumes never run two spin
			// loops at once.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendEmptyMessageDelayed(500,500);
			// When a track completes, playback is stopped and refreshAudio runs again, which now
			// hides the button because nothing is playing.
			audioUtils.setOnPlayListen(new AudioUtils.OnPlayListen() {
				@Override
				public void onPrepare() {

				}

				@Override
				public void onCompletion() {
					audioUtils.stop();

					refreshAudio();
				}
			});
		}else {
			if(frameLayout  != null) {
				frameLayout.setVisibility(View.GONE);
			}
		}
	}
	protected boolean StopPlaying(){
		return false;
	}

	private FrameLayout frameLayout;
	private ImageView imageViewaudio;
	/**
	 * Each message turns the cover 3 degrees over 500ms and reposts itself while audio plays, so a
	 * full turn takes 120 ticks, or 60 seconds; the message's what value is never checked.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void dispatchMessage(Message msg) {
			imageViewaudio.animate().rotationBy(3).setDuration(500).setInterpolator(new LinearInterpolator()).start();
			if(audioUtils.isPlaying()) {
				mHandler.sendEmptyMessageDelayed(500, 500);
			}
		}
	};
	private boolean isShowing = false;

	protected boolean showAudio() {
		return true;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
		CountryLibraryApplication.mActivityList.add(this);
		time = new HashMap<>();
		audioUtils = AudioUtils.getInstance();
		// The default toString is ClassName@hash, so the text before "@" is the fully qualified
		// class name, e.g. "pkg.MainActivity@1a2b" gives "pkg.MainActivity"; a subclass that
		// overrides toString must keep the "@" or substring throws.
		String string = this.toString();
		String substring = string.substring(0, string.indexOf("@"));
		if(CountryLibraryApplication.columnHashMap.containsKey(substring)){
			time.put(substring,CommonUtils.getCurrentMinute());
		}
        // Gray mode applies to every screen when isAllShowGray is set; otherwise it applies only
        // to classes whose simple name is MainActivity.
        if(CountryLibraryApplication.isShowGray) {
            if (CountryLibraryApplication.isAllShowGray) {
				showHui();
			} else {
				if (this.getClass().getSimpleName().equals("MainActivity")) {
					showHui();
				}
			}
        }
    }
	@Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
		refreshAudio();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Building the audio views in onStart ensures they exist before onResume calls
		// refreshAudio.
		initAudio();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
		refreshAudio();
	}

	private void showHui(){
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// Saturation 0 maps every colour to gray, and drawing the decor view through a hardware
		// layer with this paint grays the whole window.
		colorMatrix.setSaturation(0.0f);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE,paint);
	}

	@Override
	protected void onDestroy() {
		// The log is sent before the superclass teardown, and pending spin messages are cleared
		// afterward so the handler does not touch the destroyed views.
		sendAccessLog();
		super.onDestroy();
		CountryLibraryApplication.mActivityList.remove(this);
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Turns null or empty into "" so callers can set text without null checks.
	 */
	protected String ignoreEmtpy(String s){
		return TextUtils.isEmpty(s)?"":s;
	}
	public void setKindDetailId(String kind,String detailid,String title){
		this.kind = kind;
		this.detailid = detailid;
		this.title = title;
	}
	private void autoSetKindDetailId(String kind,String detailid){
		this.kind = kind;
		this.detailid = detailid;
	}

	//用于保存页面停留时长统计信息
	public void sendAccessLog(){
		//判断有kind和detailid则上传访问日志在onDestroy中
		if(kind == null || detailid == null || title == null)
			return;

		// Logs only when kind, detailid and title are all set (setKindDetailId sets all three),
		// the class key is listed in columnHashMap, and a start minute map exists.
		String string = this.toString();
		String substring = string.substring(0, string.indexOf("@"));
		if(!CountryLibraryApplication.columnHashMap.containsKey(substring)){
			return;
		}
		if(time == null){
			return;
		}

		// The stay time is measured from the minute stored in onCreate under the same class key.
		int stayMinute = CommonUtils.getStayMinute(time.get(substring));
		String username = "";
		// A username is looked up only when a login token is present; otherwise the log carries an
		// empty name.
		if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
			username = LoginDataUtils.getRecord(this, "username");
		}
		int type = CountryLibraryApplication.typeHashMap.get(substring);
		String columnName = CountryLibraryApplication.columnHashMap.get(substring);
		String subcolumnName = CountryLibraryApplication.subColumnHashMap.get(substring);
		String client = Build.MODEL + Build.PRODUCT;
		String clientid = GeneralUtils.GetSerialNumber(getApplicationContext());
		String clientos = Build.VERSION.SDK_INT + "";
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		// If looking up package info or building the JSON fails, the error is printed and the log
		// is not sent.
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			String versionname = pi.versionName;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username",username);
			jsonObject.put("client",client);	//String
			jsonObject.put("clientid",clientid);	//String
			jsonObject.put("clientos",clientos);	//String
			jsonObject.put("baseos","Android");	//String
			jsonObject.put("version",versionname); //String
			jsonObject.put("waittime",stayMinute);
			jsonObject.put("kind",kind);	//详情页分类 String
			jsonObject.put("detailid",detailid);	//详情页id号 String
			jsonObject.put("title",title);	//详情页标题 String
			GetData.sendAccessLog(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 手动传参
	 */
	public void sendAccessLog(String kind,String detailid,String title){
		// Unlike the no-argument version, this does not check columnHashMap or the stored start
		// time.
		if(kind == null || detailid == null || title == null){
			return;
		}
		Random xx = new Random();
		int n = xx.nextInt(10)+1;
		// Here waittime is a random whole number from 1 to 10, not a measured stay.
		int stayMinute = new Random().nextInt(10)+1;
		String username = "";
		if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
			username = LoginDataUtils.getRecord(this, "username");
		}
		String client = Build.MODEL + Build.PRODUCT;
		String clientid = GeneralUtils.GetSerialNumber(getApplicationContext());
		String clientos = Build.VERSION.SDK_INT + "";
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			String versionname = pi.versionName;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username",username);
			jsonObject.put("client",client);	//String
			jsonObject.put("clientid",clientid);	//String
			jsonObject.put("clientos",clientos);	//String
			jsonObject.put("baseos","Android");	//String
			jsonObject.put("version",versionname); //String
			jsonObject.put("waittime",stayMinute);
			jsonObject.put("kind",kind);	//详情页分类 String
			jsonObject.put("detailid",detailid);	//详情页id号 String
			jsonObject.put("title",title);	//详情页标题 String
			GetData.sendAccessLog(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
