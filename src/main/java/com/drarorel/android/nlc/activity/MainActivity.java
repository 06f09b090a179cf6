/*
 * Hosts the app's main screen: a five-slot bottom bar that swaps four stacked fragments in one
 * container by hiding and showing them, plus the start-up work around it. onCreate restores
 * settings, builds views and fragments, and starts the periodic usage-log timer, EventBus
 * registration, update check and a remote pop-up request. onResume asks the server for message
 * counts; the replies come back through `handler` as Message.what codes. Each reply sets one
 * static flag, and the flags plus the update event decide the person-tab red dot. Static fields
 * (instance, msHandler, msSync, mdm) expose the most recently created activity to other classes.
 */
package com.drarorel.android.nlc.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.AdPopWindow;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.AppUpdateTipEvent;
import com.drarorel.android.nlc.event.LongQianScanEvent;
import com.drarorel.android.nlc.event.ScanEvent;
import com.drarorel.android.nlc.fragment.BookFragment_V3;
import com.drarorel.android.nlc.fragment.HomeFragment_V3;
import com.drarorel.android.nlc.fragment.PersonFragment_V3;
import com.drarorel.android.nlc.fragment.ZiyuanFragment_v3;
import com.drarorel.android.nlc.manager.CheckUpdateManager;
import com.drarorel.android.nlc.manager.MyCnkiAccount;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.GetRequestData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.setting.PushSettings;
import com.drarorel.android.nlc.setting.SPUtils;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.GlideLoadUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MD5Util;
import com.drarorel.android.nlc.utils.MyLog;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.PermissionUtils;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.ScreenInfoUtil;
import com.drarorel.android.nlc.utils.SyncUtils;
import com.drarorel.android.nlc.view.ViewUtils;
import com.drarorel.android.nlc.widget.CommonDialog;
import com.belnezo.location.demo.LiteMapLocationActivity;
import com.google.gson.Gson;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.cloud.SpeechUtility;
import com.sdk.IntentClient;
import com.squareup.okhttp.OkHttpClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling bottom-bar clicks, the activity is the static access point other code uses
 * through getInstance, getSyncUtils, getHttpClient and ShowBottomBar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

	//toolbar
	private RelativeLayout rl_home, rl_ziyuan, rl_book,rl_find, rl_person;
	private LinearLayout bottom_bar;
	private ImageView iv_home, iv_ziyuan,iv_book, iv_find,iv_person;
	private TextView tv_home,tv_ziyuan,tv_book,tv_find,tv_person;
	private FragmentTransaction m_transaction;
	Context context = null;
	/**
	 * Shown either by AppUpdateTipEvent or by any positive message-count reply;
	 * setPersonRedPointVisible never hides it once an update has been flagged.
	 */
	public ImageView mIvRedPointPerson;// 个人中心下小红点
	/**
	 * Message.what codes for the logged-out system-message count request; they must stay distinct
	 * from the other codes handled by `handler`.
	 */
	private static final int nologin = 8;
	private static final int nologin_failure = 9;
	//消息
	public ImageView home_redpoint;

	/**
	 * These codes go to mHandler, not `handler`, so their overlap with type0 and type1 does not
	 * collide.
	 */
	public static final int BOTTOMBAR = 0;
	public static final int SAVE_ALL_DATA = 1;
	
	private static final int REQUEST_CODE_APP_INSTALL = 2;
	
	private static OkHttpClient mHttp;
	/**
	 * Set in onCreate, so getInstance returns the latest created MainActivity, or null before any
	 * onCreate.
	 */
	private static MainActivity instance;
	/**
	 * Set to mHandler in onCreate; the static senders check for null and drop the message until
	 * then.
	 */
	public static Handler msHandler;
	private static SyncUtils msSync;
	Fragment m_currentFragt = null;
	/**
	 * Obtained at field initialisation and used by every transaction in this class.
	 */
	private FragmentManager m_fragtManager = getSupportFragmentManager();
	public static DisplayMetrics mdm;
	
	/**
	 * Code in this class only ever sets this to true, whenever a count reply reports something
	 * new; nothing here resets it.
	 */
	public boolean isHasNew = false;
	//消息红点判断逻辑
	public static boolean isType0HasNew ;
	/**
	 * These flags, together with isType0HasNew above, hold the last known state of each message
	 * category; they are static, so they outlive the activity, and the red dot is shown when any
	 * one of them is true.
	 */
	public static boolean isType1HasNew ;
	public static boolean isType2HasNew ;
	public static boolean isType3HasNew ;
	
	private HomeFragment_V3 homeFragment;
	private ZiyuanFragment_v3 ziyuanFragment;
	private BookFragment_V3 bookFragment;
	private PersonFragment_V3 personFragment;
	/**
	 * Indexed by bottom-bar slot (0 home, 1 ziyuan, 2 book, 3 find, 4 person); slot 3 is always
	 * left null because no fragment is created for it.
	 */
	private BaseFragment fragmentLists[] = new BaseFragment[5];
	private Timer mTimer;
	/**
	 * Each request in onResume passes a success code and a failure code (for example type1 and
	 * type1_failure) so its reply can be told apart in `handler`.
	 */
	private static final int type0 = 0;
	private static final int type0_failure = 4;
	private static final int type1 = 1;
	private static final int type1_failure = 5;
	private static final int type2 = 2;
	private static final int type2_failure = 6;
	private static final int type3 = 3;
	private static final int type3_failure = 7;
	/**
	 * Message.what that makes `handler` refresh the SSO token using the stored refresh token.
	 */
	private static final int timerd = 20;
	/**
	 * Holds the book passed in the launching intent, kept after receiveBookData opens its detail
	 * page.
	 */
	private MediaSourceBean receivedBookData; // 用于存储从Intent接收到的数据


	private Intent intentService;
	/**
	 * set TimerTask  
	 */
    private TimerTask mUpdateLog = new TimerTask() {
        // Runs on the Timer's own thread, not the main thread; initData schedules it once on
        // mTimer, and a TimerTask cannot be scheduled a second time.
        @Override
        public void run() {
            sendLog();
        }
    };
	/**
	 * Public static so other classes can reuse the same storage permission list when requesting
	 * it.
	 */
	public static String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * The last scanned code delivered by ScanEvent; onNewIntent uses it, together with isback, to
	 * decide whether to run the scan-login flow.
	 */
	private String newScan;
	/**
	 * Set from ScanEvent; cleared only on the branch that sends the user to the login screen.
	 */
	private boolean isback;
	private String resType;
	private String resId;
	long resId1;
	int resType1;
	/**
	 * Receives the replies of the message-count requests started in onResume and the timerd token
	 * refresh; it is created on the main thread, so the views can be updated directly here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Every message is cast to String here, including the failure codes, which carry the
			// same kind of payload from GetData.
			LogSuperUtil.i("costtime", (String) message.obj);
			switch (message.what) {
			case type0:
				String result = (String) message.obj;
				LogSuperUtil.i("infor", "国图通知" + result);
				if (result != null) {
					try {
						// A missing "result" key makes get() throw JSONException; it is caught
						// below, and the flag keeps its previous value.
						JSONObject type0_result = new JSONObject(result);
						String type0Result = type0_result.get("result").toString();
						// Both "false" and "0" mean nothing new; any other value, such as "true"
						// or "3", marks this category as new.
						if ("false".equals(type0Result) || "0".equals(type0Result)) {
							isType0HasNew = false;
						} else {
							isType0HasNew = true;
						}
						// The dot is recomputed from all four flags. If type0 now reports "0" but
						// type2 was true from an earlier reply, the dot stays visible.
						if (!isType0HasNew&&!isType1HasNew&&!isType2HasNew&&!isType3HasNew) {
							setPersonRedPointVisible(false);
							// The fragment's message view exists only after its view has been
							// created, so it may still be null when an early reply arrives.
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message);
							}
						} else {
							setPersonRedPointVisible(true);
							isHasNew = true;
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message_red);
							}
						}  
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Failure replies are ignored, so the matching flag keeps its last value.
			case type1_failure:
				break;
			case type1:
				String result1 = (String) message.obj;
				LogSuperUtil.i("infor", "支付记录" + result1);
				if (result1 != null) {
					try {
						JSONObject type1_result = new JSONObject(result1);
						String type1Result = type1_result.get("result").toString();
						if ("false".equals(type1Result) || "0".equals(type1Result)) {
							isType1HasNew = false;
						} else {
							isType1HasNew = true;
						}
						if (!isType0HasNew&&!isType1HasNew&&!isType2HasNew&&!isType3HasNew) {
							setPersonRedPointVisible(false);
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message);
							}
						} else {
							setPersonRedPointVisible(true);
							isHasNew = true;
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message_red);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case type2_failure:
				break;
			case type2:
				String result2 = (String) message.obj;
				LogSuperUtil.i("infor", "到期提醒" + result2);
				if (result2 != null) {
					try {
						JSONObject type2_result = new JSONObject(result2);
						String type2Result = type2_result.get("result").toString();
						if ("false".equals(type2Result) || "0".equals(type2Result)) {
							isType2HasNew = false;
						} else {
							isType2HasNew = true;
						}
						if (!isType0HasNew&&!isType1HasNew&&!isType2HasNew&&!isType3HasNew) {
							setPersonRedPointVisible(false);
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message);
							}
						} else {
							setPersonRedPointVisible(true);
							isHasNew = true;
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message_red);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case type3_failure:
				break;
			case type3:
				String result3 = (String) message.obj;
				LogSuperUtil.i("infor", "欠费提醒" + result3);
				if (result3 != null) {
					try {
						JSONObject type3_result = new JSONObject(result3);
						String type3Result = type3_result.get("result").toString();
						if ("false".equals(type3Result) || "0".equals(type3Result)) {
							isType3HasNew = false;
						} else {
							isType3HasNew = true;
						}
						 
						if (!isType0HasNew&&!isType1HasNew&&!isType2HasNew&&!isType3HasNew) {
							setPersonRedPointVisible(false);
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message);
							}
						} else {
							setPersonRedPointVisible(true);
							isHasNew = true;
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message_red);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Logged-out path: only the system-message count is fetched, and it drives the dot
			// directly without touching the four per-category flags.
			case nologin:
				String result4 =  (String)message.obj;
				if (result4!=null) {
					try {
						JSONObject nologin_result = new JSONObject(result4);
						String type_result = nologin_result.get("result").toString();
						if ("false".equals(type_result) ||"0".equals(type_result)) {
							setPersonRedPointVisible(false);
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message);
							}
						} else {
							setPersonRedPointVisible(true);
							isHasNew = true;
							if(personFragment.message!=null){
								personFragment.message.setBackgroundResource(R.drawable.person_icon_message_red);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case nologin_failure:
				break;
				// Nothing in this class sends timerd; whoever sends it gets an asynchronous
				// refresh whose reply updates the static tokens.
				case timerd:
					LogSuperUtil.i("devtest", "刷新==="+CountryLibraryApplication.refresh_token);
					// On a reply with result true, access_token and refresh_token each replace the
					// stored value only when present; a reply with result false leaves both tokens
					// unchanged.
					CheckRequestUtil.getRefashSStoken(CountryLibraryApplication.refresh_token, new OkHttpUtil.MyOkHttpCallBack() {
						@Override
						public void onSucc(String result) {
							LogSuperUtil.i("devtest", "刷新的ssotoken結果="+result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.has("result")) {
									if(jsonObject.getBoolean("result")){
										if(jsonObject.has("access_token")){
											CountryLibraryApplication.ssotoken = jsonObject.getString("access_token");
										}
										if(jsonObject.has("refresh_token")){
											CountryLibraryApplication.refresh_token = jsonObject.getString("refresh_token");
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// An unparsable reply resets the message polling interval to its
								// default of 180 while keeping the old tokens.
								CountryLibraryApplication.time = 180L;
							}
						}

						@Override
						public void onFail(String result) {

						}
					});
					break;
			}
		}
	};
	private Timer timer;
	private CommonDialog updateDialog;

	private long exitTime = 0;

	/**
	 * Lets other code ask for data to be saved without a reference to the activity: SaveAllData
	 * posts SAVE_ALL_DATA, and this handler runs saveAllData on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SAVE_ALL_DATA) {
				saveAllData();
			}
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ImmersionBar.with(this).navigationBarColor(R.color.white).init();
		// Published before initView, so static senders work as soon as setup begins.
		msHandler = mHandler;
		instance = this;
		// Filled a few lines later by getMetrics; until then the static field holds zeros.
		mdm = new DisplayMetrics();

		// Restores the root directory saved by saveAllData before any user data is set up in
		// initData.
		loadSetting();
		// A BOOK_DATA extra opens the detail page straight away; the rest of onCreate still runs
		// underneath it.
		receiveBookData();

        // 获取 window 矩阵
		getWindowManager().getDefaultDisplay().getMetrics(mdm);
		initView();
		// Must run after initView, because homeFragment is created there and would otherwise be
		// null.
		handleJPush();
		// Starts the five-minute log timer, EventBus registration and the pop-up request. It runs
		// before checkVersionUpdate, so the sticky update event finds this activity already
		// registered.
		initData();
		initScreenInfo();
		checkVersionUpdate();
		sendInstLog();
		// Fetches the polling interval into CountryLibraryApplication.time, with 180 as the
		// fallback.
		getMsgTime();
		// 定时器
		timer = new Timer();
		// The speech SDK is initialised with the app id taken from string resources.
		SpeechUtility.createUtility(mContext, "appid=" + getString(R.string.app_id));
	}



	/**
	 * Reads the Serializable BOOK_DATA extra. A wrong type or any other error is only logged, so a
	 * bad extra never stops the main screen from opening.
	 */
	private void receiveBookData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("BOOK_DATA")) {
			try {
				MediaSourceBean bookData = (MediaSourceBean) intent.getSerializableExtra("BOOK_DATA");
				this.receivedBookData = bookData;
				if (bookData != null) {
					// 跳转到详情页
					ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(this, bookData, 1);
				}
			} catch (ClassCastException e) {
				// 处理序列化对象类型转换错误
				LogSuperUtil.e("devtest", "跳转详情页： BookData类型转换错误: " + e);
			} catch (Exception e) {
				// 处理其他可能发生的异常
				LogSuperUtil.e("devtest", "跳转详情页：接收BookData时发生错误: " + e);
			}
		} else {
			// intent为空或没有携带BOOK_DATA
			LogSuperUtil.d("devtest", "跳转详情页：未找到BOOK_DATA参数");
		}
	}



	/**
	 * Stores the server-provided interval in the static CountryLibraryApplication.time. A result
	 * of false, a network failure or an unparsable body all set 180. A true result without
	 * "message", or a reply with no "result" key at all, leaves the previous value in place.
	 */
	public void getMsgTime(){
		CheckRequestUtil.getmsgTime(new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("devtest","msgtime="+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("result")){
						if(jsonObject.getBoolean("result")){
							if (jsonObject.has("message")) {
								// For example, a reply of {"result":true,"message":300} sets the
								// interval to 300.
								CountryLibraryApplication.time = jsonObject.getLong("message");
							}
						}else{
							CountryLibraryApplication.time = 180L;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					CountryLibraryApplication.time = 180L;
				}
			}

			@Override
			public void onFail(String result) {
				LogSuperUtil.i("devtest","msgtime="+result);
				CountryLibraryApplication.time = 180L;
			}
		});
	}


	/**安装返回用户统计
	 * 
	 */
	private void sendInstLog() {
		// Chooses one of three logs from the version code stored in SPUtil. A value of 0 or less
		// sends the install log. A stored 5 with an installed 7 sends the update log. Equal or
		// higher stored values send the normal start log.
		int version = SPUtil.getInstance().getInt("version_code");
		if (version<=0) {
			//第一次安装 
			GetRequestData.sendInstallLog(CommonUtils.getPhoneInfo(getApplicationContext()), new OkHttpUtil.MyOkHttpCallBack() {
				
				@Override
				public void onSucc(String result) {
					LogSuperUtil.i("devtest","安装="+result);
				}
				
				@Override
				public void onFail(String result) {
					LogSuperUtil.i("devtest","安装="+result);
				}
			});
			
		}else {
			int versionCode = PackageInfoUtil.getVersionCode();
			// The version>0 test repeats the outer branch condition, because that branch is only
			// reached when version is positive.
			if (versionCode>version&&version>0) {
				//第一次更新
				GetRequestData.sendsendUpdateLog(CommonUtils.getPhoneInfo(getApplicationContext()), new OkHttpUtil.MyOkHttpCallBack() {
					
					@Override
					public void onSucc(String result) {
						LogSuperUtil.i("devtest","更新="+result);
					}
					
					@Override
					public void onFail(String result) {
						LogSuperUtil.i("devtest","更新="+result);
					}
				});
			}else {
				//正常启动
				GetRequestData.sendStartLog0(CommonUtils.getPhoneInfo(getApplicationContext()), new OkHttpUtil.MyOkHttpCallBack() {
					
					@Override
					public void onSucc(String result) {
						LogSuperUtil.i("devtest","启动="+result);
					}
					
					@Override
					public void onFail(String result) {
						LogSuperUtil.i("devtest","启动="+result);
					}
				});
			}
		}
		
	}
	
	
	public void onClickLiteMapLocationActivity(View view){
		
		// Opens the location screen; the View parameter gives this method the click-handler
		// signature.
		startActivity(new Intent(context, LiteMapLocationActivity.class));
	}
	
	/**
	 * 极光推送处理
	 */
	private void handleJPush() {
		// Any extras of the launching intent, such as push payload fields, are handed unchanged to
		// the home fragment as its arguments.
		Bundle arguments = getIntent().getExtras();
		if (arguments != null) {
			homeFragment.setArguments(arguments);
		}
	}
	
	/**
	 * 初始化View
	 */
	public void initView() {
		// Created here rather than in initData, because initData schedules mUpdateLog on it right
		// after initView.
		mTimer = new Timer();
		rl_home = (RelativeLayout)findViewById(R.id.rl_home);
		rl_ziyuan = (RelativeLayout)findViewById(R.id.rl_ziyuan);
		rl_book= (RelativeLayout)findViewById(R.id.rl_book);
		rl_find= (RelativeLayout)findViewById(R.id.rl_find);
		rl_person= (RelativeLayout)findViewById(R.id.rl_person);

		bottom_bar = findViewById(R.id.bottom_bar);
		iv_home = (ImageView)findViewById(R.id.iv_home);
		iv_ziyuan = (ImageView)findViewById(R.id.iv_ziyuan);
		iv_book= (ImageView)findViewById(R.id.iv_book);
		iv_find= (ImageView)findViewById(R.id.iv_find);
		iv_person= (ImageView)findViewById(R.id.iv_person);

		tv_home = (TextView)findViewById(R.id.tv_home);
		tv_ziyuan = (TextView)findViewById(R.id.tv_ziyuan);
		tv_book = (TextView)findViewById(R.id.tv_book);
		tv_find = (TextView)findViewById(R.id.tv_find);
		tv_person = (TextView)findViewById(R.id.tv_person);
		mIvRedPointPerson = findViewById(R.id.redpoint);
		home_redpoint = findViewById(R.id.home_redpoint);
		
		rl_home.setOnClickListener(this);
		rl_ziyuan.setOnClickListener(this);
		rl_book.setOnClickListener(this);
		rl_find.setOnClickListener(this);
		rl_person.setOnClickListener(this);
		
		//无论如何，都会先初始化fragment
		removeFragments();
		initFragments();
		// Home is marked selected and shown first; m_currentFragt is null here, so switchFragment
		// only shows homeFragment.
		changeBG(0);
		
		//跳转的fragment
		switchFragment(m_currentFragt, homeFragment);
	}
	
	private void initData() {
		//设置时间，每隔五分钟上传一次
		mTimer.schedule(mUpdateLog, 0, 300000);
		// Sticky registration makes EventBus deliver the last posted sticky event of each
		// subscribed type, such as AppUpdateTipEvent, as soon as this registers.
		EventBus.getDefault().registerSticky(this);
		msSync = new SyncUtils(mContext);

		// 获取先前的用户插，存入静态区域
		UserData.init(mContext);
		MyCnkiAccount account = MyCnkiAccount.getInstance();
		account.setContext(mContext);
		UserData.initial(account);
		//初始化 pushsetting
		PushSettings.initPushSettings(this);
		getHomeData();
	}

	/**
	 * 弹窗
	 */
	public void getHomeData(){

		// Asks for the start-up pop-up configuration; a failure is silent, and the dialog only
		// appears when the parsed object has ispop equal to 1.
		OkHttpUtil.getInstance().getToo("http://portal.example//app/imagedetail/get", new OkHttpUtil.MyOkHttpCallBack() {

			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("devtest","AdPopWindowresult"+result);
				// Gson returns null for an empty body, which the null check below covers;
				// malformed JSON throws from fromJson.
				AdPopWindow adPopWindow = new Gson().fromJson(result, AdPopWindow.class);
				if(adPopWindow!=null&&adPopWindow.getIspop()==1){
					ShowPopWindow(adPopWindow);
				}
			}

			@Override
			public void onFail(String result) {

			}
		});
	}

	/**
	 * Builds a centred dialog from pop_adwindow. The image is scaled to fit the dialog width with
	 * its aspect ratio kept, loaded through Glide, and the dialog closes only through the delete
	 * view.
	 */
	private void ShowPopWindow(AdPopWindow adPopWindow) {
		final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
		View contentView = View.inflate(this, R.layout.pop_adwindow,null);
		TextView popText = (TextView) contentView.findViewById(R.id.pop_text);
		popText.setText(adPopWindow.getText());

		ImageView popImage = (ImageView)contentView.findViewById(R.id.pop_iamge);
		ViewGroup.LayoutParams layoutParams = popImage.getLayoutParams();
		//设置图片的高度和宽度
		layoutParams.width = getResources().getDisplayMetrics().widthPixels -ViewUtils.dip2px(this,88);
		// Integer arithmetic keeps the aspect ratio. If the image width computes to 816 px and the
		// config gives a 600 x 300 image, the height is 816*300/600 = 408 px; an image width of 0
		// throws ArithmeticException.
		layoutParams.height = (layoutParams.width)*adPopWindow.getImage_height()/adPopWindow.getImage_width();
		popImage.setLayoutParams(layoutParams);
		Glide.with(mContext).load(adPopWindow.getImage_url()).into(popImage);

		View delete = (View)contentView.findViewById(R.id.pop_delete);

		dialog.setContentView(contentView);
		//设置点击外部不消失所弹出的dialog
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The window is 56 dp narrower than the screen while the image is 88 dp narrower, so the
		// image sits 32 dp narrower than the dialog.
		p.width  = getResources().getDisplayMetrics().widthPixels-ViewUtils.dip2px(this,56);
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		p.gravity  = Gravity.CENTER;
		dialogWindow.setAttributes(p);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	/**
	 * Reads back the "RootDir" value written by saveAllData; when nothing has been saved yet,
	 * UserData keeps its own default.
	 */
	private void loadSetting() {
		String dir = SPUtils.getString(this, "RootDir", null);
		if (dir != null) {
			UserData.setRootDir(dir);
		}
	}
	/**
	 * Handles two things when the activity is brought forward again. A pending resource id and
	 * type left in CountryLibraryApplication open a details screen. A pending scanned code starts
	 * the scan-login flow.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		resType = CountryLibraryApplication.resType;
		resId = CountryLibraryApplication.resId;
		if (!TextUtils.isEmpty(resId)&&!TextUtils.isEmpty(resType)){
			// Both values must be numeric strings; a non-numeric id or type makes the parse throw
			// NumberFormatException.
			resId1 = Long.parseLong(resId);
			resType1 = Integer.parseInt(resType);
		}
		LogSuperUtil.i("devtest","Main后台启动onNewIntent++++++resType="+resType);
		// Prefixing "" turns a null into the text "null", so this check passes even when the
		// fields are null or empty; resId1 and resType1 then keep their earlier values.
		if (!TextUtils.isEmpty(""+resId)&&!TextUtils.isEmpty(""+resType)){
			ColumnResEty columnResEty = new ColumnResEty();
			columnResEty.setResId(resId1);
			columnResEty.setResType(resType1);
			IntentClient.gotoDetailsAct(mActivity,columnResEty);
			// Clearing the shared values keeps the same details screen from opening again on the
			// next onNewIntent.
			CountryLibraryApplication.resType = "";
			CountryLibraryApplication.resId = "";
		}
		//扫描扫二维码启动app，去登陆
		if (!TextUtils.isEmpty(newScan)&&isback) {
			if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
				// With no token the user is sent to log in first, and isback is cleared so that
				// returning does not re-trigger the flow.
				startActivity(new Intent(mActivity,LogInActivity.class));
				isback = false;
			} else {
                LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mContext);
                String type = loginBeanFromCache.type;
                String role = loginBeanFromCache.role;
				// 第三方账号且角色为"0000"时不支持扫码登录
				if(!TextUtils.isEmpty(type)&&"0000".equals(role)){
					LogSuperUtil.i("devtest","2222222");
					Toast.makeText(mActivity,"第三方帐号暂不支持扫码登录",Toast.LENGTH_SHORT).show();
				}else {
					// The scanned code goes to the server first; only after that reply does the
					// flow fetch an access token with the stored credentials.
					ScanQRcodeRequestUtil.scanQRcode(newScan, "true", new OkHttpUtil.MyOkHttpCallBack() {
						@Override
						public void onSucc(String result) {
							LogSuperUtil.i("devtest", "scanQRcode" + result);
							final String username = LoginDataUtils.getRecord(mActivity, "username");
							final String password = LoginDataUtils.getRecord(mActivity, "password");
							// Without both a saved username and a saved password no token can be
							// requested, so the account is reported as unsupported for scan login.
							if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
								if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
									// The stored password is sent as its MD5 hex digest, not as
									// plain text.
									ScanQRcodeRequestUtil.getAccesstoken(username, MD5Util.getMD5Str(password), new OkHttpUtil.MyOkHttpCallBack() {
										@Override
										public void onSucc(String result) {
											LogSuperUtil.i("devtest", "ssotoken=" + result);
											try {
												JSONObject jsonObject = new JSONObject(result);
												// The token is taken from result.accessToken only
												// when success is true. A missing success key, or
												// success false, shows the SFS011 toast. An empty
												// token, or one without accessToken, does nothing.
												if (jsonObject.has("success")) {
													if (jsonObject.getBoolean("success")) {
														if (jsonObject.has("result")) {
															JSONObject jsonObject1 = jsonObject.getJSONObject("result");
															if (jsonObject1.has("accessToken")) {
																String access_token = jsonObject1.getString("accessToken");
																if (!TextUtils.isEmpty(access_token)) {
																	Intent intent = new Intent();
																	intent.putExtra("access_token", access_token);
																	intent.putExtra("token", newScan);
																	// ScanActivity receives both the fresh access token
																	// and the scanned code (under "token") to finish the
																	// login.
																	intent.setClass(mActivity, ScanActivity.class);
																	startActivity(intent);
																}
															}

														} else {
															Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
														}

													}
												} else {
													Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFail(String result) {
											LogSuperUtil.i("devtest", "ssotoken=" + result);
											Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
										}
									});

								}
							}else{
								Toast.makeText(mActivity, "此帐号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFail(String result) {
							LogSuperUtil.i("devtest", "scanQRcode" + result);
							Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}

	/**
	 * Only records the scan; the work is done in onNewIntent when the activity is brought forward.
	 */
	public void onEventMainThread(ScanEvent scanEvent) {
		String result = scanEvent.isConnect();
		boolean isbackground = scanEvent.isBackGround();
		LogSuperUtil.i("devtest","Mainactivity扫描传递的数据="+result+"isbackground="+isbackground);
		newScan = result;
		isback = isbackground;
	}

	/**
	 * Logs the current pending resource values; it changes no state.
	 */
	public void onEventMainThread(LongQianScanEvent longQianScanEvent) {
		LogSuperUtil.i("devtest","resId="+resId+"resType="+resType);
	}
	
	/**
	 * 保存缓存数据，最常用的方法
	 */
	public void SaveAllData() {
		// Safe to call before or after the activity exists; without msHandler the save is skipped
		// silently.
		if (msHandler != null) {
			Message msg = msHandler.obtainMessage();
			msg.what = SAVE_ALL_DATA;
			msHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 保存所有数据，如字典文件，语音文件到sharepreference区域
	 */
	private void saveAllData() {
		// Persists UserData's root directory under "RootDir", the key loadSetting reads in
		// onCreate.
		SPUtils.saveString(this, "RootDir", UserData.getRootDir());
	}
	
	/**
	 * 销毁之前的fragment
	 */

	private void removeFragments(){
		// Only fragments attached to layout_middle_main are removed; fragments in other containers
		// stay.
		FragmentTransaction transaction = m_fragtManager.beginTransaction();
		for (Fragment fragment : m_fragtManager.getFragments()) {
			if (fragment != null && fragment.getId() == R.id.layout_middle_main) {
				transaction.remove(fragment);
			}
		}
		transaction.commit();
		// On the first call the fragment fields are still null, so this only resets the array;
		// initFragments fills it with new instances.
		fragmentLists[0] = homeFragment;
		fragmentLists[1] = ziyuanFragment;
		fragmentLists[2] = bookFragment;
		fragmentLists[3] = null;
		fragmentLists[4] = personFragment;
	}
	
	/**
	 * 初始化所有的fragment
	 */
	private void initFragments() {
		// All four fragments are added to the same container in one transaction, and all but home
		// start hidden, so a tab switch only toggles visibility and each fragment keeps its state.
		m_transaction = m_fragtManager.beginTransaction();
		homeFragment = new HomeFragment_V3();
		fragmentLists[0] = homeFragment;
		m_transaction.add(R.id.layout_middle_main, homeFragment);

		ziyuanFragment = new ZiyuanFragment_v3();
		fragmentLists[1] = ziyuanFragment;
		m_transaction.add(R.id.layout_middle_main, ziyuanFragment);
		m_transaction.hide(ziyuanFragment);

		bookFragment = new BookFragment_V3();
		fragmentLists[2] = bookFragment;
		m_transaction.add(R.id.layout_middle_main, bookFragment);
		m_transaction.hide(bookFragment);

		personFragment = new PersonFragment_V3();
		// Index 3 is skipped on purpose so that indexes match the changeBG slot numbers.
		fragmentLists[4] = personFragment;
		m_transaction.add(R.id.layout_middle_main, personFragment);
		m_transaction.hide(personFragment);
		m_transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogSuperUtil.i("infor", "mainOnResume");

		// Runs on every resume, so the counts and the dot are refreshed each time the user
		// returns.
		if(!TextUtils.isEmpty(CountryLibraryApplication.token)){ 
    		if (!TextUtils.isEmpty(GeneralUtils.GetSerialNumber(mContext))) {
				// The system count is requested only when a serial number is available; the three
				// user categories are requested even with an empty serial.
				GetData.getMessageData(handler, "https://portal.example/app/sysmessage/count/" + GeneralUtils.GetSerialNumber(mContext), CountryLibraryApplication.token, type0, type0_failure);
			}
    		GetData.getMessageData(handler, "https://portal.example/app/user/message/count/get/1?clientid=" + GeneralUtils.GetSerialNumber(mContext), CountryLibraryApplication.token, type1, type1_failure);
    		GetData.getMessageData(handler, "https://portal.example/app/user/message/count/get/2?clientid=" + GeneralUtils.GetSerialNumber(mContext), CountryLibraryApplication.token, type2, type2_failure);
    		GetData.getMessageData(handler, "https://portal.example/app/user/message/count/get/3?clientid=" + GeneralUtils.GetSerialNumber(mContext), CountryLibraryApplication.token, type3, type3_failure);
			
 		}else{
			if (!TextUtils.isEmpty(GeneralUtils.GetSerialNumber(mContext))) {
				// Logged-out devices send an empty token, and the reply arrives under the nologin
				// code.
				GetData.getMessageData(handler,"https://portal.example/app/sysmessage/count/" + GeneralUtils.GetSerialNumber(mContext), "",nologin, nologin_failure);
			}
 		}
	}
	/**
	 * 心跳日志
	 */
	private void sendLog() {
		// Builds the heartbeat JSON of client id, OS, version name and a fixed waittime of 5, and
		// sends it with the current token. Any failure, including a missing package info, is
		// printed and skipped until the next run.
		try {
			// 得到手机序列号
			final String mac = GeneralUtils.GetSerialNumber(this);
			// 得到当前应用版本号
			final String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// 发送日志
			JSONObject json=new JSONObject();
			json.put("clientid", mac);
			json.put("baseos", "Android");
			json.put("version", version);
			json.put("waittime", 5);
			GetData.sendUseLog(json,CountryLibraryApplication.token);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 监听两次按钮退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit the app. exitTime starts at 0, so the first press
		// always shows the toast. A second press at t+1500 ms quits, while one at t+2500 ms shows
		// the toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// 保存缓存数据
				saveAllData();
				CountryLibraryApplication.finishActivitys();
				// Other activities are finished first, then the whole process is terminated.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the heartbeat; because mTimer is not recreated, mUpdateLog is never rescheduled.
		mTimer.cancel();
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		// The check avoids unregistering when the activity never reached initData.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 显示或隐藏底部主页按键
	 * 
	 * @param isShow
	 */
	public static void ShowBottomBar(boolean isShow) {
		// The visibility flag travels as a boxed Boolean in msg.obj; nothing is sent before
		// onCreate has set msHandler.
		if (msHandler != null) {
			Message msg = msHandler.obtainMessage();
			msg.obj = isShow;
			msg.what = BOTTOMBAR;
			msHandler.sendMessage(msg);
		}
	}
	//跳转资源界面
	public void toResourceFrgment(){
		// Shown by other code; it updates the tab look and the visible fragment the same way a bar
		// click does.
		changeBG(1);
		switchFragment(m_currentFragt, ziyuanFragment);
	}
	public void toPersonFrgment(){
		changeBG(4);
		switchFragment(m_currentFragt, personFragment);
	}
	@Override
	public void onClick(View v) {
		// Each tab updates the bar look through changeBG, then shows its fragment through
		// switchFragment; a tap on the already current tab only repaints the bar.
		switch (v.getId()){
		case R.id.rl_home:
			changeBG(0);
			switchFragment(m_currentFragt, homeFragment);
			String registrationID = JPushInterface.getRegistrationID(mContext);
			LogSuperUtil.i("devtest","registerID="+registrationID);
			break;
		case R.id.rl_ziyuan:

			changeBG(1);
			switchFragment(m_currentFragt, ziyuanFragment);
			LogSuperUtil.i("devtest","厂商="+getDeviceManufacturer());
			break;
		case R.id.rl_book:
			// The book tab is guarded by login; when logged out the current tab and its highlight
			// stay unchanged.
			if(LoginDataUtils.isLoginState()){
				changeBG(2);
				switchFragment(m_currentFragt, bookFragment);
			}else {
				Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case R.id.rl_find:
			// The find slot has no fragment, so a click on it does nothing.
			break;
		case R.id.rl_person:
			changeBG(4);
			switchFragment(m_currentFragt, personFragment);
			break;
			default:
				break;

		}
	}

	// 获取手机厂商
	public static String getDeviceManufacturer() {
		// Returns the brand value, which the ziyuan tab click logs.
		return Build.BRAND;
	}

	// 返回传入的厂商名
	public String getDeviceName(String manufacturer) {
		if (!manufacturer.equalsIgnoreCase("Samsung") && !manufacturer.equalsIgnoreCase("Huawei")) {
			manufacturer.equalsIgnoreCase("Xiaomi");
		}
		return manufacturer;
	}

	public void showSettingDialog(Context context, final List<String> deniedPermissions) {
		// The denied permissions are turned into readable names and joined one per line into the
		// message_permission_always_failed string.
		String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, deniedPermissions)));
		
		new AlertDialog.Builder(context).setCancelable(false).setTitle("提示").setMessage(message).setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setPermission();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	private void setPermission() {
		// Opens the app's system permission settings through AndPermission, passing -1 as the
		// request code.
		AndPermission.with(this).runtime().setting().start(-1);
	}

	
	/**
	 * 0：首页 1：资源 2：书架 3:发现 4：个人中心
	 * @param bgIndex
	 */
	public void changeBG(int bgIndex) {


		// In skin mode the selected icon is loaded from a remote URL, and the other four get the
		// unselected drawables. Text colours come from colour strings held by
		// CountryLibraryApplication. An index outside 0 to 4 changes nothing in either mode.
		if (CountryLibraryApplication.hasSkin){
			if (bgIndex == 0) {
				// The unselected drawable is passed to GlideLoadUtils alongside the URL,
				// presumably as the image shown until or instead of the remote icon.
				GlideLoadUtils.getInstance().glideLoad(mActivity,CountryLibraryApplication.buttonIconHome,iv_home,R.drawable.nav_icon1_unselect);
				iv_ziyuan.setImageResource(R.drawable.nav_icon2_unselect);
				iv_book.setImageResource(R.drawable.nav_icon3_unselect);
				iv_find.setImageResource(R.drawable.nav_icon4_unselect);
				iv_person.setImageResource(R.drawable.nav_icon5_unselect);
				LogSuperUtil.i("devtest","bottomWordUnselect:"+CountryLibraryApplication.bottomWordUnselect);
				// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
				// both skin colour strings must be valid, such as "#333333".
				tv_home.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordSelect));
				tv_ziyuan.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_book.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_find.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_person.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));


			}else if (bgIndex  == 1) {
				GlideLoadUtils.getInstance().glideLoad(mActivity,CountryLibraryApplication.buttonIconResource,iv_ziyuan,R.drawable.nav_icon2_unselect);
				iv_home.setImageResource(R.drawable.nav_icon1_unselect);
				iv_book.setImageResource(R.drawable.nav_icon3_unselect);
				iv_find.setImageResource(R.drawable.nav_icon4_unselect);
				iv_person.setImageResource(R.drawable.nav_icon5_unselect);

				tv_home.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_ziyuan.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordSelect));
				tv_book.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_find.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_person.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));


			}else if (bgIndex == 2) {
				GlideLoadUtils.getInstance().glideLoad(mActivity,CountryLibraryApplication.buttonIconBook,iv_book,R.drawable.nav_icon3_unselect);
				iv_home.setImageResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setImageResource(R.drawable.nav_icon2_unselect);
				iv_find.setImageResource(R.drawable.nav_icon4_unselect);
				iv_person.setImageResource(R.drawable.nav_icon5_unselect);

				tv_home.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_ziyuan.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_book.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordSelect));
				tv_find.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_person.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));


			}else if (bgIndex  == 3) {
				GlideLoadUtils.getInstance().glideLoad(mActivity,CountryLibraryApplication.buttonIconFaxian,iv_find,R.drawable.nav_icon4_unselect);
				iv_home.setImageResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setImageResource(R.drawable.nav_icon2_unselect);
				iv_book.setImageResource(R.drawable.nav_icon3_unselect);
				iv_person.setImageResource(R.drawable.nav_icon5_unselect);

				tv_home.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_ziyuan.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_book.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_find.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordSelect));
				tv_person.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));


			}else if (bgIndex  == 4) {
				GlideLoadUtils.getInstance().glideLoad(mActivity,CountryLibraryApplication.buttonIconPersonal,iv_person,R.drawable.nav_icon5_unselect);
				iv_home.setImageResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setImageResource(R.drawable.nav_icon2_unselect);
				iv_book.setImageResource(R.drawable.nav_icon3_unselect);
				iv_find.setImageResource(R.drawable.nav_icon4_unselect);

				tv_home.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_ziyuan.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_book.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_find.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordUnselect));
				tv_person.setTextColor(Color.parseColor(CountryLibraryApplication.bottomWordSelect));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));


			}

			}else {
			// Without a skin the icons are set as view backgrounds. The selected tab text gets
			// rgb(0,128,148) and the others get rgb(51,51,51).
			if (bgIndex == 0) {
				iv_home.setBackgroundResource(R.drawable.nav_icon1_select);
				iv_ziyuan.setBackgroundResource(R.drawable.nav_icon2_unselect);
				iv_book.setBackgroundResource(R.drawable.nav_icon3_unselect);
				iv_find.setBackgroundResource(R.drawable.nav_icon4_unselect);
				iv_person.setBackgroundResource(R.drawable.nav_icon5_unselect);
				tv_home.setTextColor(Color.rgb(0,128,148));
				tv_ziyuan.setTextColor(Color.rgb(51,51,51));
				tv_book.setTextColor(Color.rgb(51,51,51));
				tv_find.setTextColor(Color.rgb(51,51,51));
				tv_person.setTextColor(Color.rgb(51,51,51));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));


			}else if (bgIndex  == 1) {
				iv_home.setBackgroundResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setBackgroundResource(R.drawable.nav_icon2_select);
				iv_book.setBackgroundResource(R.drawable.nav_icon3_unselect);
				iv_find.setBackgroundResource(R.drawable.nav_icon4_unselect);
				iv_person.setBackgroundResource(R.drawable.nav_icon5_unselect);
				tv_home.setTextColor(Color.rgb(51,51,51));
				tv_ziyuan.setTextColor(Color.rgb(0,128,148));
				tv_book.setTextColor(Color.rgb(51,51,51));
				tv_find.setTextColor(Color.rgb(51,51,51));
				tv_person.setTextColor(Color.rgb(51,51,51));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));

			}else if (bgIndex == 2) {
				iv_home.setBackgroundResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setBackgroundResource(R.drawable.nav_icon2_unselect);
				iv_book.setBackgroundResource(R.drawable.nav_icon3_select);
				iv_find.setBackgroundResource(R.drawable.nav_icon4_unselect);
				iv_person.setBackgroundResource(R.drawable.nav_icon5_unselect);

				tv_home.setTextColor(Color.rgb(51,51,51));
				tv_ziyuan.setTextColor(Color.rgb(51,51,51));
				tv_book.setTextColor(Color.rgb(0,128,148));
				tv_find.setTextColor(Color.rgb(51,51,51));
				tv_person.setTextColor(Color.rgb(51,51,51));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));

			}else if (bgIndex  == 3) {
				iv_home.setBackgroundResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setBackgroundResource(R.drawable.nav_icon2_unselect);
				iv_book.setBackgroundResource(R.drawable.nav_icon3_unselect);
				iv_find.setBackgroundResource(R.drawable.nav_icon4_select);
				iv_person.setBackgroundResource(R.drawable.nav_icon5_unselect);

				tv_home.setTextColor(Color.rgb(51,51,51));
				tv_ziyuan.setTextColor(Color.rgb(51,51,51));
				tv_book.setTextColor(Color.rgb(51,51,51));
				tv_find.setTextColor(Color.rgb(0,128,148));
				tv_person.setTextColor(Color.rgb(51,51,51));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));

			}else if (bgIndex  == 4) {
				iv_home.setBackgroundResource(R.drawable.nav_icon1_unselect);
				iv_ziyuan.setBackgroundResource(R.drawable.nav_icon2_unselect);
				iv_book.setBackgroundResource(R.drawable.nav_icon3_unselect);
				iv_find.setBackgroundResource(R.drawable.nav_icon4_unselect);
				iv_person.setBackgroundResource(R.drawable.nav_icon5_select);

				tv_home.setTextColor(Color.rgb(51,51,51));
				tv_ziyuan.setTextColor(Color.rgb(51,51,51));
				tv_book.setTextColor(Color.rgb(51,51,51));
				tv_find.setTextColor(Color.rgb(51,51,51));
				tv_person.setTextColor(Color.rgb(0,128,148));
				bottom_bar.setBackgroundColor(getResources().getColor(R.color.transparent));

			}

		}


	}
	


	/**
	 * Only visibility changes: the current fragment is hidden and the target shown in one
	 * transaction. commitAllowingStateLoss lets a switch go through even after the state has been
	 * saved, with the risk that the change is lost on recreation.
	 */
	public void switchFragment(Fragment from, Fragment to) {
		m_transaction = m_fragtManager.beginTransaction();
		// Switching to the fragment already shown does nothing, although a transaction has already
		// been begun.
		if (m_currentFragt != to) {
			// m_currentFragt is updated before the commit, so a caller that passes m_currentFragt
			// as `from` always hides the one last shown.
			m_currentFragt = to;
			if (null == to) {
				if (null != from) {
					m_transaction.hide(from).add(R.id.layout_middle_main, to).commitAllowingStateLoss();
				} else {
					m_transaction.add(R.id.layout_middle_main, to).commitAllowingStateLoss();
				}
			} else {
				if (null != from) {
					m_transaction.hide(from).show(to).commitAllowingStateLoss();
				} else {
					m_transaction.show(to).commitAllowingStateLoss();
				}
			}
		}
	}


	/**
	 * 更新apk
	 */

	private void checkVersionUpdate() {
		// Runs once from onCreate. Any newer version both marks the person-tab dot through a
		// sticky event and shows the update dialog.
		CheckUpdateManager.getInstance().checkUpdate(true, new CheckUpdateManager.CheckUpdateCallBack() {
			@Override
			public void onSuccess(UpdateInfo updateInfo, boolean isHasNewVersion){
				if (isHasNewVersion) {
					// Posted sticky, so any subscriber that registers later also receives it; this
					// activity is already registered and handles it in onEventMainThread below.
					EventBus.getDefault().postSticky(new AppUpdateTipEvent());
					// The no-remind version is read only for logging; the dialog is shown
					// regardless of its value.
					int versionCodeNoRemind = SPUtil.getInstance().getInt("version_code_no_remind");
					updateInfo.getVersion_code();
					MyLog.i("version_code_no_remind:" + versionCodeNoRemind
							+ "getVersion_code:" + updateInfo.getVersion_code());

					CheckUpdateManager.getInstance().showUpdateDialog(true, updateInfo, mContext);
				}
			}

			@Override
			public void onFailure(String errMsg) {
				//服务器地址异常
				LogSuperUtil.i("devtest","服务器更新地址异常");
			}
		});
	}
	//初始化屏幕信息
	private void initScreenInfo(){
		// Screen data used elsewhere is captured from this activity once during onCreate.
		ScreenInfoUtil.init(this);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result is forwarded to super so that fragments receive their callbacks; beyond that
		// this activity only logs.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogSuperUtil.i("mycamera","回调权限");
	}
	//---------------------------red_point---------------
	//更新
	public void onEventMainThread(AppUpdateTipEvent updateTip) {
		// Setting mIsUpdateEnable keeps setPersonRedPointVisible(false) from hiding the dot for
		// the rest of this activity's life.
		mIvRedPointPerson.setVisibility(View.VISIBLE);
		mIsUpdateEnable = true;
	}
	/**
	 * Showing is unconditional, while hiding only happens when no update has been flagged; the dot
	 * therefore reflects messages OR a pending update.
	 */
	private void setPersonRedPointVisible(boolean isVisible){
		if (isVisible)
			mIvRedPointPerson.setVisibility(View.VISIBLE);
		else if (!mIsUpdateEnable)
			mIvRedPointPerson.setVisibility(View.GONE);
	}
    //---------------------------permission--------------
	protected String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
	//是否有新版本
	private boolean mIsUpdateEnable =false;
	/**
	 * return true ： 已经授权
	 * 			false：未授权
	 */
	public static boolean selfPermissionGranted(String permission) {
		// Checks against the application context, so it works without an activity. Before Android
		// M, PermissionChecker is used, which also covers app-op denials; the initial true is
		// always overwritten.
		boolean result = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			result = ContextCompat.checkSelfPermission(CountryLibraryApplication.getInstance(), permission)
					== PackageManager.PERMISSION_GRANTED;
		} else {
			result = PermissionChecker.checkSelfPermission(CountryLibraryApplication.getInstance(), permission)
					== PermissionChecker.PERMISSION_GRANTED;
		}
		return result;
	}
	/**
	 * Passed to PermissionUtils by requestMulti; grants are accepted without any further action.
	 */
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
		}
	};

	/**
	 * May return null before the first onCreate, and a destroyed activity until another one is
	 * created.
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Lazily creates the instance with the application context when onCreate has not run yet;
	 * initData otherwise sets it with the activity context.
	 */
	public static SyncUtils getSyncUtils() {
		if (msSync == null)
			msSync = new SyncUtils(CountryLibraryApplication.getInstance());
		return msSync;
	}

	/**
	 * One shared client for the whole process, created lazily on first use.
	 */
	public static OkHttpClient getHttpClient() {
		if (mHttp == null)
			mHttp = new OkHttpClient();
		return mHttp;
	}

	public FragmentManager getM_fragtManager() {
		return m_fragtManager;
	}
	
	/**
	 * Returns the static metrics filled in onCreate; when created here instead, they stay zeroed
	 * because nothing fills them.
	 */
	public DisplayMetrics getDisplayMetrics(){
		if(mdm==null){
			mdm = new DisplayMetrics();
		}
		return mdm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 将回调转发给书架fragment
		if (bookFragment != null) {
			bookFragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the multi-permission request with a grant callback that does nothing.
	 */
	public void requestMulti() {
		PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
	}
	private void requestLocationPermission() {

	}
	public void refashSkin() {
	}
}
