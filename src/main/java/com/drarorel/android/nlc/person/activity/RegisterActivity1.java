/*
 * A user registration screen with five required fields (username, password, confirmation, phone,
 * SMS code) and three optional ones (real name, ID card, email). Text watchers on the required
 * fields only track whether each is non-empty, and they switch isRegister and the register
 * button's background. A register click then checks every field against its regex, marks the
 * failures, and only when all pass sends a JSON body through GetData.userRegisterJSON. The
 * get-code click checks the phone format and requests a code. Replies come back to
 * handler_register by their what code, and Code_Success starts a 60-second countdown that re-posts
 * Check_Time to itself each second.
 */
package com.drarorel.android.nlc.person.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity1 extends BaseActivity implements View.OnClickListener {
	private EditText username, pwd, pwd_ensure, phone_num, name, id_card,
			email, phone_code;
	private RelativeLayout phonecode_rl;
	private TextView getcode, code_tv;
	private Button register;
	/**
	 * Each has* flag means only that its required field is non-empty. The watchers combine all
	 * five into isRegister, which gates the register click. Formats are not checked until that
	 * click.
	 */
	private boolean hasUserName = false;
	private boolean hasPWD = false;
	private boolean hasPWD_Ensure = false;
	private boolean hasPhone_Num = false;
	private boolean hasPhone_Code = false;
	private boolean isRegister = false;
	/**
	 * The what codes handled by handler_register: success/failure carry the registration reply,
	 * Code_Success/Code_Failure the code request result, and Check_Time one countdown tick.
	 */
	private static final int success = 1;// 网络返回
	private static final int failure = 2;
	private static final int Check_Time = 7;
	private static final int Code_Success = 3;
	private static final int Code_Failure = 4;
	private String username_regx = "[a-zA-Z][a-zA-Z0-9_]*";
	private String pwd_regx = "[a-zA-Z0-9]{6,12}";
	/**
	 * String.matches needs the whole input to match. For example, "13812345678" matches as "138"
	 * plus eight digits, for 11 digits. The 15x branch rejects 154, and the 170 branch takes only
	 * 1700, 1705 or 1709 plus seven digits.
	 */
	private String phone_regx = "(13\\d|14[57]|15[^4,\\D]|17[1678]|18\\d)\\d{8}|170[059]\\d{7}";
	private String code_regx = "[0-9]{6}";
	private String id_regx = "\\d{15}|\\d{17}[0-9Xx]";
	private String email_regx = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";
	private String realname_regx = "(([\u4e00-\u9fa5]{2,7})|([a-zA-Z]{3,10}))";
	/**
	 * Each hint starts with "*", and initView colours that first character red.
	 */
	private String register_username_hint = "* 用户名 （以字母开头，由字母或数字组成）";
	private String register_pwd_hint = "* 密码 （6-12个字母或数字）";
	private String register_ensurepwd_hint = "* 确认密码";
	private String register_num_hint = "* 手机号";
	private String code_hint = "* 验证码";
	/**
	 * Seconds left before another code may be requested. 60 means idle or just reset, and 0 means
	 * the countdown finished. Because the field is static, a countdown in progress outlives this
	 * activity instance and initData picks it up again.
	 */
	public static int time_Left = 60;
	private static final int CodeCheck_Success=5;
	private static final int CodeCheck_Failure=6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initData();
	}

	private void initView() {
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		phonecode_rl = (RelativeLayout) findViewById(R.id.phonecode_rl);
		username = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.pwd);
		pwd_ensure = (EditText) findViewById(R.id.pwd_ensure);
		phone_num = (EditText) findViewById(R.id.phone_num);
		name = (EditText) findViewById(R.id.name);
		id_card = (EditText) findViewById(R.id.id_card);
		email = (EditText) findViewById(R.id.email);
		phone_code = (EditText) findViewById(R.id.phone_code);
		// The default typeface plus a password transformation masks the input while keeping the
		// same font as the other fields.
		pwd.setTypeface(Typeface.DEFAULT);
		pwd.setTransformationMethod(new PasswordTransformationMethod());
		pwd_ensure.setTypeface(Typeface.DEFAULT);
		pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());
		// One span instance is shared by all five hints, and the range 0..1 covers only the
		// leading "*".
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.regist_red));
		SpannableStringBuilder builder = new SpannableStringBuilder(
				register_username_hint);
		builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		username.setHint(builder);
		builder = new SpannableStringBuilder(register_pwd_hint);
		builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pwd.setHint(builder);
		builder = new SpannableStringBuilder(register_ensurepwd_hint);
		builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pwd_ensure.setHint(builder);
		builder = new SpannableStringBuilder(register_num_hint);
		builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone_num.setHint(builder);
		builder = new SpannableStringBuilder(code_hint);
		builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone_code.setHint(builder);
		username_tv = (TextView) findViewById(R.id.username_tv);
		pwd_tv = (TextView) findViewById(R.id.pwd_tv);
		pwd_ensure_tv = (TextView) findViewById(R.id.pwd_ensure_tv);
		phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		id_card_tv = (TextView) findViewById(R.id.id_card_tv);
		email_tv = (TextView) findViewById(R.id.email_tv);
		getcode = (TextView) findViewById(R.id.getcode);
		code_tv = (TextView) findViewById(R.id.code_tv);
		register = (Button) findViewById(R.id.register);
		back.setOnClickListener(this);
		getcode.setOnClickListener(this);
		register.setOnClickListener(this);
		// All five watchers recompute the full five-flag conjunction, so the button reflects
		// whichever field changed last. For example, clearing the code field after all five are
		// filled sets hasPhone_Code false, isRegister false and the unpressed background.
		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hasUserName = s.length() > 0 ? true : false;
				if (hasUserName && hasPWD && hasPWD_Ensure && hasPhone_Num
						&& hasPhone_Code) {
					isRegister = true;
					register.setBackgroundResource(R.drawable.button_bg);
				} else {
					isRegister = false;
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hasPWD = s.length() > 0 ? true : false;
				if (hasUserName && hasPWD && hasPWD_Ensure && hasPhone_Num
						&& hasPhone_Code) {
					isRegister = true;
					register.setBackgroundResource(R.drawable.button_bg);
				} else {
					isRegister = false;
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
		pwd_ensure.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hasPWD_Ensure = s.length() > 0 ? true : false;
				if (hasUserName && hasPWD && hasPWD_Ensure && hasPhone_Num
						&& hasPhone_Code) {
					isRegister = true;
					register.setBackgroundResource(R.drawable.button_bg);
				} else {
					isRegister = false;
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
		phone_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hasPhone_Num = s.length() > 0 ? true : false;
				if (hasUserName && hasPWD && hasPWD_Ensure && hasPhone_Num
						&& hasPhone_Code) {
					isRegister = true;
					register.setBackgroundResource(R.drawable.button_bg);
				} else {
					isRegister = false;
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
		phone_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hasPhone_Code = s.length() > 0 ? true : false;
				if (hasUserName && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
					isRegister = true;
					register.setBackgroundResource(R.drawable.button_bg);
				} else {
					isRegister = false;
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
	}

	private void initData() {
		// A value strictly between 0 and 60 means an earlier screen left the countdown mid-way. An
		// immediate tick resumes it. For example, with 42 left, the tick decrements to 41, shows
		// the 41-second label and keeps going.
		if (time_Left != 60 && time_Left != 0) {
			Message msg = handler_register.obtainMessage();
			msg.what = Check_Time;
			handler_register.sendMessage(msg);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the chain stops touching this screen's views once it is
		// destroyed. time_Left keeps its value for the next initData.
		handler_register.removeMessages(Check_Time);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getcode:
			// Only the format is checked here. The countdown starts on Code_Success, not on this
			// click, so the button stays clickable until the reply arrives.
			String number = phone_num.getText().toString().trim();
			if (number.matches(phone_regx)) {
				phone_num.setBackgroundResource(R.drawable.edit_bg);
				phone_num_tv.setVisibility(View.GONE);
				GetData.getPhoneCode(handler_register, number, Code_Success,Code_Failure);
			} else {
				phone_num.setBackgroundResource(R.drawable.edit_error_bg);
				phone_num_tv.setVisibility(View.VISIBLE);
				phone_num_tv.setText("手机号不正确");
			}
			break;
		case R.id.register:
			// When a required field is empty, the click does nothing and shows no errors.
			if (isRegister) {
				String username_s = username.getText().toString().trim();
				String pwd_s = pwd.getText().toString().trim();
				String pwd_ensure_s = pwd_ensure.getText().toString().trim();
				String phone_num_s = phone_num.getText().toString().trim();
				String phone_code_s = phone_code.getText().toString().trim();
				String name_s = name.getText().toString().trim();
				String id_card_s = id_card.getText().toString().trim();
				String email_s = email.getText().toString().trim();
				// Every field is checked and marked even after an earlier one fails, so all errors
				// appear at once. The results go into the is*OK fields and are combined at the
				// end.
				if (username_s.matches(username_regx)) {
					username.setBackgroundResource(R.drawable.edit_bg);
					username_tv.setVisibility(View.GONE);
					isUserNmaeOK = true;
				} else {
					this.username.setBackgroundResource(R.drawable.edit_error_bg);
					username_tv.setVisibility(View.VISIBLE);
					username_tv.setText("用户名不正确");
					isUserNmaeOK = false;
				}
				// The password format is checked only when both entries match. On a mismatch
				// isPWDOK keeps its value from the previous click, and ispwd_EnsureOK being false
				// already blocks the send.
				if (pwd_ensure_s.equals(pwd_s)) {
					if (pwd_s.matches(pwd_regx)) {
						pwd.setBackgroundResource(R.drawable.edit_bg);
						pwd_tv.setVisibility(View.GONE);
						isPWDOK = true;
					} else {
						pwd.setBackgroundResource(R.drawable.edit_error_bg);
						pwd_tv.setVisibility(View.VISIBLE);
						pwd_tv.setText("密码不正确");
						isPWDOK = false;
					}
					pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
					pwd_ensure_tv.setVisibility(View.GONE);
					ispwd_EnsureOK = true;
				} else {
					pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
					pwd_ensure_tv.setVisibility(View.VISIBLE);
					pwd_ensure_tv.setText("密码不相同");
					ispwd_EnsureOK = false;
				}
				if (phone_num_s.matches(phone_regx)) {
					phone_num.setBackgroundResource(R.drawable.edit_bg);
					phone_num_tv.setVisibility(View.GONE);
					isphone_NumOK = true;
				} else {
					phone_num.setBackgroundResource(R.drawable.edit_error_bg);
					phone_num_tv.setVisibility(View.VISIBLE);
					phone_num_tv.setText("手机号不正确");
					isphone_NumOK = false;
				}
				// Only the six-digit shape is checked locally. Whether the code is correct comes
				// back in the server's message.
				if (phone_code_s.matches(code_regx)) {
					phonecode_rl.setBackgroundResource(R.drawable.edit_bg);
					code_tv.setVisibility(View.GONE);
					isphone_CodeOK = true;
				} else {
					phonecode_rl.setBackgroundResource(R.drawable.edit_error_bg);
					code_tv.setVisibility(View.VISIBLE);
					code_tv.setText("验证码有误");
					isphone_CodeOK = false;
				}
				// Real name is optional. Input that trims to empty, such as two spaces, is
				// accepted and the field is cleared. No watcher is attached to this field, so
				// clearing it does not affect isRegister.
				if (name_s.isEmpty()) {
					name.setText("");
					name.setBackgroundResource(R.drawable.edit_bg);
					name_tv.setVisibility(View.GONE);
					isName_OK = true;
				} else if (name_s.matches(realname_regx)) {
					name.setBackgroundResource(R.drawable.edit_bg);
					name_tv.setVisibility(View.GONE);
					isName_OK = true;
				} else {
					name.setBackgroundResource(R.drawable.edit_error_bg);
					name_tv.setVisibility(View.VISIBLE);
					name_tv.setText("真实姓名无效");
					isName_OK = false;
				}
				// ID card is optional in the same way: empty passes and the field is cleared, and
				// non-empty input must be 15 digits or 17 digits plus a digit or X.
				if (!id_card_s.isEmpty()) {
					if (id_card_s.matches(id_regx)) {
						id_card.setBackgroundResource(R.drawable.edit_bg);
						id_card_tv.setVisibility(View.GONE);
						isid_CardOK = true;
					} else {
						id_card.setBackgroundResource(R.drawable.edit_error_bg);
						id_card_tv.setVisibility(View.VISIBLE);
						id_card_tv.setText("身份账号无效");
						isid_CardOK = false;
					}
				} else {
					id_card.setBackgroundResource(R.drawable.edit_bg);
					id_card_tv.setVisibility(View.GONE);
					isid_CardOK = true;
					id_card.setText("");
				}
				// Email is optional as well, and empty input passes and is cleared.
				if (!email_s.isEmpty()) {
					if (email_s.matches(email_regx)) {
						email.setBackgroundResource(R.drawable.edit_bg);
						email_tv.setVisibility(View.GONE);
						isEmailOK = true;
					} else {
						email.setBackgroundResource(R.drawable.edit_error_bg);
						email_tv.setVisibility(View.VISIBLE);
						email_tv.setText("邮箱无效");
						isEmailOK = false;
					}
				} else {
					email.setBackgroundResource(R.drawable.edit_bg);
					email_tv.setVisibility(View.GONE);
					isEmailOK = true;
					email.setText("");
				}
				// The request is sent only when all eight checks pass. Empty optional fields are
				// sent as empty strings, and the SMS code travels as a separate argument rather
				// than inside the JSON.
				if (isUserNmaeOK && isPWDOK && ispwd_EnsureOK
						&& isphone_NumOK && isphone_CodeOK && isName_OK
						&& isid_CardOK && isEmailOK) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("loginaccount", username_s);
						jsonObject.put("password", pwd_s);
						jsonObject.put("mobile", phone_num_s);
						jsonObject.put("name", name_s);
						jsonObject.put("cardno", id_card_s);
						jsonObject.put("email", email_s);
						GetData.userRegisterJSON(handler_register,
								phone_code_s, jsonObject, success, failure);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One message label per field: hidden when the field is valid, shown with an error text when
	 * it is not.
	 */
	private TextView username_tv, pwd_tv, pwd_ensure_tv, phone_num_tv, name_tv,
			id_card_tv, email_tv;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the activity. The success and Code_Success messages are expected to carry a String in obj.
	 */
	final Handler handler_register = new Handler() {// 处理信息传递
				public void handleMessage(Message msg) {
					String msg_s = null;
					String message = null;
					switch (msg.what) {
					case Check_Time:
						// The counter is decremented before the check, so starting from 60 the
						// first label shows 59. The 60th tick restores the original text, colour
						// and clickability instead of re-posting.
						time_Left--;
						if (time_Left > 0) {
							getcode.setText(time_Left + "s后重新发送");
							getcode.setTextColor(Color.rgb(153, 153, 153));
							getcode.setClickable(false);
							Message message_handler = handler_register.obtainMessage();
							message_handler.what = Check_Time;
							handler_register.sendMessageDelayed(message_handler, 1000);
						} else {
							getcode.setText("获取验证码");
							getcode.setTextColor(Color.rgb(4, 151, 174));
							getcode.setClickable(true);
						}
						break;
					case success:
						msg_s = (String) msg.obj;
						try {
							JSONObject jsonObject = new JSONObject(msg_s);
							// The reply's "success" field selects the outcome: finish with a
							// toast, or route the server's "msg" text to a field or a toast.
							Boolean status = (Boolean) jsonObject.get("success");
							if (status) {
								CommonUtils.show(mContext, "注册成功");
								finish();
							} else {
								message = (String) jsonObject.get("msg");
								// The exact duplicate-account message clears the username. That
								// fires its watcher, so hasUserName and isRegister turn false
								// until the user types again.
								if ("创建失败，读者帐号重复".equals(message)) {
									username.setBackgroundResource(R.drawable.edit_error_bg);
									username.setText("");
									username_tv.setVisibility(View.VISIBLE);
									username_tv.setText("用户名已存在");
									CommonUtils.show(mContext, message);
								} else if (message.contains("手机验证码")) {
									phonecode_rl
											.setBackgroundResource(R.drawable.edit_error_bg);
									phone_code.setText("");
									code_tv.setVisibility(View.VISIBLE);
									code_tv.setText(message);
								} else {
									CommonUtils.show(mContext, message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case failure:
						CommonUtils.show(mContext, "注册失败");
						break;
					case Code_Success:
						msg_s = (String) msg.obj;
						LogSuperUtil.i("code", msg_s);
						// The countdown is reset to a full minute and an immediate tick is sent,
						// so the label changes to 59 seconds at once.
						time_Left = 60;
						Message msg_send = handler_register.obtainMessage();
						msg_send.what = Check_Time;
						handler_register.sendMessage(msg_send);
						break;
					case Code_Failure:
						CommonUtils.show(mContext, "获取验证码失败");
						break;
					default:
						break;
					}
				}
			};
	/**
	 * These hold the last register click's results. Every one is reassigned on each click before
	 * being combined, and the three optional ones start true.
	 */
	boolean isUserNmaeOK = false;
	boolean isPWDOK = false;
	boolean ispwd_EnsureOK = false;
	boolean isphone_NumOK = false;
	boolean isphone_CodeOK = false;
	boolean isName_OK = true;
	boolean isid_CardOK = true;
	boolean isEmailOK = true;
}
