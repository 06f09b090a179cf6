/*
 * Two requests share one callback class: the code button asks for a verification code for the
 * typed number, and the change button sends the stored account, that number and the code. Result
 * turns each JSON reply into a toast. Only the change reply, when it reports success, saves the
 * number into the login record and closes the screen.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号：给新手机号发验证码，凭验证码把它设为账号的手机号。
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read again on every click and once more when the change reply arrives.
	 */
	private EditText phone_num, phone_code;
	private TextView getcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		// Toasts and the login record use mContext, so it is set before any listener can fire.
		mContext = this;
		((TextView) findViewById(R.id.tv_left_common_title_person)).setText("修改手机号");
		phone_num = (EditText) findViewById(R.id.phone_num);
		phone_code = (EditText) findViewById(R.id.phone_code);
		getcode = (TextView) findViewById(R.id.getcode);
		Button btn_change = (Button) findViewById(R.id.btn_change);
		RelativeLayout rl_common_title_person = (RelativeLayout) findViewById(R.id.rl_common_title_person);
		rl_common_title_person.setOnClickListener(this);
		getcode.setOnClickListener(this);
		btn_change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, the back bar included, and trimmed so a field of spaces counts as
		// empty.
		String mobile = phone_num.getText().toString().trim();
		switch (v.getId()) {
			case R.id.rl_common_title_person:
				finish();
				break;
			case R.id.getcode:
				if (TextUtils.isEmpty(mobile)) {
					CommonUtils.show(mContext, "请输入手机号");
					return;
				}
				// Only emptiness is checked, not the number's form; the false flag keeps the
				// screen open after a success.
				CheckRequestUtil.getPhonenumb(mobile, "2", new Result("验证码已发送", false));
				break;
			case R.id.btn_change:
				String code = phone_code.getText().toString().trim();
				if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
					CommonUtils.show(mContext, "手机号或验证码不能为空");
					return;
				}
				// The account comes from the saved login record, not from the form.
				String account = LoginDataUtils.getRecord(mContext, "username");
				// Only the phone and code come from the form; the two trailing arguments are empty
				// strings.
				CheckRequestUtil.getUpdateUserEmail(account, mobile, code, "", "", new Result("修改成功", true));
				break;
		}
	}

	/** 结果 {result, msg}：成功时提示 done（finish 为真即手机号已修改时，记下新手机号并关闭界面），失败时提示服务器的 msg */
	private class Result implements OkHttpUtil.MyOkHttpCallBack {
		/**
		 * done is the toast shown on success; finish is true only for the change request.
		 */
		private final String done;
		private final boolean finish;

		Result(String done, boolean finish) {
			this.done = done;
			this.finish = finish;
		}

		@Override
		public void onSucc(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// A missing result field counts as failure, since optBoolean falls back to false.
				if (json.optBoolean("result")) {
					CommonUtils.show(mContext, done);
					if (finish) {
						// The number is read from the field when the reply arrives, so it is
						// whatever the field holds at that moment.
						LoginDataUtils.putRecord(mContext, "phone", phone_num.getText().toString().trim());
						finish();
					}
				} else {
					// Falls back to the generic failure text when the reply has no msg.
					CommonUtils.show(mContext, json.optString("msg", "操作失败"));
				}
			} catch (JSONException e) {
				// A reply that is not a JSON object shows the generic failure text.
				CommonUtils.show(mContext, "操作失败");
			}
		}

		@Override
		public void onFail(String msg) {
			CommonUtils.show(mContext, msg);
		}
	}
}
