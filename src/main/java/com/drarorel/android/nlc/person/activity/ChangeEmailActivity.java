/*
 * Lets a signed-in user change the email address of their account. initView reads the cached
 * LoginBean and the stored password record, and shows the password row only when a cached bean
 * exists but no password is stored. Tapping the change button sends the account, the typed email
 * and a password to CheckRequestUtil.getUpdateUserEmail. A true result sends the user to
 * LogInActivity to sign in again, and a false one shows the server's msg.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改邮箱
 *
 */
public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_left_common_title_person;
	private RelativeLayout rl_common_title_person;
	private RelativeLayout rl_name;
	private RelativeLayout rl_password;
	private Button btn_change;
	private EditText et_phone, et_name, et_mail, et_password;
	/**
	 * Holds the stored password record read in initView. It is replaced by the typed value
	 * whenever the password row is shown.
	 */
	String password;
	private boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeemail);
		mContext = this;
		initView();
		initData();
	}

	protected void initView() {
		tv_left_common_title_person = (TextView) findViewById(R.id.tv_left_common_title_person);
		rl_common_title_person = (RelativeLayout) findViewById(R.id.rl_common_title_person);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mail = (EditText) findViewById(R.id.et_mail);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_change = (Button) findViewById(R.id.btn_change);
		rl_password = (RelativeLayout) findViewById(R.id.rl_password);

		tv_left_common_title_person.setText("修改邮箱");

		rl_common_title_person.setOnClickListener(this);
		btn_change.setOnClickListener(this);

		LoginBean userBean = LoginDataUtils.getLoginBeanFromCache(mContext);
		password = LoginDataUtils.getRecord(mContext, "password");
		// Without a cached bean, the row keeps the visibility set in the layout.
		if(null != userBean){
			if(TextUtils.isEmpty(password)){
				rl_password.setVisibility(View.VISIBLE);
			}else{
				rl_password.setVisibility(View.GONE);
			}
		}

	}

	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_common_title_person:
				finish();
				break;

			case R.id.btn_change:
				String updateType = LoginDataUtils.getRecord(mContext, "username");
				String mobile = et_phone.getText().toString();
				String email = et_mail.getText().toString();
				//如果用户密码为空则输入密码
				if(rl_password.getVisibility() == View.VISIBLE) {
					password = et_password.getText().toString();
					if(TextUtils.isEmpty(password)) {
						CommonUtils.show(mContext, "请输入密码");
						return;
					}
				}
				LoginBean userBean = LoginDataUtils.getLoginBeanFromCache(mContext);
				LogSuperUtil.i("zzhtest", "用户名=" + (userBean == null ? null : userBean.account));
				if (updateType.isEmpty() && userBean == null) {
					return;
				}
				// Uses the cached account when no "username" record exists; without either, no
				// request is sent.
				CheckRequestUtil.getUpdateUserEmail(updateType.isEmpty()?userBean.account:updateType, "", "", email, password, new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onSucc(String response) {
						LogSuperUtil.i("zzhtest", "用户修改=" + response);
						try {
							JSONObject json = new JSONObject(response);
							// A reply without result shows nothing, and a false result shows msg
							// only when msg is present. A JSON parse error is only printed.
							if (json.has("result")) {
								if(json.getBoolean("result")){
									CommonUtils.show(mContext, "修改成功");
									// 重新登录
									Intent intent = new Intent(mActivity, LogInActivity.class);
									// The stored username record and the password used for this
									// request are passed on, with isFromguideActivity set to true.
									intent.putExtra("isFromguideActivity", true);
									intent.putExtra("UserName", updateType);
									intent.putExtra("Pwd", password);
									startActivity(intent);
									finish();
								}else{
									if (json.has("msg")) {
										String msg = json	.getString("msg");
										CommonUtils.show(mContext, msg);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(String Error) {

						LogSuperUtil.i("zzhtest", "用户修改邮箱=" + Error);
					}
				});
		}
	}
}
