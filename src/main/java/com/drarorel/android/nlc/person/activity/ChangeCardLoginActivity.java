/*
 * Rebinds a reader card: the user enters a card number and password, which are first checked by a
 * login request and then sent with the firstAccount intent extra to a card-update request. Two
 * text watchers keep the hasUserName, hasPWD and isLogin flags in step with the fields, and the
 * login button acts only while isLogin is true. A login tap runs closeKeyboard, then checkValid,
 * then GetData.commonLogin, whose reply arrives on mHandlerLogin and leads to bindCard. A bind
 * whose JSON result is true opens LogInActivity with the same credentials and closes this screen.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ChangePassWebViewActivity2;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.CardRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChangeCardLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText username, mPassword;
	private Button login;
	private Context context;
	private String thitoken;
	private LoadDataProgress progress;
	private String firstAccount;

	/**
	 * All three start false. The two text watchers recompute them after every edit, and isLogin is
	 * true only when both fields are non-empty.
	 */
	private boolean hasUserName = false, hasPWD = false, isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwlogin);
		// Panning instead of resizing keeps the focused field visible above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
	}

	private void initView() {

		setKindDetailId("13", "1", "登录");
		progress = new LoadDataProgress(this);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		frameLayout.addView(progress);
		username = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		TextView forgetPwd = (TextView) findViewById(R.id.forget_pwd);
		// The caller supplies UserName and firstAccount as intent extras. The name pre-fills the
		// card field, with the cursor placed at its end.
		String userName = getIntent().getStringExtra("UserName");
		thitoken = "";
		firstAccount = getIntent().getStringExtra("firstAccount");
		username.setText(userName);
		username.setSelection(userName.length());
		context = this;
		login.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		findViewById(R.id.ll_back_login).setOnClickListener(this);
		// 登录用户名输入框X号
		username.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable. Without one, the
				// touch is not treated as a tap on the clear icon.
				Drawable drawable = username.getCompoundDrawables()[2];
				if (drawable == null)
					return false;
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				// Only a release inside the icon's strip at the right edge counts: with width 600,
				// right padding 20 and a 40-wide icon, x must exceed 540.
				if (event.getX() > username.getWidth() - username.getPaddingRight() - drawable.getIntrinsicWidth()) {
					username.setText("");

				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement work as usual.
				return false;
			}

		});
		// 密码输入框小眼睛提示预览密码功能
		Drawable drawableClosedEye = getResources().getDrawable(R.drawable.hide_pwd_edit);
		// setCompoundDrawables draws each drawable at its own bounds, so the bounds are set to the
		// intrinsic size first.
		drawableClosedEye.setBounds(new Rect(0, 0, drawableClosedEye.getIntrinsicWidth(), drawableClosedEye.getIntrinsicHeight()));
		Drawable drawableOpenEye = getResources().getDrawable(R.drawable.show_pwd_edit);
		drawableOpenEye.setBounds(new Rect(0, 0, drawableOpenEye.getIntrinsicWidth(), drawableOpenEye.getIntrinsicHeight()));
		mPassword.setCompoundDrawables(null, null, drawableClosedEye, null);
		mPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Drawable drawable = mPassword.getCompoundDrawables()[2];
				// 如果右边没有图片，不再处理
				if (drawable == null) {
					return false;
				}
				// 如果不是抬起事件，不再处理
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				if (event.getX() > mPassword.getWidth() - mPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
					// Each tap on the eye flips the shown/hidden state, switches the input type to
					// match, and swaps the icon to show the new state.
					mPwdShow = !mPwdShow;
					mPassword.setInputType((mPwdShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD // 显示密码
							: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) // 隐藏密码
					);

					if (mPwdShow) {
						mPassword.setCompoundDrawables(null, null, drawableOpenEye, null);
					} else {
						mPassword.setCompoundDrawables(null, null, drawableClosedEye, null);
					}
				}
				return false;
			}
		});

		//用户名登录验证，控制登录按钮是否可点击
		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				hasUserName = s.length() > 0;
				if (hasUserName && hasPWD) {
					isLogin = true;
					// The button stays clickable either way. Only its background changes, and
					// onClick ignores taps while isLogin is false.
					login.setBackgroundResource(R.drawable.button_bg);
				} else {
					isLogin = false;
					login.setBackgroundResource(R.drawable.button_unpress_bg);
				}

			}
		});

		//密码登录验证，控制登录按钮是否可点击
		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				hasPWD = s.length() > 0;
				// The name was filled from the intent before the name watcher was attached, so
				// hasUserName is recomputed from the field here rather than trusted.
				if (username.getText().toString().isEmpty()) {
					hasUserName = false;

				} else {
					hasUserName = true;
				}
				if (hasUserName && hasPWD) {
					isLogin = true;
					login.setBackgroundResource(R.drawable.button_bg);
				} else {
					isLogin = false;
					login.setBackgroundResource(R.drawable.button_unpress_bg);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login:
			closeKeyboard();
			if (isLogin) {
				// These copies are what bindCard later sends. checkValid reads the fields again
				// itself before validating.
				mStrUsername = username.getText().toString();
				mStrPwd = mPassword.getText().toString();
				checkValid();
			}
			break;

		case R.id.ll_back_login:
			finish();
			break;
		case R.id.forget_pwd:
			// Opens the password-recovery page in ChangePassWebViewActivity2, passing the address
			// in the url extra.
			intent = new Intent(mContext, ChangePassWebViewActivity2.class);
			intent.putExtra("url", "https://sso1.library.example/sso/login/findpwd");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	private static boolean mPwdShow;
	private String mStrUsername;
	private String mStrPwd;
	/**
	 * Receives the reply of GetData.commonLogin. what 0 carries the response string in obj,
	 * GetData.LOGIN_FAILURE shows a mismatch toast, and any other code is ignored.
	 */
	private Handler mHandlerLogin = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String response = (String) msg.obj;
				LogSuperUtil.i("zzhtest", "验证登录response=" + response);
				try {
					JSONObject json = new JSONObject(response);

					// A result of "200" or "true" counts as a passed login, and both lead to the
					// same bind call. Any other result, or none, shows the wrong-password toast,
					// and unparsable text shows the validation-failure toast.
					if (json.has("result") && "200".equals(json.getString("result"))) {

						bindCard(thitoken);
					} else if (json.has("result") && "true".equals(json.getString("result"))) {

						LoginBean bean = new Gson().fromJson(response, LoginBean.class);
						bindCard(thitoken);
					} else {
						showToast("密码不正确");
					}
				} catch (Exception ex) {

					showToast("数据验证失败");
				}

				break;

			case GetData.LOGIN_FAILURE:
				showToast("卡号和密码不匹配");
				break;
			}
		}
	};


	private void bindCard(String thitoken) {// 重新绑定
		// Sends the entered credentials, firstAccount and the token to the card-update request.
		// Only the onSucc reply is acted on.
		CardRequestUtil.updetebCard(mStrUsername, mStrPwd, firstAccount, thitoken, new BaseRequestUtil.CommonCallBack() {

			@Override
			public void onSucc(String response) {
				LogSuperUtil.i("zzhtest", "重新绑定的结果result=" + response);

				try {
					JSONObject jsonObject = new JSONObject(response);
					// getBoolean throws when result is missing or not boolean-like, which lands in
					// the catch and shows the same failure toast.
					if (jsonObject.getBoolean("result")) {
						showToast("绑定成功");
						String pwd = mStrPwd;
						String userName = mStrUsername;
						// The credentials go to LogInActivity as UserName and Pwd extras, and
						// finish removes this screen so Back does not return to it.
						Intent mloginIntent = new Intent(mContext, LogInActivity.class);
						mloginIntent.putExtra("UserName", userName);
						mloginIntent.putExtra("Pwd", pwd);
						startActivity(mloginIntent);
						finish();
					} else {
						showToast("绑定失败");

					}
				} catch (Exception e) {

					showToast("绑定失败");
				}

			}

			@Override
			public void onFail(String error) {
			}
		});
	}

	private void checkValid() {
		mStrUsername = username.getText().toString();
		mStrPwd = mPassword.getText().toString();
		// The empty checks stop before any request is made. With both fields present, the value
		// from GeneralUtils_U.GetSerialNumber is passed as the Mac argument.
		if (TextUtils.isEmpty(mStrUsername)) {
			showToast("请输入读者卡号");
			return;
		}
		if (TextUtils.isEmpty(mStrPwd)) {
			showToast("请输入密码");
			return;
		}
		String Mac = GeneralUtils_U.GetSerialNumber(mContext);
		// The result comes back asynchronously through mHandlerLogin rather than as a return
		// value.
		GetData.commonLogin(mHandlerLogin, mStrUsername, mStrPwd, Mac, 0);
	}

	protected void showToast(String mstr) {
		Toast toast = Toast.makeText(mContext, mstr, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void closeKeyboard() {// 关闭软键盘
		// peekDecorView returns null when the window has no decor view yet, in which case there is
		// no keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
