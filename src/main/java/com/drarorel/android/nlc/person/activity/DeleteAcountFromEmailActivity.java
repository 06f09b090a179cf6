/*
 * Lets a logged-in user close their account by confirming a code sent to their email address. On
 * creation it reads the stored username, requests the user's details and shows the returned mail
 * address in phone_num, or shows a status message in tv_set if no address comes back. Tapping
 * getcode starts a countdown driven by handler_register and asks the server to send a code to that
 * address. Tapping bt_delete needs both the address and the typed code, then asks for confirmation
 * in a dialog and sends the deletion request.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.manager.MyCnkiAccount;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAcountFromEmailActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_common_title_person;
	private TextView tv_left_common_title_person;
	/**
	 * Seconds left before getcode can be tapped again; onClick resets it to 60 and
	 * handler_register counts it down.
	 */
	public int time_Left = 60;
	/**
	 * Value of Message.what for countdown ticks, so those messages can be matched and removed.
	 */
	private static final int Check_Time = 7;
	private TextView getcode;
	private TextView phone_num;
	private EditText phone_code;
	private TextView tv_set;
	private Button mBtnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deletefromemail);
		mContext = this;
		initView();
		initData();
	}

	protected void initView() {
		mBtnDelete = (Button) findViewById(R.id.bt_delete);
		tv_left_common_title_person = (TextView) findViewById(R.id.tv_left_common_title_person);
		rl_common_title_person = (RelativeLayout) findViewById(R.id.rl_common_title_person);
		tv_left_common_title_person.setText("邮箱验证注销");
		rl_common_title_person.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);

		phone_num = (TextView) findViewById(R.id.phone_num);
		getcode = (TextView) findViewById(R.id.getcode);
		tv_set = (TextView)findViewById(R.id.tv_set);
		phone_code = (EditText) findViewById(R.id.phone_code);

		getcode.setOnClickListener(this);
		phone_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
		String account = LoginDataUtils.getRecord(mContext, "username");
		LogSuperUtil.i("zzhtest","用户联系方式="+account);
		// The address shown in phone_num comes only from this response; later clicks read it back
		// from the view.
		CheckRequestUtil.getUserAttack(account, new OkHttpUtil.MyOkHttpCallBack() {

			@Override
			public void onSucc(String jsonString) {
				LogSuperUtil.i("zzhtest","用户联系方式="+jsonString);
				try {
					JSONObject object = new JSONObject(jsonString);
					// If "result" is missing nothing changes, and if it is true but "userinfo" is
					// missing, tv_set keeps its layout text.
					if(object.has("result")){
						boolean aBoolean1 = object.getBoolean("result");
						if(aBoolean1){
							if(object.has("userinfo")){
								JSONObject jsonObject = object.getJSONObject("userinfo");
								String mail = "";
								if(jsonObject.has("mail")){
									mail = jsonObject.getString("mail");
									if(!TextUtils.isEmpty(mail)){
										//邮箱
										tv_set.setText("已经获取到邮箱：");
										phone_num.setText(mail);
										LogSuperUtil.i("zzhtest","用户mail="+mail);
									}else{
										tv_set.setText("无法获取到邮箱，账号无法注销");
									}
								}else{
									tv_set.setText("无法获取到邮箱，账号无法注销");
								}
							}
						}else{
							if(object.has("msg")){
								String msg = object.getString("msg");
								CommonUtils.show(mContext,msg);
							}else{
								CommonUtils.show(mContext,"获取邮箱失败");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String errMsg) {
				LogSuperUtil.i("zzhtest","用户联系方式="+errMsg);
				tv_set.setText("连接超时，请稍后再试");
			}
		});
	}


	protected void initData() {

	}

	final Handler handler_register = new Handler() {
		// Each tick decrements first, then reschedules itself one second later while time_Left
		// stays positive. From 60 the first tick shows 59 and the 60th tick, about 59 seconds
		// after the click, reaches 0 and makes the button usable again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Check_Time:
				time_Left--;
				if (time_Left > 0) {
					// 倒计时未结束，每秒刷新一次按钮文字
					getcode.setText(time_Left + "s后重新发送");
					getcode.setTextColor(Color.rgb(153, 153, 153));
					getcode.setClickable(false);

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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_common_title_person) {
			finish();
		} else if (id == R.id.bt_delete) {
			String account = LoginDataUtils.getRecord(mContext, "username");
			String emailnumb = phone_num.getText().toString();
			String emailcode = phone_code.getText().toString();
			// Both the fetched address and the typed code must be non-empty before the
			// confirmation dialog opens.
			if(!TextUtils.isEmpty(emailnumb)&&!TextUtils.isEmpty(emailcode)){
				showDialog(account,emailnumb,emailcode);
			}else{
				CommonUtils.show(mContext,"数据没有填写完整");
			}
		} else if (id == R.id.getcode) {
			String phone = phone_num.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				CommonUtils.show(mContext,"请输入邮箱");
			}else{
				// The button is disabled and the countdown starts before the request is sent, so
				// repeated taps cannot send a second request while the first is pending.
				getcode.setClickable(false);
				getcode.setTextColor(Color.rgb(153, 153, 153));
				time_Left = 60;
				Message message = handler_register.obtainMessage();
				message.what = Check_Time;
				// Sent with no delay, so the first tick shows 59 right away.
				handler_register.sendMessage(message);

				CheckRequestUtil.getEmailnumb(phone, new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onSucc(String jsonString) {
						LogSuperUtil.i("zzhtest","获取短信验证码"+jsonString);
						try {
							JSONObject object = new JSONObject(jsonString);
							if(object.has("result")){
								boolean result = object.getBoolean("result");
								// Only a false result that carries a "msg" stops the countdown; a
								// true result, or a false one without "msg", leaves it running.
								if(!result){
									if(object.has("msg")){
										String msg = object.getString("msg");
										CommonUtils.show(mContext,msg);
										// Removing pending ticks stops the chain, because each
										// tick schedules the next.
										handler_register.removeMessages(Check_Time);
										getcode.setText("获取验证码");
										getcode.setClickable(true);
										getcode.setTextColor(Color.rgb(4, 151, 174));
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String errMsg) {
						// On a network failure only a toast is shown, and the countdown keeps
						// running until it ends.
						CommonUtils.show(mContext,"获取验证码失败");
					}
				});

			}
		}
	}

	/**
	 * The phone parameter receives the email address from phone_num and is passed on as the second
	 * argument of getDeleteUserPhone.
	 */
	private void showDialog(final String account, final String phone, final String emailcode) {
		CommonUtils.showCommonDialog(mActivity, "注销后无法恢复\n是否继续注销账号", "取消", "确定", new CommonUtils.DialogListener() {

			@Override
			public void rightClick(View view) {
				// The request is sent only when the right button of the dialog is tapped; the left
				// button does nothing beyond what showCommonDialog itself does.
				CheckRequestUtil.getDeleteUserPhone(account, phone, emailcode, new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onSucc(String jsonString) {
						LogSuperUtil.i("zzhtest","注销账号"+jsonString);
						try {
							JSONObject object = new JSONObject(jsonString);
							if(object.has("result")){
								// On success the next screen is started without calling finish(),
								// so this activity stays on the back stack.
								if(object.getBoolean("result")){
									Intent intent = new Intent(mContext,DeleteBackActivity.class);
									startActivity(intent);
								}else{
									if(object.has("msg")){
										String msg = object.getString("msg");
										CommonUtils.show(mContext,msg);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String errMsg) {
						LogSuperUtil.i("zzhtest","注销账号"+errMsg);
					}
				});
			}

			@Override
			public void leftClick(View view) {


			}
		});
	}

	//清除个人信息
	private void onLoginOut() {
		// Clears the stored login, logs out of the LongQian SDK, clears the letters data in the
		// background and resumes syncing. It then posts a sticky LOGINOUT event, which subscribers
		// that register later still receive.
		LogSuperUtil.i("mylogin","发出退出通知");
		LoginDataUtils.loginOut(mContext);
		// 退出龙钱
		LongQianSdkUtils.logout();
		clearLettersData();
		// 开启同步线程
		MainActivity.getSyncUtils().resumeSync();
		EventBus.getDefault().postSticky(
				new LoginEvent(LoginEvent.LoginType.LOGINOUT, null));
	}

	/**
	 * 清空私信数据
	 */
	private void clearLettersData() {
		// Runs on a new thread, so this method returns before UserData is reinitialized and the
		// data is saved.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserData.initial(MyCnkiAccount.getInstance());
				MainActivity.getInstance().SaveAllData();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogSuperUtil.i("zzhtest","快速注册ondestory");
		// Drops any queued tick so the handler does not update getcode after the activity is
		// destroyed.
		handler_register.removeMessages(Check_Time);
	}
}
