/*
 * Submits a real-name check for the current user. checkValid requires both fields to be filled,
 * then GetData.checkUserPermission sends them, and its reply arrives at mHandlerLogin. On success
 * the saved username and password from LoginDataUtils are forwarded to LogInActivity. On any other
 * reply the server message or a toast is shown instead. Every path through the handler finishes
 * this activity.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BindRealNameCardActivity extends BaseCommonActivity implements View.OnClickListener {

    private EditText mEtPassword;
    private EditText mEtNumber;
    private TextView mTvOk;
    private String mStrUsername;
    private String mStrPwd;
    /**
     * Handles every message the same way whatever its what value, so obj must always be the reply
     * JSON string.
     */
    private Handler mHandlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            LogSuperUtil.i("zzhtest","第三方实名认证"+result);
            try {
                JSONObject object = new JSONObject(result);
                // Success needs a "result" field whose string form is "true", so both the string
                // "true" and a JSON boolean true pass.
                if (object.has("result") && "true".equals(object.getString("result"))) {
                    showToast("实名认证成功");
                    String username = LoginDataUtils.getRecord(mContext, "username");
                    String password = LoginDataUtils.getRecord(mContext, "password");
                    Intent intent4 = new Intent(mContext, LogInActivity.class);
                    intent4.putExtra("UserName", username);
                    intent4.putExtra("Pwd", password);
                    startActivity(intent4);
                    finish();
                }else {
                    // A missing or non-string "message" throws, and the catch then reports it as a
                    // validation failure.
                    String message = (String) object.get("message");
                    if ("创建失败，读者账号重复".equals(message)){
                        CommonUtils.show(mActivity,message);
                    }else {
                        CommonUtils.show(mActivity,message);
                    }
                    finish();
                }
            } catch (Exception e) {
                showToast("数据验证失败");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_realnamecard);
        setDefaultInit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setCommonLeftText("实名认证");
        mEtNumber = (EditText) findViewById(R.id.et_number_bind_readercard);
        mEtPassword = (EditText) findViewById(R.id.et_password_bind_readercard);
        mTvOk = (TextView) findViewById(R.id.tv_ok_readercard);
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
        mTvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok_readercard:
                checkValid();
                break;
        }
    }

    private void checkValid() {
        // The prompts show that the first box takes the real name and the second the ID number,
        // whatever the field names say.
        mStrUsername = mEtNumber.getText().toString();
        mStrPwd = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(mStrUsername)) {
            showToast("请输入真实姓名");
            return;
        } else if (TextUtils.isEmpty(mStrPwd)) {
            showToast("请输入身份证号");
            return;
        }
        LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mContext);
        String type = loginBeanFromCache.type;
        //检查账户
        GetData.checkUserPermission(mHandlerLogin, mStrUsername, mStrPwd);
    }

    /**
     * A sticky post keeps this LoginEvent available to subscribers that register after it is sent.
     */
    private void triggerEvent(LoginBean loginBean) {
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, loginBean));
    }
}
