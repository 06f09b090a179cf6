/*
 * Drives the login screen, which offers three ways in: account and password, phone number and SMS
 * code, and QQ, WeChat or Weibo through ShareSDK. Form and platform events pass through onClick
 * into GetData, LoginRequestUtil or ShareSDK, and the replies come back through handler_login,
 * handlerThirdLogin or OkHttp callbacks. Each successful path writes the login to LoginDataUtils
 * and the CountryLibraryApplication statics, posts a sticky LoginEvent, registers the JPush alias,
 * and then routes on from flags read out of the launch Intent or set by a ScanEvent. The isuserbar
 * and ismsgbar tab flags, together with the has* input flags, decide isLogin, and isLogin gates
 * the login button.
 */
package com.drarorel.android.nlc.person.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ChangePassWebViewActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.OrderWebActivity;
import com.drarorel.android.nlc.activity.ScanActivity;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.data.LoginRequestUtil;
import com.drarorel.android.nlc.event.AvatarEvent;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.event.LoginJumpEvent;
import com.drarorel.android.nlc.event.ScanEvent;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.fragment.BookFragment_V3;
import com.drarorel.android.nlc.manager.MyCnkiAccount;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.service.TimerService;
import com.drarorel.android.nlc.setting.ExampleUtil;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.setting.SPUtils;
import com.drarorel.android.nlc.utils.AudioUtils;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MD5Util;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;
import com.just.agent.sample.utils.MemoryFileUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 功    能：账号密码登录、短信验证码登录，微信、QQ、微博登录
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * What value handler_register's countdown messages carry; handler_register both checks for it
	 * and re-posts it.
	 */
	private static final int Check_Time = 7;//验证码倒计时的消息

	/**
	 * Message codes that the ShareSDK callbacks post to handlerThirdLogin. They can share small
	 * values with other constants because each handler reads only its own messages.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	/**
	 * Both values serve two roles: the request code passed to GetData, and the case label that
	 * handler_login switches on. They must stay distinct from each other and from
	 * GetData.LOGIN_FAILURE.
	 */
	public static final int login_common = 0;//普通登录
	public final static int login_code = 2;//短信验证码登录

	private LoadDataProgress progress;      //圆圈的进度条
	private EditText username;              //用户名
	private EditText mPassword;             //密码
	private Button login;                   //登录按钮
	/**
	 * Saved when the login button is tapped, not when the reply arrives, because handler_login
	 * writes these exact values to LoginDataUtils records and passes them to
	 * ChangeCardLoginActivity after the response.
	 */
	private String mStrUsername;            //用户名
	private String mStrPwd;                 //密码
	private CheckBox cb_sure;

	/**
	 * hasUserName, hasPWD, hasPhoneNum and hasPhonecode are kept current by the text watchers even
	 * when their tab is hidden, so changeSelect can recompute isLogin as soon as the tabs switch.
	 * isLogin is the only gate the login button checks before it sends a request.
	 */
	private boolean hasUserName = false;
	private boolean hasPWD = false;
	private boolean isLogin = false;
	private boolean isFromguideActivity = false;
	private boolean isFromMemoryActivity = false;
	private boolean isFromJizhu = false;
	private boolean isFromSpalsh = false;
	private String phone_regx = "(13\\d|14[57]|15[^4,\\D]|17[1678]|18\\d)\\d{8}|170[059]\\d{7}";

	private RelativeLayout user_bar, msg_bar;
	private TextView user_text, msg_text;
	private View view_user, view_msg;

	private LinearLayout ll_user_lg, ll_msg_lg;
	private EditText phone_num,phone_code;
	private TextView getcode;
	private LinearLayout sendcode_ll;

	/**
	 * Exactly one of these is true after changeSelect runs. initView calls changeSelect(0), so the
	 * account tab is active from the start.
	 */
	private boolean isuserbar = false;
	private boolean ismsgbar = false;

	/**
	 * Static, so its value is shared by every instance of this activity in the process and is not
	 * reset in onCreate.
	 */
	private static boolean mPwdShow;//默认false,密码不显示
	/**
	 * Seconds left in handler_register's countdown. The counter is decremented before it is shown,
	 * so a start value of 60 first displays 59.
	 */
	public int time_Left = 60;//定义一分钟

	private boolean hasPhoneNum = false;
	private boolean hasPhonecode = false;

	private TextView code_tv;

	private Context context;

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * QR token delivered by ScanEvent. When it is non-empty and isFromSpalsh is set, post-login
	 * routing calls toScanActivity instead of simply finishing.
	 */
	private String newScan;

	/**
	 * Sends the push alias or tag set to JPush on the thread that built this handler. Each mode
	 * passes null for the other argument. The retry callbacks below send messages back here.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					try {
						JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);//这里在设置的时候，Tag参数传了个null，所以别名和Tag二者有其一都可以，设置别名的方法和设置Tag对应的时候二者传参为null就可以
					} catch (Exception e) {

					}
					break;

				case MSG_SET_TAGS:
					@SuppressWarnings("unchecked")
					Set<String> Tags = (Set<String>) msg.obj;
					JPushInterface.setAliasAndTags(getApplicationContext(), null, Tags, mTagsCallback);
					break;
			}
		}
	};

	/**
	 * When tag registration returns code 6002 and a network is up, the same Set is queued again as
	 * MSG_SET_TAGS after 1000 * 60 ms, i.e. 60 seconds. Every other non-zero code is dropped. The
	 * Set parameter is named alias here, but it is the value that gets resent as tags.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String tags,
				Set<String> alias) {
        		if (code != 0) {
			if (code == 6002) {
				// 超时，延迟 60 秒来调用 Handler 重新设置标签
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler
							.sendMessageDelayed(
									mHandler.obtainMessage(MSG_SET_TAGS,
											alias), 1000 * 60);
				}
			}
		}

		}

	};

	/**
	 * Same retry rule for the alias: code 6002 with a live connection re-posts MSG_SET_ALIAS with
	 * the same alias string 60 seconds later. Any other failure code is ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
        		if (code != 0) {
			if (code == 6002) {
				// 超时，延迟 60 秒来调用 Handler 重新设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler
							.sendMessageDelayed(
									mHandler.obtainMessage(MSG_SET_ALIAS,
                                            alias), 1000 * 60);
				}
			}
		}

		}

	};

	/**
	 * initView has to run before attemptLogin, because the automatic login reply is handled by
	 * handler_login, which uses progress and the login button that initView creates. initData
	 * fills the origin flags that the reply's routing reads.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_login);
		//在登录的时候清空播放器状态，因为用上下文进入登录的界面页面还都在，播放器信息还在，所以要清空。
		AudioUtils.getInstance().clearData();

		//软键盘弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
		initData();
		attemptLogin();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setKindDetailId("13", "1", "登录");
		FrameLayout frameLayout = ((FrameLayout) findViewById(R.id.frameLayout));
		progress = new LoadDataProgress(this);
		frameLayout.addView(progress);
		username = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		TextView register = (TextView) findViewById(R.id.register);//快速注册的按钮
		TextView forget_pwd = (TextView) findViewById(R.id.forget_pwd);//忘记密码的按钮

		// Prefills the account box with the last stored username and puts the cursor at its end.
		// That stored username is also the record handler_login writes after a successful account
		// login.
		String mUserName = LoginDataUtils.getRecord(mContext, "username");
		username.setText(mUserName);//设置用户名
		username.setSelection(username.length());
		context = this;

		//实现第三方登录的按钮
		RelativeLayout rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		RelativeLayout rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		RelativeLayout rl_web = (RelativeLayout) findViewById(R.id.rl_web);
		rl_wechat.setOnClickListener(this);//微信
		rl_qq.setOnClickListener(this);//QQ
		rl_web.setOnClickListener(this);//微博

		register.setOnClickListener(this);//快速注册
		login.setOnClickListener(this);//登录
		forget_pwd.setOnClickListener(this);//忘记密码

		LinearLayout back_login = (LinearLayout) findViewById(R.id.ll_back_login);//顶部左上角的返回的按钮

		back_login.setOnClickListener(this);

		//用户名编辑框的函数，主要实现清楚用户信息的按钮
		username.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable. If the box has no
				// right icon, touches are left alone.
				Drawable drawable = username.getCompoundDrawables()[2];
				if (drawable == null) {
					return false;
				}

				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				// A tap counts as hitting the icon when it falls inside the icon's width to the
				// left of the right padding. For example, with width 600, paddingRight 20 and an
				// icon 48 wide, any ACTION_UP with x > 532 clears the box. Returning false lets
				// the EditText still handle the touch for focus and cursor placement.
				if (event.getX() > username.getWidth() - username.getPaddingRight() - drawable.getIntrinsicWidth()) {
					username.setText("");
				}
				return false;
			}
		});
		//点击密码框右侧的图标切换密码的显示和隐藏
		Drawable drawable_hide = getResources().getDrawable(R.drawable.hide_pwd_edit);
		// Both icons need explicit bounds, because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
		drawable_hide.setBounds(new Rect(0, 0, drawable_hide.getIntrinsicWidth(), drawable_hide.getIntrinsicHeight()));
		Drawable drawable_show = getResources().getDrawable(R.drawable.show_pwd_edit);
		drawable_show.setBounds(new Rect(0, 0, drawable_show.getIntrinsicWidth(), drawable_show.getIntrinsicHeight()));
		mPassword.setCompoundDrawables(null, null, drawable_hide, null);
		// Uses the same right-edge hit test as the account box. Each tap on the icon flips
		// mPwdShow, switches the input type between visible and masked, and swaps the icon to
		// match.
		mPassword.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable drawable = mPassword.getCompoundDrawables()[2];
				if (drawable == null) {
					return false;
				}

				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				if (event.getX() > mPassword.getWidth() - mPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
					mPwdShow = !mPwdShow;
					// The masked type combines TYPE_CLASS_TEXT with the password variation. The
					// visible type is set on its own.
					mPassword.setInputType(mPwdShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							: (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
					if (mPwdShow) {
						mPassword.setCompoundDrawables(null, null, drawable_show, null);
					} else {
						mPassword.setCompoundDrawables(null, null, drawable_hide, null);
					}
				}
				return false;
			}
		});

		//用户名输入框实时监听，主要登录按钮改变登录按钮的状态
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes isLogin and the button background only while the account tab is
				// active. On the SMS tab this just records the flag for changeSelect to use later.
				hasUserName = s.length() > 0;
				if (isuserbar) {
					if (hasUserName && hasPWD) {
						isLogin = true;
						login.setBackgroundResource(R.drawable.button_bg);
					} else {
						isLogin = false;
						login.setBackgroundResource(R.drawable.button_unpress_bg);
					}
				}
			}
		});

		//密码输入框实时监听，主要登录按钮改变登录按钮的状态
		mPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Also rereads the account box here, so a prefilled username from initView counts
				// even if the user never edits it and its watcher never fires.
				hasPWD = s.length() > 0;

				if (username.getText().toString().isEmpty()) {
					hasUserName = false;
				} else {
					hasUserName = true;
				}
				if (isuserbar) {
					if (hasUserName && hasPWD) {
						isLogin = true;
						login.setBackgroundResource(R.drawable.button_bg);
					} else {
						isLogin = false;
						login.setBackgroundResource(R.drawable.button_unpress_bg);
					}
				}
			}
		});

		//信息登录部分
		user_bar = (RelativeLayout) findViewById(R.id.user_bar);
		msg_bar = (RelativeLayout) findViewById(R.id.msg_bar);

		user_text = (TextView) findViewById(R.id.user_text);
		msg_text = (TextView) findViewById(R.id.msg_text);

		view_user = findViewById(R.id.view_user);
		view_msg = findViewById(R.id.view_msg);

		ll_user_lg = (LinearLayout) findViewById(R.id.ll_user_lg);
		ll_msg_lg = (LinearLayout) findViewById(R.id.ll_msg_lg);

		phone_num = (EditText) findViewById(R.id.phone_num);//手机号
		phone_code = (EditText) findViewById(R.id.phone_code);//验证码

		getcode = (TextView) findViewById(R.id.getcode);//获取验证码
		sendcode_ll = (LinearLayout) findViewById(R.id.sendcode_ll);//含验证码信息的线性布局
		// Enables the code button only when it shows its idle label. Any other text, such as a
		// countdown, leaves it unclickable.
		if (!getcode.getText().toString().equals("获取验证码")) {
			getcode.setClickable(false);
		} else {
			getcode.setClickable(true);
		}

		getcode.setOnClickListener(this);

		// Sticky registration redelivers the last posted TimeEvent and ScanEvent right away. A
		// countdown already running, or a scan token posted before this screen opened, reaches
		// onEventMainThread without a new post. onDestroy undoes the registration.
		EventBus.getDefault().registerSticky(this);

		// Selecting the account tab here also sets the initial button state from the has* flags.
		changeSelect(0);
		user_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeSelect(0);
			}
		});
		// Switching to the SMS tab prefills the phone box with the number saved after the last
		// successful code request, then recomputes isLogin for that tab.
		msg_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone = LoginDataUtils.getRecord(mContext, "phone");
				if (!TextUtils.isEmpty(phone)) {
					phone_num.setText(phone);
				}
				changeSelect(1);
			}
		});

		//手机号输入框实时监听，主要登录按钮改变登录按钮的状态
		phone_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the password watcher for the SMS tab: the button becomes active only
				// when both phone number and code are non-empty and ismsgbar is set.
				hasPhoneNum = s.length() > 0;
				if (phone_num.getText().toString().isEmpty()) {
					hasPhoneNum = false;
				} else {
					hasPhoneNum = true;
				}
				if (ismsgbar) {
					if (hasPhoneNum && hasPhonecode) {
						isLogin = true;
						login.setBackgroundResource(R.drawable.button_bg);
					} else {
						isLogin = false;
						login.setBackgroundResource(R.drawable.button_unpress_bg);
					}
				}
			}
		});

		//验证码输入框实时监听，主要登录按钮改变登录按钮的状态
		phone_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				hasPhonecode = s.length() > 0;
				if (phone_code.getText().toString().isEmpty()) {
					hasPhonecode = false;
				} else {
					hasPhonecode = true;
				}
				if (ismsgbar) {
					if (hasPhonecode && hasPhoneNum) {
						isLogin = true;
						login.setBackgroundResource(R.drawable.button_bg);
					} else {
						isLogin = false;
						login.setBackgroundResource(R.drawable.button_unpress_bg);
					}
				}
			}
		});

		cb_sure = findViewById(R.id.cb_sure);
		TextView tvAlreadyRead = findViewById(R.id.tvAlreadyRead);
		// Span offsets count UTF-16 characters in this 22-character string. Indices 7 to 14 are
		// the first bracketed title, so the end is exclusive at 15. Indices 16 to 21 are the
		// second title, ending at 22. Any change to the text must shift these numbers too.
		SpannableString sb = new SpannableString("我已阅读并同意《用户服务协议》与《隐私政策》");
		// Opens the agreement page in OrderWebActivity. updateDrawState colours the link with the
		// theme colour and removes the underline.
		sb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, OrderWebActivity.class);
				intent.putExtra("url", "http://app.library.example/share/serviceView");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ContextCompat.getColor(mActivity, R.color.theme_color));
				ds.setUnderlineText(false);
			}
		}, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		sb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, OrderWebActivity.class);
				intent.putExtra("url", "http://app.library.example/share/privacyView");
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ContextCompat.getColor(mActivity, R.color.theme_color));
				ds.setUnderlineText(false);
			}
		}, 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		// Adds the same theme colour again as a plain foreground span over the same two ranges.
		// Without LinkMovementMethod, set below, the clickable spans would not receive taps.
		sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.theme_color)), 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.theme_color)), 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tvAlreadyRead.setText(sb);
		tvAlreadyRead.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * 信息登录和账号登录的一个切换，改变控件的背景颜色
	 *
	 * @param user_or_msg 0为账号，1为信息
	 */
	private void changeSelect(int user_or_msg) {
		// Only 0 picks the account tab. Any other value selects the SMS tab. Each branch swaps the
		// tab highlight, the underline and the visible form, then recalculates isLogin from that
		// tab's two has* flags.
		if (user_or_msg == 0) {
			user_text.setSelected(true);
			msg_text.setSelected(false);
			view_user.setVisibility(View.VISIBLE);
			view_msg.setVisibility(View.INVISIBLE);
			ll_user_lg.setVisibility(View.VISIBLE);
			ll_msg_lg.setVisibility(View.GONE);
			isuserbar = true;
			ismsgbar = false;
			// Recomputed here because the watchers update the button only for the active tab.
			// Without this step, switching tabs would keep the other tab's button state.
			if (hasUserName && hasPWD) {
				isLogin = true;
				login.setBackgroundResource(R.drawable.button_bg);
			} else {
				isLogin = false;
				login.setBackgroundResource(R.drawable.button_unpress_bg);
			}
		} else {
			user_text.setSelected(false);
			msg_text.setSelected(true);
			view_user.setVisibility(View.INVISIBLE);
			view_msg.setVisibility(View.VISIBLE);
			ll_user_lg.setVisibility(View.GONE);
			ll_msg_lg.setVisibility(View.VISIBLE);
			ismsgbar = true;
			isuserbar = false;
			if (hasPhonecode && hasPhoneNum) {
				isLogin = true;
				login.setBackgroundResource(R.drawable.button_bg);
			} else {
				isLogin = false;
				login.setBackgroundResource(R.drawable.button_unpress_bg);
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Every flag defaults to false when the Intent lacks the extra. They are read after a
		// successful login to choose where to go next, and by the back button.
		isFromguideActivity = getIntent().getBooleanExtra("isFromguideActivity", false);
		isFromJizhu = getIntent().getBooleanExtra("isFromJizhu", false);
		isFromMemoryActivity = getIntent().getBooleanExtra("isFromMemoryActivity", false);
	}

	//设置推送的别名：把账号、推送id和手机品牌提交给后台
	private void setAlias(String account) {
		// Sends the account, the device's JPush registration ID and a normalised brand name to the
		// backend, which ties this device to the account for pushes.
		String registration = JPushInterface.getRegistrationID(CountryLibraryApplication.getContext());
		putPushData(account, registration, getDeviceName(getDeviceManufacturer()));
	}

	public static String getDeviceManufacturer() {
		return android.os.Build.BRAND;
	}

	/**
	 * Compares case-insensitively and returns a fixed lowercase name for each recognised brand,
	 * with two brand strings mapped to the same value. Any other brand comes back unchanged,
	 * including its original case.
	 */
	public String getDeviceName(String name) {
		if (name.equalsIgnoreCase("Samsung")) {
			name = "samsung";
		} else if (name.equalsIgnoreCase("Huawei")) {
			name = "huawei";
		} else if (name.equalsIgnoreCase("Redmi") || name.equalsIgnoreCase("Xiaomi")) {
			name = "xiaomi";
		} else if (name.equalsIgnoreCase("meizu")) {
			name = "meizu";
		} else if (name.equalsIgnoreCase("oppo")) {
			name = "oppo";
		} else if (name.equalsIgnoreCase("honor")) {
			name = "honor";
		}
		return name;
	}

	//把信息传给后台，进行绑定
	public void putPushData(String loginAccount, String registrationId, String channel) {
		// Query values are concatenated without encoding. The JSON reply is parsed, and both it
		// and any failure are otherwise ignored.
		String push_url ="https://app.library.example/app/jpush/updateregistration?loginAccount="+loginAccount+"&registrationId="+registrationId+"&platform=android&channel="+channel;
		LogSuperUtil.i("logintest", "push提交的url==" + push_url);
		OkHttpUtil.getInstance().getToo(push_url, new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String result) {
				LogSuperUtil.z("push提交=====" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("result")) {

					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFail(String msg) {

			}

		});
	}

	/**
	 * Marks this screen as opened for a scan and keeps the token. The routing at the end of each
	 * login path uses both values.
	 */
	public void onEventMainThread(ScanEvent event) {
		String isConnect = event.isConnect();
		isFromSpalsh = true;
		LogSuperUtil.i("logintest", "登录界面收到打开授权的界面=" + isConnect);
		this.newScan = isConnect;
	}

	/**
	 * 获取头像
	 */
	private void getUserHeadImg(LoginBean mLoginBean) {
		// On a non-false "result", stores the avatar URL in the application singleton and in a
		// per-account SharedPreferences file, then posts a sticky AvatarEvent. Every failure path,
		// whether network, HTTP status or JSON, sets imgUrl to an empty string.
		PersonMessageActivity.getFile("https://app.library.example/app/user/GetHeadPortrait", new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				CountryLibraryApplication.getInstance().imgUrl = "";
				LogSuperUtil.i("logintest", "response.body().string() : " + e.getMessage());
			}


			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					try {
						JSONObject object = new JSONObject(response.body().string());
						// The server reports no avatar as the literal string "false" in "result",
						// not as a missing key.
						if (object.getString("result").equals("false")) {
							CountryLibraryApplication.getInstance().imgUrl = "";
						} else {
							CountryLibraryApplication.getInstance().imgUrl = object.getString("result");
							LogSuperUtil.i("logintest", "imgurl : " + CountryLibraryApplication.getInstance().imgUrl);
							// apply writes asynchronously. The sticky AvatarEvent is posted right
							// after, without waiting for the write to reach disk.
							SharedPreferences spf = getSharedPreferences(ignoreEmtpy(mLoginBean.account), MODE_PRIVATE); // 存储描述文件
							SharedPreferences.Editor editor = spf.edit();
							editor.putString("head_img", object.getString("result"));
							editor.apply(); // 提交修改
							EventBus.getDefault().postSticky(new AvatarEvent());
						}
					} catch (JSONException e) {
						CountryLibraryApplication.getInstance().imgUrl = "";
						LogSuperUtil.i("logintest", e.getMessage());
						e.printStackTrace();
					}
				} else {
					CountryLibraryApplication.getInstance().imgUrl = "";
				}
			}
		});
	}

	/**
	 * Exchanges the stored username and password records for an ssotoken. It depends on those
	 * records, so callers must write them first. With either record empty, nothing is requested.
	 */
	public void getSsotokenLogin() {
		String username = LoginDataUtils.getRecord(mActivity, "username");
		String password = LoginDataUtils.getRecord(mActivity, "password");

		LogSuperUtil.i("logintest", "username=" + username);

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		ScanQRcodeRequestUtil.getNewssotokendata(username, password, new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String result) {
				LogSuperUtil.z("获取ssotoken成功" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("access_token")) {
						String ssotoken = jsonObject.getString("access_token");
						// The cached LoginBean is read inside the callback. The role passed to
						// LongQianSdkUtils and the nickname written for the reader therefore come
						// from whatever the login path saved before this reply arrived.
						LoginBean bean = LoginDataUtils.getLoginBeanFromCache(context);
						//保存到父进程
						if (isFromMemoryActivity && LoginDataUtils.isLoginState()) {
							//复写父进程userinfo文件内容
							String userinfo = "{\"nickname\":\"" + bean.username + "\",\"account\":\"" + bean.account + "\"}";
							LogSuperUtil.i("logintest", userinfo);
							//将用户信息写入父进程、创建token文件、并且保证与用户保持同一目录
							MemoryFileUtils.saveUserInfoFromReader(context, ssotoken, userinfo);
							// Reports success to the activity that started this screen for a
							// result. Only the isFromMemoryActivity case sets a result here.
							Intent intent = new Intent();
							intent.putExtra("success", true);
							setResult(RESULT_OK, intent);
						}
						String role = bean.role;
						LogSuperUtil.i("logintest", "role=" + role);
						LongQianSdkUtils.login("", "", ssotoken, role);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String msg) {
				LogSuperUtil.i("logintest", "获取ssotoken失败" + msg);
			}
		});
	}

	/**
	 * 记录登录成功的日志
	 */
	private void sendLoginLog(LoginBean mLoginBean) {
		// Collects account, role, device model, device serial, OS release and app versionName into
		// JSON and sends it with the login token. Any exception, including a missing package name,
		// is printed and skipped, so logging never blocks a login.
		PackageManager pm = getPackageManager();
		try {
			String username = mLoginBean.account;
			String userrole = mLoginBean.role;
			String client = Build.MODEL;
			String clientid = GeneralUtils.GetSerialNumber(mContext);//数字串

			String versionos = Build.VERSION.RELEASE;
			String baseos = "Android";

			String version = pm.getPackageInfo(getPackageName(), 0).versionName;

			JSONObject jsonData = new JSONObject();
			jsonData.put("username", username);
			jsonData.put("userrole", userrole);
			jsonData.put("client", client);
			jsonData.put("clientid", clientid);
			jsonData.put("clientos", versionos);
			jsonData.put("baseos", baseos);
			jsonData.put("version", version);

			// The token goes as a separate argument to GetData.sendLoginLog and is not included in
			// the JSON body.
			GetData.sendLoginLog(jsonData, mLoginBean.token);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化当前账号的用户目录数据
	 */
	protected void startGetLettersData() {
		// The singleton gets this activity as its context before the directory lookups and
		// UserData.initial run on it.
		MyCnkiAccount instance = MyCnkiAccount.getInstance();
		instance.setContext(this);
		MyCnkiAccount.getUserDir();
		LogSuperUtil.e("Tag", "path" + MyCnkiAccount.getUserDir());
		UserData.initial(instance);
		String userDocumentsDir = instance.getUserDocumentsDir();
		LogSuperUtil.e("Tag", "DocumentPath" + userDocumentsDir);
	}

	/**
	 * Receives the countdown text as it changes. The idle label turns the button back on with the
	 * accent colour. Any other text turns it grey and disables it.
	 */
	public void onEventMainThread(TimeEvent event) {
		String text = event.time;
		getcode.setText(text);
		if (text.equals("获取验证码")) {
			getcode.setClickable(true);
			getcode.setTextColor(Color.rgb(4, 151, 174));
			LogSuperUtil.i("logintest", "Loginevent获取验证码========");
		} else {
			getcode.setTextColor(Color.rgb(153, 153, 153));
			getcode.setClickable(false);
			LogSuperUtil.i("logintest", "Logineventevent time--------");
		}
	}


	@Override
	public void onClick(View v) {

		// Third-party buttons go through authorize, which replies asynchronously through the
		// PlatformActionListener methods. The login button's reply comes back through
		// handler_login.
		switch (v.getId()) {

			case R.id.register://快速注册
				Intent intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
				break;

			case R.id.login://登录

				// The agreement checkbox is checked first. If it is unchecked, only a toast
				// appears, whatever the form contents.
				if (cb_sure.isChecked()) {
					closeKeyboard();

					// When isLogin is false the tap does nothing, because the button's unpressed
					// background already shows that it is inactive.
					if (isLogin) {
						String username;
						String password;
						String phonenumb;
						if (isuserbar) {//账号登录
							com.drarorel.android.nlc.utils.LogSuperUtil.i("logintest", "账号密码登录");
							// Account and password are trimmed before they are sent and stored.
							// The SMS path below sends its fields untrimmed.
							mStrUsername = username = this.username.getText().toString().trim();
							mStrPwd = password = mPassword.getText().toString().trim();

							if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
								Toast.makeText(context, "账号密码不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
							progress.setState(0);
							// progress.setState(0) shows the spinner. Each handler_login branch
							// sets state 2 when the reply arrives.
							GetData.commonLogin(handler_login, username, password, GeneralUtils_U.GetSerialNumber(mContext), login_common);
						} else if (ismsgbar) {
							LogSuperUtil.i("logintest", "短信验证码登录");
							// In this path mStrUsername holds the phone number, which
							// handler_login later stores as the username record and passes to
							// ChangeCardLoginActivity.
							mStrUsername = phonenumb = this.phone_num.getText().toString();
							mStrPwd = password = this.phone_code.getText().toString();
							if (TextUtils.isEmpty(phonenumb) || TextUtils.isEmpty(password)) {
								Toast.makeText(context, "手机号或验证吗不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
							progress.setState(0);
							GetData.phoneLogin(handler_login, phonenumb, password, GeneralUtils_U.GetSerialNumber(mContext), login_code);
						}
					}
				} else {
					Toast.makeText(mActivity, "请阅读并同意《用户服务协议》与《隐私政策》", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.forget_pwd://忘记密码
				Intent intent1 = new Intent(mContext, ChangePassWebViewActivity.class);
				String url = "https://sso.library.example/sso/login/findpwd";
				intent1.putExtra("url", url);
				startActivity(intent1);
				break;

			case R.id.getcode://获取验证码

				// The trimmed phone number is both sent with the code request and, on success,
				// saved as the "phone" record that prefills the SMS tab.
				String phone = phone_num.getText().toString().trim();

				if (TextUtils.isEmpty(phone)) {
					CommonUtils.show(mContext, "请输入手机号");
					return;
				}
				// The reply is a JSON object. "result" true means a code was sent. False comes
				// with a "msg" that either asks the user to register or explains the failure.
				CheckRequestUtil.getPhonenumb(phone, "1", new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onSucc(String result) {
						LogSuperUtil.z("获取短信验证码" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("result")) {

								boolean isUserName = jsonObject.getBoolean("result");

								// Starts TimerService to run the countdown. From Android O on, a
								// service started from here must use startForegroundService.
								if (isUserName) {//验证码获取成功，开始倒计时
									LoginDataUtils.putRecord(mContext, "phone", phone);
									Intent mIntent2 = new Intent(mContext, TimerService.class);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										mContext.startForegroundService(mIntent2);
									} else {
										mContext.startService(mIntent2);
									}
								} else {
									if (jsonObject.has("msg")) {
										String msg = jsonObject.getString("msg");
										//该手机号未注册，请先注册
										if (msg.contains("请先注册")) {
											showRegisterDialog();
										}else{
											//验证码获取失败
											CommonUtils.show(mContext, msg);
										}
									}
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					// Restores the idle button and posts a sticky idle TimeEvent, so a later
					// sticky registration sees the idle label and not an old countdown.
					@Override
					public void onFail(String msg) {
						//验证码获取失败
						CommonUtils.show(mContext, "获取验证码失败");
						LogSuperUtil.i("logintest", "获取短信验证码失败" + msg);
						getcode.setText("获取验证码");
						getcode.setClickable(true);
						getcode.setTextColor(Color.rgb(4, 151, 174));
						EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));
					}
				});
				break;


			// Unlike the other platform cases, this one also closes the screen right after
			// starting authorization.
			case R.id.rl_friends://微信朋友圈
				authorize(ShareSDK.getPlatform(WechatMoments.NAME));
				this.finish();
				break;

			case R.id.rl_wechat://微信登录
				authorize(ShareSDK.getPlatform(Wechat.NAME));
				break;

			case R.id.rl_qqspace://QQ空间
				authorize(ShareSDK.getPlatform(QZone.NAME));
				break;

			case R.id.rl_qq://qq登录
				authorize(ShareSDK.getPlatform(QQ.NAME));
				break;

			case R.id.rl_web://微博登录
				authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
				break;

			case R.id.ll_cancle://点击登录界面的叉号
				finish();
				break;

			case R.id.ll_back_login://返回的按钮
				//如果在激活的界面点击了返回按钮，则返回激活界面
				if (isFromJizhu) {
					finish();
				} else if (isFromguideActivity) {
					toMainActivity();
					//如果是从改版引导页进入的登录界面，点击了返回按钮，则直接跳回首页
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	private void showRegisterDialog() {
		CommonUtils.showCommonDialog(mActivity, "该手机号码未注册，请先注册", "取消", "确定", new CommonUtils.DialogListener() {
			@Override
			public void rightClick(View btn) {
				Intent intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
			}

			@Override
			public void leftClick(View btn) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogSuperUtil.i("logintest", "快速注册condestory");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 执行授权,申请用户相关和权限的操作
	 */
	private void authorize(Platform plat) {
		// Clears any existing authorization so a fresh user-info request runs each time. The
		// listener is attached before showUser, and showUser(null) asks for the current user's
		// profile, which completes through onComplete, onError or onCancel with ACTION_USER_INFOR.
		if (plat == null) {
			return;
		}

		if (plat.isAuthValid()) {
			// 如果授权就删除授权资料
			plat.removeAccount(true);
		}

		// 设置授权监听
		plat.setPlatformActionListener(this);

		plat.SSOSetting(false);

		// 获取用户资料
		plat.showUser(null);
	}

	/**
	 * 授权回调，部分方法
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// 取消授权
		if (action == Platform.ACTION_USER_INFOR) {
			// The three callbacks act only on user-info results and forward them to
			// handlerThirdLogin, which shows the toasts and starts the server login on the thread
			// that created it.
			handlerThirdLogin.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 授权回调，部分方法
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 完成授权
		if (action == Platform.ACTION_USER_INFOR) {
			// Platform and profile map are packed into one Object[] because a Message carries a
			// single obj. handlerThirdLogin unpacks them at indices 0 and 1.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[]{platform, res};

			handlerThirdLogin.sendMessage(msg);
		}
	}

	/**
	 * 授权回调，部分方法
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// 授权错误
		if (action == Platform.ACTION_USER_INFOR) {
			handlerThirdLogin.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The error is logged for every action, not only for user-info requests.
		LogSuperUtil.i("logintest", "error=" + (t == null ? null : t.getMessage()));


	}

	/**
	 * 打印平台授权信息，userId为唯一标识
	 *
	 * @param platform 平台对象
	 */
	private void printInfo(Platform platform) {

		// Logs only whether token and secret are present, printed as *** or empty. The platform
		// name and userId are logged as they are.
		PlatformDb db = platform.getDb();

		String platFormName = db.getPlatformNname();//平台名称
		String token = db.getToken();//授权凭证
		String secret = db.getTokenSecret();//平台密钥
		String userId = db.getUserId();//平台userId

		LogSuperUtil.i("logintest", "platFormName=" + platFormName);
		//凭证和密钥不写入日志
		LogSuperUtil.i("logintest", "token=" + (TextUtils.isEmpty(token) ? "" : "***"));
		LogSuperUtil.i("logintest", "secret=" + (TextUtils.isEmpty(secret) ? "" : "***"));
		LogSuperUtil.i("logintest", "userId=" + userId);
	}

	/**
	 * Built as a field on the thread that constructs the activity, so the toasts and loginByThird
	 * run on that thread.
	 */
	Handler handlerThirdLogin = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				// 取消授权
				Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				// 授权失败
				Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
			}
				break;

			case MSG_AUTH_COMPLETE: {
				// 授权成功
				Toast.makeText(context, "授权成功", Toast.LENGTH_LONG).show();
				// Unpacks the Object[] that onComplete built. The platform must be at index 0 and
				// the profile map at index 1.
				Object[] objs = (Object[]) msg.obj;
				Platform platform = (Platform) objs[0];//平台
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];//信息

				StringBuilder sb = new StringBuilder();
				//用户资料Set集合遍历
				StringBuilder sb2 = new StringBuilder();
				sb2.append("");
				StringBuilder sb3 = new StringBuilder();
				sb3.append("");
				String gender = "";
				// Walks the profile map and keeps the "gender" entry's value for the server call.
				// The other entries go only into the logged text.
				for (Map.Entry<String, Object> entry : res.entrySet()) {
					Object key = entry.getKey();
					Object value = entry.getValue();
					if (key.equals("gender")) {
						gender = value.toString();
					}
					sb2.append("\"" + key + "\"" + ":" + "\"" + value + "\"" + ",");
					sb.append(key + "： " + value + "\n");
				}
				String strInfo = sb.toString();//用户资料

				LogSuperUtil.i("logintest", "授权成功，拿到信息info=" + strInfo);

				String platformName = platform.getName();//平台名称
				LogSuperUtil.i("logintest", "第三方登录类型type" + platformName);
				String openId = "";
				String unionid = "";
				// Turns the ShareSDK platform names into the server's thirdtype codes: "QQ"
				// becomes "qq", "Wechat" becomes "wx" and "SinaWeibo" becomes "wb". Any other name
				// is sent as it is. Only WeChat supplies a unionid; the others send an empty one.
				String type = platformName;//QQ Wechat SinaWeibo
				if (type.equals("QQ")) {
					type = "qq";
				} else if (type.equals("Wechat")) {
					openId = platform.getDb().get("unionid");//微信登录的唯一id
					LogSuperUtil.i("logintest", "unionid=" + openId);
					unionid = openId;
					type = "wx";
				} else if (type.equals("SinaWeibo")) {
					type = "wb";
				}
				// The gender string is passed in the slot that later becomes finalPlatformName and
				// is stored as bean.gender.
				loginByThird(platform, gender, type,unionid);
			}
			break;

			default:
				break;
			}
		}

	};

	/**
	 * Sends the platform identity to the backend's third-party login and hands a non-empty reply
	 * to handleThirdLoginResponse. The spinner starts here, and handleThirdLoginResponse is where
	 * it stops.
	 */
	private void loginByThird(Platform platform, String gender, String type, String unionid) {

		progress.setState(0);

		PlatformDb platformDb = platform.getDb();

		// The platform userId serves as the openid. If it is null, the request is skipped and an
		// error toast shown.
		String thitoken = platformDb.getUserId();

		printInfo(platform);//用户获取的信息
		if (thitoken != null) {

			//从authorize返回的用户信息
			printInfo(platform);
			LogSuperUtil.i("logintest", "第三方登陆userId" + thitoken);
			//把第三方的信息提交给服务器
			String thirdurl = "https://app.library.example/app/thirdlogin";
			String username = platformDb.getUserName();
			String icon = platformDb.getUserIcon();

			// The final copies let the OkHttp callback pass the same values to
			// handleThirdLoginResponse. The value passed on as finalPlatformName is the gender.
			final String finalThitoken = thitoken;
			final String finalUserName = username;
			final String finalPlatformName = gender;
			final String finalIcon = icon;
			final String finalType = type;
			final String finalUnionid = unionid;
			// With needEncode false, combineParams returns the pairs prefixed with "?", ready to
			// append. The argument list must stay even, or combineParams throws.
			thirdurl += combineParams(false, "openid", thitoken, "username", username, "gender", gender
					, "icon", icon, "clientid", GeneralUtils.GetSerialNumber(mContext), "baseos", "Android", "thirdtype", type,"unionid", unionid);
			LogSuperUtil.i("logintest", "thirdurl=" + thirdurl);
			OkHttpUtil.getInstance().getToo(thirdurl, new OkHttpUtil.MyOkHttpCallBack() {

				@Override
				public void onSucc(String result) {
					// A null result and an empty result get different toasts. Only a non-empty
					// string reaches the parser.
					if (result != null) {
						LogSuperUtil.z("result=" + result);
						LogSuperUtil.z("第三方登陆" + result);
						LogSuperUtil.z("服务器时间" + BaseRequestUtil.getCurrentTimeMills());

						if (TextUtils.isEmpty(result)) {
							CommonUtils.show(mContext, "获取第三方登录信息失败");
						} else {
							handleThirdLoginResponse(result, finalThitoken, finalUserName, finalPlatformName, finalIcon, finalType,finalUnionid);
						}
					} else {
						LogSuperUtil.i("thirdlogin", "=null");
						CommonUtils.show(mContext, "获取第三方登录信息为空");
					}
				}

				@Override
				public void onFail(String msg) {

					LogSuperUtil.i("logintest", "msg" + msg);

					CommonUtils.show(context, "获取第三方登录信息无效");
				}
			});

		} else {
			CommonUtils.show(context, "获取第三方登录信息无效");
		}
	}

	//将多个参数拼凑成一个带参url
	protected static String combineParams(boolean needEncode, String... keyValues) {
		// For ("a","1","b","2") it returns "?a=1&b=2", or "a=1&b=2" when needEncode is true,
		// because that flag only controls the leading "?". Keys and values are joined as given. A
		// null or empty array returns "".
		String str = "";
		if (keyValues == null || keyValues.length <= 0) {
			return str;
		} else {
			// An odd count such as ("a","1","b") throws IllegalArgumentException, because the last
			// key would have no value.
			if (keyValues.length % 2 != 0) {
				throw new IllegalArgumentException("keyValues' length must % 2==0");
			}
			// Pair i uses indices 2i and 2i+1. An "&" goes after every pair except the last, so
			// three pairs give exactly two separators.
			for (int i = 0; i < keyValues.length / 2; i++) {
				str += keyValues[2 * i] + "=" + keyValues[2 * i + 1];
				//最后一对参数后面不加&
				if (i != keyValues.length / 2 - 1) {
					str += "&";
				}
			}
			if (keyValues.length > 0 && !needEncode) {
				str = "?" + str;
			}
			return str;
		}
	}

	/**
	 * Reads "result" and picks a path. "200" means the server created or matched an account, and
	 * the role decides whether a second account-password login is needed. "true" means the
	 * platform is already bound, so that login always runs. Anything else is reported as a format
	 * error. Any exception, including a missing "result" key, is caught at the end.
	 */
	@SuppressLint("SetTextI18n")
	private void handleThirdLoginResponse(String resultData, String finalThitoken, String finalUserName, String finalPlatformName, String finalIcon, String finalType,String finalUnionid) {


		// The spinner stops here, before parsing, so even the format-error paths clear it.
		progress.setState(2);//操作结束的状态

		LogSuperUtil.i("logintest", "第三方返回的数据=" + resultData);

		try {
			JSONObject jsonObject = new JSONObject(resultData);

			// "200" is compared as a string, so a numeric 200 in the JSON would not match, because
			// getString would return "200" anyway; the comparison is against the string form.
			if ("200".equals(jsonObject.getString("result"))) {

				Gson gson = new Gson();
				// Gson fills the server fields, then the third-party values are copied over.
				// username is set from commName, not from the platform's name.
				LoginBean bean = gson.fromJson(resultData, LoginBean.class);

				bean.thirdToken = finalThitoken;
				bean.username = bean.commName;
				bean.gender = finalPlatformName;
				bean.icon = finalIcon;
				bean.type = finalType;
				bean.unionid = finalUnionid;
				if (jsonObject.has("cardno")) {
					bean.cardno = jsonObject.getString("cardno");
				}
				if (jsonObject.has("realname")) {
					bean.realname = jsonObject.getString("realname");
				}
				// Reused by both role branches and checked again after them. If either value is
				// still empty, the jump happens right away here; otherwise it waits for the nested
				// login callback. Inside this method the local mPassword hides the EditText field
				// of the same name.
				String mMobile = null;
				String mPassword = null;
				String mToken = null;
				// Role "0000" runs a second account login when the reply includes mobile and
				// password. Without them, the third-party identity alone is saved as the login.
				if (bean.role.equals("0000"))//不是实名用户
				{
					if (jsonObject.has("mobile")) {
						mMobile = jsonObject.getString("mobile");
					}
					if (jsonObject.has("password")) {
						mPassword = jsonObject.getString("password");
					}
					if (jsonObject.has("token")) {
						mToken = jsonObject.getString("token");
					}

					String deviceID = GeneralUtils.GetSerialNumber(mContext);

					// With both credentials present, the jump to the next screen moves into this
					// callback, and the check after the role branches skips its own jump.
					if (!TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mPassword)) {
						final String finalMobile = mMobile;
						final String finalPassword = mPassword;
						final String finalToken = mToken;
						// The server's mobile and password go through a normal account login. Only
						// that reply supplies the final role, token, ssotoken and account.
						LoginRequestUtil.commonLogin(finalMobile, finalPassword, deviceID, new BaseRequestUtil.CommonCallBack() {
							@Override
							public void onSucc(String result) {
								LogSuperUtil.i("logintest", result);

								try {
									JSONObject resultObject = new JSONObject(result);
									if (resultObject.has("msg")) {
										String msg = resultObject.getString("msg");
										// This exact server message sends the user to
										// ChangePasswordLoginActivity, with the mobile, the server
										// account and the third-party token, and closes this
										// screen before anything is saved.
										if (msg.equals("用户名、密码不正确")) {
											String firstAccount = resultObject.getString("account");
											Intent intent = new Intent(mContext, ChangePasswordLoginActivity.class);
											intent.putExtra("firstAccount", finalMobile);//登录需要
											intent.putExtra("UserName", firstAccount);//设置密码需要
											intent.putExtra("token", finalToken);//第三方账号需要
											startActivity(intent);
											finish();
											return;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Any failure while building and saving the login clears the
								// stored username and password records and all login data, so no
								// half-written login of the other account is left behind.
								try {
									JSONObject resultObject = new JSONObject(result);
									String role = "";
									String token = "";
									if (resultObject.has("role")) {
										role = resultObject.getString("role");
									}
									// The role from the second login replaces the one from the
									// third-party reply. If the key is missing, it becomes an
									// empty string.
									bean.role = role;
									if (resultObject.has("cardno")) {
										String cardno = resultObject.getString("cardno");
										bean.cardno = cardno;
									}
									if (resultObject.has("token")) {
										token = resultObject.getString("token");
										bean.token = token;
									}

									//切卡成功以后保存账号密码信息
									LoginDataUtils.saveLoginInfo(mContext, true, finalMobile, finalPassword, "");
									//如果成功记录账号第三方切卡的信息
									LoginDataUtils.putRecord(mContext, "username", finalMobile);
									LoginDataUtils.putRecord(mContext, "password", finalPassword);
									SPUtils.putBoolean(mContext, "third_login", true);

									Gson gson = new Gson();

									if (resultObject.has("account")) {
										String account = resultObject.getString("account");
										bean.account = account;
									}

									if (resultObject.has("mobile")) {
										String mobile = resultObject.getString("mobile");
										bean.mobile = mobile;
									}
									if (resultObject.has("commName")) {
										String comName = resultObject.getString("commName");
										bean.commName = comName;
										bean.realname = comName;
									}
									if (resultObject.has("ssotoken")) {
										String ssotoken = resultObject.getString("ssotoken");
										bean.ssotoken = ssotoken;
									}
									if (resultObject.has("refresh_token")) {
										String refresh_token = resultObject.getString("refresh_token");
										bean.refresh_token = refresh_token;
									}

									// The order matters: the bean is cached before
									// LoginDataUtils.init and the SDK login, and the sticky
									// LoginEvent and the jump come last, after everything is
									// stored.
									String loginBean = gson.toJson(bean);
									//作用保存到本地
									LoginDataUtils.saveLoginData2Cache(mContext, loginBean);
									//获取登录信息
									LoginDataUtils.init(token, bean.role, bean.aliasstatus, bean.ssotoken, bean.refresh_token);
									LongQianSdkUtils.login("", "", bean.ssotoken, bean.role);
									BookFragment_V3.initbook();
									if (!TextUtils.isEmpty(bean.ssotoken)) {
										MemoryUtils.MemoryLogin(bean.ssotoken, "");
									}
									//切卡成功
									triggerLoginEvent(bean);
									// Routing goes through jumpAfterThirdLogin, so isFromJizhu is
									// not considered on this path.
									jumpAfterThirdLogin();
								} catch (Exception e) {
									//切卡失败清空存储的所有信息，再退出登录，保证不用存储另一个账号的信息
									LoginDataUtils.putRecord(mContext, "username", "");
									LoginDataUtils.putRecord(mContext, "password", "");
									LoginDataUtils.clearAllData(mContext);
								}
							}

							@Override
							public void onFail(String msg) {
								//失败提示信息直接显示
								CommonUtils.show(mContext, msg);
								//切卡失败清空存储的所有信息，再退出登录，保证不用存储另一个账号的信息
								LoginDataUtils.putRecord(mContext, "username", "");
								LoginDataUtils.putRecord(mContext, "password", "");
								LoginDataUtils.clearAllData(mContext);
							}
						});
					} else {
						//没有绑卡的第三方登录
						//保存账号信息
						LoginDataUtils.saveLoginInfo(mContext, true, finalUserName, "", "");
						//清空记录的账号密码
						LoginDataUtils.putRecord(mContext, "username", "");
						LoginDataUtils.putRecord(mContext, "password", "");
						// With no mobile account, the login is saved under the platform's user
						// name, and the stored username and password records are emptied.
						// getSsotokenLogin therefore has no credentials to use later.
						SPUtils.putBoolean(mContext, "third_login", true);
						String loginBean = gson.toJson(bean);
						LoginDataUtils.saveLoginData2Cache(context, loginBean);
						LongQianSdkUtils.login("", "", "", bean.role);
						CountryLibraryApplication.thirdLogin = "thirdLogin";
						LoginDataUtils.init(bean.token, bean.role, bean.aliasstatus, bean.ssotoken, bean.refresh_token);
						triggerLoginEvent(bean);
						sendLoginLog(bean);
						LogSuperUtil.i("logintest", "第三方登录--成功：" + bean.toString());
						LogSuperUtil.i("logintest", "isFromMemoryActivity：" + isFromMemoryActivity);
						// Writes the nickname and account JSON for the reader and reports
						// RESULT_OK. The ssotoken passed is whatever the third-party reply held.
						if (isFromMemoryActivity && LoginDataUtils.isLoginState()) {
							//复写父进程userinfo文件内容
							String userinfo = "{\"nickname\":\"" + bean.username + "\",\"account\":\"" + bean.account + "\"}";
							LogSuperUtil.i("logintest", userinfo);
							//将用户信息写入父进程、创建token文件、并且保证与用户保持同一目录
							MemoryFileUtils.saveUserInfoFromReader(context, bean.ssotoken, userinfo);
							Intent intent = new Intent();
							intent.putExtra("success", true);
							setResult(RESULT_OK, intent);
						}
					}

				} else if (bean.role.equals("JS0001"))//已实名未绑卡用户
				{
					// Role "JS0001" repeats the two-step login of the "0000" branch. It has no
					// fallback when mobile or password is missing; the later check handles the
					// jump in that case.
					if (jsonObject.has("mobile")) {
						mMobile = jsonObject.getString("mobile");
					}
					if (jsonObject.has("password")) {
						mPassword = jsonObject.getString("password");
					}
					if (jsonObject.has("token")) {
						mToken = jsonObject.getString("token");
					}

					String deviceID = GeneralUtils.GetSerialNumber(mContext);

					if (!TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mPassword)) {
						final String finalMobile = mMobile;
						final String finalPassword = mPassword;
						final String finalToken = mToken;
						LoginRequestUtil.commonLogin(finalMobile, finalPassword, deviceID, new BaseRequestUtil.CommonCallBack() {
							@Override
							public void onSucc(String result) {
								LogSuperUtil.z("第三方登录实名的" + result);
								try {
									JSONObject resultObject = new JSONObject(result);
									if (resultObject.has("msg")) {
										String msg = resultObject.getString("msg");
										if (msg.equals("用户名、密码不正确")) {
											String firstAccount = resultObject.getString("account");
											Intent intent = new Intent(mContext, ChangePasswordLoginActivity.class);
											intent.putExtra("firstAccount", finalMobile);//登录需要
											intent.putExtra("UserName", firstAccount);//设置密码需要
											intent.putExtra("token", finalToken);//第三方账号需要
											startActivity(intent);
											finish();
											return;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									JSONObject resultObject = new JSONObject(result);
									String role = "";
									if (resultObject.has("role")) {
										role = resultObject.getString("role");
									}
									// Unlike the "0000" branch, this builds a new LoginBean from
									// the third-party fields and the second login's reply. Fields
									// that only the first reply had, such as unionid and realname,
									// are not carried over.
									LoginBean bean = new LoginBean();

									//将第三方登录的赋值给这里
									bean.thirdToken = finalThitoken;
									bean.username = finalUserName;
									bean.gender = finalPlatformName;
									bean.icon = finalIcon;
									bean.type = finalType;

									bean.role = role;
									if (resultObject.has("cardno")) {
										String cardno = resultObject.getString("cardno");
										bean.cardno = cardno;
									}
									String token = "";
									if (resultObject.has("token")) {
										token = resultObject.getString("token");
										bean.token = token;
									}
									//切卡成功以后保存账号密码信息
									LoginDataUtils.saveLoginInfo(mContext, true, finalMobile, finalPassword, "");
									//如果成功记录账号第三方切卡的信息
									LoginDataUtils.putRecord(mContext, "username", finalMobile);
									LoginDataUtils.putRecord(mContext, "password", finalPassword);
									SPUtils.putBoolean(mContext, "third_login", true);

									//保存切卡的信息
									Gson gson = new Gson();

									if (resultObject.has("account")) {
										String account = resultObject.getString("account");
										bean.account = account;
									}

									if (resultObject.has("mobile")) {
										String mobile = resultObject.getString("mobile");
										bean.mobile = mobile;
									}
									if (resultObject.has("commName")) {
										String comName = resultObject.getString("commName");
										bean.commName = comName;
										bean.realname = comName;
									}
									if (resultObject.has("ssotoken")) {
										String ssotoken = resultObject.getString("ssotoken");
										bean.ssotoken = ssotoken;
									}
									if (resultObject.has("refresh_token")) {
										String refresh_token = resultObject.getString("refresh_token");
										bean.refresh_token = refresh_token;
									}

									String loginBean = gson.toJson(bean);
									LoginDataUtils.saveLoginData2Cache(context, loginBean);
									LoginDataUtils.init(token, bean.role, bean.aliasstatus, bean.ssotoken, bean.refresh_token);
									LongQianSdkUtils.login("", "", bean.ssotoken, bean.role);
									BookFragment_V3.initbook();
									// Called after the username and password records are written
									// above, so it exchanges the mobile credentials just saved.
									getSsotokenLogin();
									if (!TextUtils.isEmpty(bean.ssotoken)) {
										MemoryUtils.MemoryLogin(bean.ssotoken, "");
									}
									//切卡成功
									triggerLoginEvent(bean);
									jumpAfterThirdLogin();
								} catch (Exception e) {
									//切卡失败清空存储的所有信息，再退出登录，保证不用存储另一个账号的信息
									LoginDataUtils.putRecord(mContext, "username", "");
									LoginDataUtils.putRecord(mContext, "password", "");
									LoginDataUtils.clearAllData(mContext);
								}
							}

							@Override
							public void onFail(String msg) {
								//失败提示信息直接显示
								CommonUtils.show(mContext, msg);
								//切卡失败清空存储的所有信息，再退出登录，保证不用存储另一个账号的信息
								LoginDataUtils.putRecord(mContext, "username", "");
								LoginDataUtils.putRecord(mContext, "password", "");
								LoginDataUtils.clearAllData(mContext);
							}
						});
					}
				}
				// Covers every reply where the second login was not started. That includes roles
				// other than "0000" and "JS0001", since their credentials are never read and stay
				// null.
				if (TextUtils.isEmpty(mMobile) || TextUtils.isEmpty(mPassword))//切卡登录时在登录回调里跳转
				{
					jumpAfterThirdLogin();
				}
				LogSuperUtil.i("logintest", "用户名0：" + bean.account);
				// Runs at once with the account from the first reply. In the two-step paths the
				// second login may later store a different account, and that one is not sent to
				// JPush.
				setAlias(bean.account);


			} else if ("true".equals(jsonObject.getString("result"))) {

				// "true" means the third-party account is already bound to a library account. The
				// reply carries that account's username, password and token, and all three are
				// required: getString throws if one is missing, and the outer catch reports a
				// format error.
				final String firstAccount = jsonObject.getString("username");
				final String firstPassword2 = jsonObject.getString("password");
				final String finalToken = jsonObject.getString("token");
				String deviceID = GeneralUtils.GetSerialNumber(mContext);
				// Same two-step login as the role branches. This path also sends the login log,
				// sets the thirdBindLogin marker and routes on its own terms after saving.
				LoginRequestUtil.commonLogin(firstAccount, firstPassword2, deviceID, new BaseRequestUtil.CommonCallBack() {
					@Override
					public void onSucc(String result) {
						LogSuperUtil.z("result=" + result);
						LogSuperUtil.z("第三方登录绑定卡的" + result);
						try {
							JSONObject resultObject = new JSONObject(result);
							if (resultObject.has("msg")) {
								String msg = resultObject.getString("msg");
								if (msg.equals("用户名、密码不正确")) {
									String userName = resultObject.getString("account");
									Intent intent = new Intent(mContext, ChangePasswordLoginActivity.class);
									intent.putExtra("UserName", userName);
									intent.putExtra("firstAccount", firstAccount);
									intent.putExtra("token", finalToken);//第三方账号需要
									startActivity(intent);
									finish();
									return;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							JSONObject resultObject = new JSONObject(result);
							String role = "";
							if (resultObject.has("role")) {
								role = resultObject.getString("role");
							}
							// A new bean is built here too. The token goes into
							// LoginDataUtils.init but is not set on bean.token, so the cached bean
							// has no token on this path.
							LoginBean bean = new LoginBean();

							//将第三方登录的赋值给这里
							bean.thirdToken = finalThitoken;
							bean.username = finalUserName;
							bean.gender = finalPlatformName;
							bean.icon = finalIcon;
							bean.type = finalType;

							bean.role = role;
							if (resultObject.has("cardno")) {
								String cardno = resultObject.getString("cardno");
								bean.cardno = cardno;
							}

							String token = "";
							if (resultObject.has("token")) {
								token = resultObject.getString("token");
							}
							//切卡成功以后保存账号密码信息
							LoginDataUtils.saveLoginInfo(mContext, true, firstAccount, firstPassword2, "");
							//如果成功记录账号第三方切卡的信息
							LoginDataUtils.putRecord(mContext, "username", firstAccount);
							LoginDataUtils.putRecord(mContext, "password", firstPassword2);
							SPUtils.putBoolean(mContext, "third_login", true);
							// The static marker records that the last login came through a bound
							// third-party account.
							CountryLibraryApplication.thirdBindLogin = "thirdBindLogin";
							//保存切卡的信息
							Gson gson = new Gson();

							if (resultObject.has("account")) {
								String account = resultObject.getString("account");
								bean.account = account;
							}

							if (resultObject.has("mobile")) {
								String mobile = resultObject.getString("mobile");
								bean.mobile = mobile;
							}
							if (resultObject.has("commName")) {
								String comName = resultObject.getString("commName");
								bean.commName = comName;
							}
							if (resultObject.has("ssotoken")) {
								String ssotoken = resultObject.getString("ssotoken");
								bean.ssotoken = ssotoken;
							}
							if (resultObject.has("refresh_token")) {
								String refresh_token = resultObject.getString("refresh_token");
								bean.refresh_token = refresh_token;
							}

							String loginBean = gson.toJson(bean);
							LoginDataUtils.saveLoginData2Cache(context, loginBean);
							LoginDataUtils.init(token, bean.role, bean.aliasstatus, bean.ssotoken, bean.refresh_token);
							LongQianSdkUtils.login("", "", bean.ssotoken, bean.role);
							BookFragment_V3.initbook();
							getSsotokenLogin();
							if (!TextUtils.isEmpty(bean.ssotoken)) {
								MemoryUtils.MemoryLogin(bean.ssotoken, "");
							}

							triggerLoginEvent(bean);


							sendLoginLog(bean);

							// The routing repeats jumpAfterThirdLogin inline, followed by setAlias
							// with the account from the second login.
							if (isFromguideActivity)//来自改版引导页
							{
								toMainActivity();
							} else if (isFromSpalsh && !TextUtils.isEmpty(newScan))//扫码打开的登录界面，登录后继续扫码授权
							{
								toScanActivity();
								finish();
							} else {
								EventBus.getDefault().postSticky(new LoginJumpEvent());
								finish();
							}
							setAlias(bean.account);
						} catch (Exception e) {
							CommonUtils.show(mContext, "登录失败");
							//切卡失败清空存储的所有信息，再退出登录，保证不用存储另一个账号的信息
							LoginDataUtils.putRecord(mContext, "username", "");
							LoginDataUtils.putRecord(mContext, "password", "");
							LoginDataUtils.clearAllData(mContext);
						}
					}

					@Override
					public void onFail(String msg) {
						//失败提示信息直接显示
						CommonUtils.show(mContext, msg);
						//切卡失败清空存储的所有信息，再退出登录，保证不用存储另一个账号的信息
						LoginDataUtils.putRecord(mContext, "username", "");
						LoginDataUtils.putRecord(mContext, "password", "");
						LoginDataUtils.clearAllData(mContext);
					}
				});
			} else {
				// No login happens in this case. startGetLettersData still runs after it.
				CommonUtils.show(mContext, "获取第三方数据格式异常");
				LogSuperUtil.i("logintest", "else===获取第三方数据格式异常");
			}
			// Runs after every non-throwing outcome, including the format-error branch and the
			// two-step paths whose nested logins have not replied yet.
			startGetLettersData();
		} catch (Exception e) {
			CommonUtils.show(mContext, "获取第三方数据格式异常");
			LogSuperUtil.i("logintest", "catch===获取第三方数据格式异常" + e.getMessage());
		}
	}

	//处理登录请求结果的handler
	@SuppressLint("HandlerLeak")
	Handler handler_login = new Handler() {
		// A handler field shared by both login cases. Each case overwrites it with msg.obj before
		// reading.
		String result;

		// 处理消息
		@SuppressLint({"HandlerLeak", "SetTextI18n"})
		public void handleMessage(Message msg) {

			// msg.what is the request code passed to GetData: login_common for account login,
			// login_code for SMS login, or GetData.LOGIN_FAILURE with an error text in msg.obj.
			switch (msg.what) {

				case login_common://账号密码登录的结果
					progress.setState(2);//操作结束的状态

					result = (String) msg.obj;

					LogSuperUtil.i("logintest", "登录=" + result);

					// An empty reply is treated as failure. A non-empty reply is parsed with Gson
					// into LoginBean and judged by its "result" string.
					if (!result.isEmpty()) {

						LogSuperUtil.i("mylogin", "result=" + result);

						LogSuperUtil.i("logintest", "登录成功=" + result);

						Gson gson = new Gson();
						LoginBean loginBean = gson.fromJson(result, LoginBean.class);
						String statusCode = loginBean.result;
						String msg1 = loginBean.msg;

						// Only "200" counts as success. "402" and "405" lead either to the
						// card-switch screen or to an error message. Any other code shows a
						// generic failure.
						if ("200".equals(statusCode)) {//登陆成功

							// The records must be written before getSsotokenLogin below, which
							// reads the same username and password records to request the
							// ssotoken.
							LoginDataUtils.putRecord(mContext, "username", mStrUsername);
							LoginDataUtils.putRecord(mContext, "password", mStrPwd);
							//登录成功，用户密码保存到缓存
							LoginDataUtils.saveLoginInfo(mContext, true, mStrUsername, mStrPwd, "");
							//保存登录返回的数据
							LoginDataUtils.saveLoginData2Cache(context, result);

							//记录登录的方式
							SPUtils.putBoolean(mContext, "common_login", true);

							//Token 唯一标识类，初始化后存在常量里面，SDK可以使用
							CountryLibraryApplication.token = loginBean.token;
							// The application statics get token, role and aliasstatus directly,
							// while the raw JSON reply is cached as it is for LoginDataUtils to
							// read back.
							CountryLibraryApplication.role = loginBean.role;
							CountryLibraryApplication.aliasstatus = loginBean.aliasstatus;
							loginBean.username = loginBean.account;
							String ssotoken = loginBean.ssotoken;
							LongQianSdkUtils.login("", "", ssotoken, loginBean.role);
							BookFragment_V3.initbook();
							// A second, asynchronous ssotoken request made with the stored
							// credentials. Its reply may write the reader's userinfo file again
							// and repeat the SDK login after the routing below has run.
							getSsotokenLogin();

							//触发登录事件，为了在用户中心改变用户信息
							triggerLoginEvent(loginBean);

							CommonUtils.show(mContext, "登录成功");
							//推送
							setAlias(loginBean.account);
							sendLoginLog(loginBean);

							startGetLettersData();

							getUserHeadImg(loginBean);
							CountryLibraryApplication.commonLogin = "commonLogin";
							if (!TextUtils.isEmpty(ssotoken)) {
								MemoryUtils.MemoryLogin(ssotoken, "");
							}

							// When the screen was opened from the memory activity, it writes the
							// reader's userinfo JSON with the ssotoken from this reply and sets
							// RESULT_OK, before routing decides whether to finish.
							if (isFromMemoryActivity && LoginDataUtils.isLoginState()) {
								//复写父进程userinfo文件内容
								LogSuperUtil.i("logintest", "username:" + loginBean.username);
								String userinfo = "{\"nickname\":\"" + loginBean.username + "\",\"account\":\"" + loginBean.account + "\"}";
								//将用户信息写入父进程、创建token文件、并且保证与用户保持同一目录
								MemoryFileUtils.saveUserInfoFromReader(context, loginBean.ssotoken, userinfo);
								Intent intent = new Intent();
								intent.putExtra("success", true);
								setResult(RESULT_OK, intent);
							}
							// Routing priority: first isFromJizhu, then the guide page, then a
							// pending scan token, then the default of a sticky LoginJumpEvent and
							// finish. Every branch leaves this screen.
							if (isFromJizhu) {
								EventBus.getDefault().postSticky(new LoginJumpEvent());
								finish();
							} else if (isFromguideActivity)//来自改版引导页
							{
								toMainActivity();
							} else if (isFromSpalsh && !TextUtils.isEmpty(newScan))//扫码打开的登录界面，登录后继续扫码授权
							{
								toScanActivity();
								finish();
							} else {
								EventBus.getDefault().postSticky(new LoginJumpEvent());
								finish();
							}

						} else if ("402".equals(statusCode) || "405".equals(statusCode)) {

							String firstAccount;

							// phoneBind "1" opens ChangeCardLoginActivity with the typed account
							// as firstAccount and the server's account as UserName, then returns
							// before any message is shown.
							if (!TextUtils.isEmpty(loginBean.phoneBind) && loginBean.phoneBind.equals("1")) {
								//已绑定手机号，跳到切卡登录界面
								firstAccount = loginBean.account;

								Intent intent2 = new Intent(mContext, ChangeCardLoginActivity.class);
								intent2.putExtra("firstAccount", mStrUsername);
								intent2.putExtra("UserName", firstAccount);
								startActivity(intent2);
								finish();
								return;
							} else {//账号密码错误
								CommonUtils.show(mContext, "用户名或密码错误");
							}

							if (TextUtils.isEmpty(msg1)) {
								CommonUtils.show(mContext, "用户名或密码错误");
							} else {
								CommonUtils.show(mContext, msg1);
							}
						} else {
							CommonUtils.show(mContext, "登录失败");
						}
					} else {

						CommonUtils.show(mContext, "登录失败");
					}
					break;

				// The failure text in msg.obj is shown exactly as received.
				case GetData.LOGIN_FAILURE://失败
					progress.setState(2);//操作结束的状态
					result = (String) msg.obj;

					CommonUtils.show(mContext, result);

					break;

				case login_code:

					//手机号验证码登录的结果
					progress.setState(2);//操作结束的状态

					result = (String) msg.obj;

					LogSuperUtil.i("logintest", "登录=" + result);

					if (!result.isEmpty()) {

						LogSuperUtil.i("mylogin", "result=" + result);

						LogSuperUtil.i("logintest", "登录成功=" + result);

						Gson gson = new Gson();
						LoginBean loginBean = gson.fromJson(result, LoginBean.class);
						String statusCode = loginBean.result;
						String msg1 = loginBean.msg;

						if ("200".equals(statusCode)) {//登陆成功
							// Here the phone number is written as the username record, with no
							// password record and no saveLoginInfo, and getSsotokenLogin is not
							// called. The ssotoken comes only from this reply.
							LoginDataUtils.putRecord(mContext, "username", mStrUsername);
							LoginDataUtils.saveLoginData2Cache(context, result);
							//记录登录的方式
							SPUtils.putBoolean(mContext, "common_login", true);

							CountryLibraryApplication.token = loginBean.token;
							CountryLibraryApplication.role = loginBean.role;
							CountryLibraryApplication.aliasstatus = loginBean.aliasstatus;
							loginBean.username = loginBean.account;
							String ssotoken = loginBean.ssotoken;
							LongQianSdkUtils.login("", "", ssotoken, loginBean.role);
							BookFragment_V3.initbook();

							//触发登录事件，为了在用户中心改变用户信息
							triggerLoginEvent(loginBean);

							CommonUtils.show(mContext, "登录成功");
							//推送
							setAlias(loginBean.account);
							sendLoginLog(loginBean);

							startGetLettersData();

							getUserHeadImg(loginBean);
							CountryLibraryApplication.commonLogin = "commonLogin";
							if (!TextUtils.isEmpty(ssotoken)) {
								MemoryUtils.MemoryLogin(ssotoken, "");
							}

							if (isFromMemoryActivity && LoginDataUtils.isLoginState()) {
								//复写父进程userinfo文件内容
								LogSuperUtil.i("logintest", "username:" + loginBean.username);
								String userinfo = "{\"nickname\":\"" + loginBean.username + "\",\"account\":\"" + loginBean.account + "\"}";
								LogSuperUtil.i("logintest", userinfo);
								//将用户信息写入父进程、创建token文件、并且保证与用户保持同一目录
								MemoryFileUtils.saveUserInfoFromReader(context, loginBean.ssotoken, userinfo);
								Intent intent = new Intent();
								intent.putExtra("success", true);
								setResult(RESULT_OK, intent);
							}
							if (isFromJizhu) {
								EventBus.getDefault().postSticky(new LoginJumpEvent());
								finish();
							} else if (isFromguideActivity)//来自改版引导页
							{
								toMainActivity();
							} else if (isFromSpalsh && !TextUtils.isEmpty(newScan))//扫码打开的登录界面，登录后继续扫码授权
							{
								toScanActivity();
								finish();
							} else {
								EventBus.getDefault().postSticky(new LoginJumpEvent());
								finish();
							}
						} else if ("402".equals(statusCode) || "405".equals(statusCode)) {

							String firstAccount;

							if (!TextUtils.isEmpty(loginBean.phoneBind) && loginBean.phoneBind.equals("1")) {
								//已绑定手机号，跳到切卡登录界面
								firstAccount = loginBean.account;

								Intent intent2 = new Intent(mContext, ChangeCardLoginActivity.class);
								intent2.putExtra("firstAccount", mStrUsername);
								intent2.putExtra("UserName", firstAccount);
								startActivity(intent2);
								finish();
								return;
							} else {
								CommonUtils.show(mContext, "用户名或密码错误");
							}

							if (TextUtils.isEmpty(msg1)) {
								CommonUtils.show(mContext, "用户名或密码错误");
							} else {
								CommonUtils.show(mContext, msg1);
							}
						} else {
							// Unlike the account path, other status codes show the server's msg
							// when there is one.
							if (TextUtils.isEmpty(msg1)) {
								CommonUtils.show(mContext, "登录失败");
							} else {
								CommonUtils.show(mContext, msg1);
							}
						}
					} else {

						CommonUtils.show(mContext, "登录失败");
					}

					break;
				default:
					break;
			}
		}
	};

	//获取验证码按钮的倒计时
	@SuppressLint("HandlerLeak")
	final Handler handler_register = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick decrements time_Left and, while it stays above zero, shows the seconds
			// left and re-posts itself one second later. For example, starting from 60, the first
			// tick shows 59 and the fifty-ninth tick reaches 0 and restores the idle button.
			if (msg.what == Check_Time) {
				time_Left--;
				if (time_Left > 0) {
					getcode.setText(time_Left + "s后重新发送");
					getcode.setTextColor(Color.rgb(153, 153, 153));
					getcode.setClickable(false);
					// obtainMessage reuses a pooled Message. A fresh one is needed for each tick,
					// because a Message cannot be queued again while in use.
					Message message = handler_register.obtainMessage();
					message.what = Check_Time;
					handler_register.sendMessageDelayed(message, 1000);
				} else {
					getcode.setText("获取验证码");
					getcode.setTextColor(Color.rgb(4, 151, 174));
					getcode.setClickable(true);
				}
			}
		}
	};

	/**
	 * 使用启动时传入的账号密码自动登录
	 */
	private void attemptLogin() {
		// Store values at the time of the login attempt.

		mStrUsername = getIntent().getStringExtra("UserName");
		// Credentials handed over by the starting Intent, e.g. from a registration flow. They are
		// saved into mStrUsername and mStrPwd because handler_login stores those same fields on
		// success.
		mStrPwd = getIntent().getStringExtra("Pwd");

		LogSuperUtil.i("logintest", "mStrUsername" + mStrUsername);
		// Runs only when both extras are present. It skips the agreement checkbox and isLogin, and
		// does not show the spinner, although handler_login still sets the end state.
		if (mStrUsername != null && mStrPwd != null) {
			GetData.commonLogin(handler_login, mStrUsername, mStrPwd, GeneralUtils_U.GetSerialNumber(mContext), login_common);
		}
	}


	/**
	 * 发送登录成功的事件
	 */
	private void triggerLoginEvent(LoginBean loginBean) {
		// Sticky, so screens that register with EventBus later still receive the latest login.
		EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, loginBean));//用户信息登录
	}

	/**
	 * 跳转到首页并关闭当前界面
	 */
	private void toMainActivity() {
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	//第三方登录完成后的跳转
	private void jumpAfterThirdLogin() {
		// Routing shared by the third-party paths: the guide page goes to MainActivity, a pending
		// scan token goes to toScanActivity, and otherwise a sticky LoginJumpEvent is posted and
		// the screen closes.
		if (isFromguideActivity)//来自改版引导页
		{
			toMainActivity();
		} else if (isFromSpalsh && !TextUtils.isEmpty(newScan))//扫码打开的登录界面，登录后继续扫码授权
		{
			toScanActivity();
			this.finish();
		} else {
			EventBus.getDefault().postSticky(new LoginJumpEvent());
			finish();
		}
	}

	//扫码打开的登录界面，登录后获取accessToken并跳转到扫码授权界面
	private void toScanActivity() {
		LoginBean bean = LoginDataUtils.getLoginBeanFromCache(mContext);
		String mType = bean.type;
		// Reads type and role from the cached login written by whichever path just finished. A
		// third-party user with role "0000" is refused before any scan request.
		String mRole = bean.role;
		//判断是不是未实名的第三方用户
		if (!TextUtils.isEmpty(mType) && "0000".equals(mRole)) {
			LogSuperUtil.i("logintest", "2222222");
			Toast.makeText(mActivity, "第三方账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
			return;
		}

		// Confirms the scanned token with the server, then exchanges the stored credentials, with
		// the password MD5-hashed, for an accessToken. ScanActivity opens only when the reply has
		// success true and a non-empty result.accessToken.
		ScanQRcodeRequestUtil.scanQRcode(newScan, "true", new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String result) {
				LogSuperUtil.z("scanQRcode" + result);
				String mUserNameStr = LoginDataUtils.getRecord(mActivity, "username");
				String mLoginPwd = LoginDataUtils.getRecord(mActivity, "password");
				if (!TextUtils.isEmpty(mUserNameStr) && !TextUtils.isEmpty(mLoginPwd)) {
					// Logins that left the username or password record empty, such as SMS login or
					// the third-party login without a mobile account, reach the else toast below
					// and cannot continue the scan.
					if (!TextUtils.isEmpty(mUserNameStr) && !TextUtils.isEmpty(mLoginPwd)) {
						//把账号和密码发送给服务器，获取accessToken
						ScanQRcodeRequestUtil.getAccesstoken(mUserNameStr, MD5Util.getMD5Str(mLoginPwd), new OkHttpUtil.MyOkHttpCallBack() {
							@Override
							public void onSucc(String result) {
								LogSuperUtil.z("ssotoken=" + result);

								try {
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject.has("success")) {
										boolean success = jsonObject.getBoolean("success");
										if (success) {//成功就打开界面
											if (jsonObject.has("result")) {
												JSONObject accessTokenOBJ = jsonObject.getJSONObject("result");
												if (accessTokenOBJ.has("accessToken")) {
													String accessToken = accessTokenOBJ.getString("accessToken");
													if (!TextUtils.isEmpty(accessToken)) {
														// ScanActivity receives both the new accessToken and
														// the original scan token from ScanEvent.
														Intent intent = new Intent();
														intent.putExtra("access_token", accessToken);
														intent.putExtra("token", newScan);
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
							public void onFail(String msg) {
								LogSuperUtil.i("logintest", "ssotoken=" + msg);
								Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
							}
						});
					}

				} else {
					Toast.makeText(mActivity, "此账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(String msg) {
				LogSuperUtil.i("logintest", "scanQRcode" + msg);
				Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same decisions as the top-left back button: from the guide page it goes to MainActivity, and
	 * in every other case it just closes this screen.
	 */
	@Override
	public void onBackPressed() {
		//如果在激活的界面点击了返回按钮，则返回激活界面
		if (isFromJizhu) {
			finish();
			//如果是从改版引导页进入的登录界面，点击了返回按钮，则直接跳回首页
		} else if (isFromguideActivity) {
			toMainActivity();
		} else {
			finish();
		}
	}

	/**
	 * peekDecorView returns null before the window's decor view exists, and in that case there is
	 * no keyboard to hide.
	 */
	private void closeKeyboard() {
		//关闭软键盘
		View localview = getWindow().peekDecorView();
		if (null != localview) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(localview.getWindowToken(), 0);
		}
	}

	/**
	 * Answers false to BaseActivity's showAudio query for this screen.
	 */
	@Override
	protected boolean showAudio() {
		return false;
	}
}
